/*
 * Registers ApplicationModule's two provider methods with the Dagger 1 runtime and declares which
 * classes this graph may inject. The runtime builds this adapter, reads the inject keys and module
 * flags passed to the superclass, then calls getBindings with the module instance. getBindings
 * contributes one binding per provider method, each keyed by the bound type's name. Each binding
 * calls back into the module in get(). The AuthenticationProvider binding must first be attached
 * to a linker so that its EntitlementService dependency is resolved before get() runs.
 */
package hk.gov.zalsavia.HKLandslides;

import android.content.Context;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import hk.gov.zalsavia.HKLandslides.auth.AuthenticationProvider;
import hk.gov.zalsavia.HKLandslides.entitlement.EntitlementService;

import java.util.Set;

/**
 * Hand-written in place of what dagger-compiler 1.x would generate for ApplicationModule.
 */
public final class ApplicationModule$$ModuleAdapter extends ModuleAdapter<ApplicationModule> {
  /**
   * Keys of the form members/ plus a class name list the types whose members this graph injects;
   * ObjectGraph.inject on a class that is not listed here is rejected. Nested classes are named
   * with $, as in the two OverlayActionTasks entries.
   */
  private static final String[] INJECTS = {
    "members/hk.gov.zalsavia.HKLandslides.utils.ActivityLifecycleService",
    "members/hk.gov.zalsavia.HKLandslides.content.RendererFactory",
    "members/hk.gov.zalsavia.HKLandslides.content.overlays.OverlayFactory",
    "members/hk.gov.zalsavia.HKLandslides.analytics.overlays.OverlayTracker",
    "members/hk.gov.zalsavia.HKLandslides.folioview.FolioActivity",
    "members/hk.gov.zalsavia.HKLandslides.LibraryActivity",
    "members/hk.gov.zalsavia.HKLandslides.library.CoverView",
    "members/hk.gov.zalsavia.HKLandslides.jsapi.LibraryApiMediator",
    "members/hk.gov.zalsavia.HKLandslides.library.settings.SettingsActivity",
    "members/hk.gov.zalsavia.HKLandslides.entitlement.EntitlementService",
    "members/hk.gov.zalsavia.HKLandslides.utils.concurrent.BackgroundExecutor",
    "members/hk.gov.zalsavia.HKLandslides.utils.concurrent.ThreadUtils",
    "members/hk.gov.zalsavia.HKLandslides.signal.SignalFactory",
    "members/hk.gov.zalsavia.HKLandslides.library.CoverGridView",
    "members/hk.gov.zalsavia.HKLandslides.content.overlays.binding.OverlayActionTasks$OpenLinkActionTask",
    "members/hk.gov.zalsavia.HKLandslides.content.overlays.binding.OverlayActionTasks$ParallelActionTask",
    "members/hk.gov.zalsavia.HKLandslides.jsapi.ReadingApiMediator",
  };
  private static final Class<?>[] STATIC_INJECTIONS = {};
  private static final Class<?>[] INCLUDES = {};

  public ApplicationModule$$ModuleAdapter() {
    // This is not an override module, is complete (every dependency must be bound within the
    // graph) and is not a library module, with no static injections and no included modules.
    super(ApplicationModule.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES,
        true /*complete*/, false /*library*/);
  }

  @Override
  public void getBindings(BindingsGroup bindings, ApplicationModule module) {
    // Keys are fully qualified type names and must match the keys that injection sites request, so
    // a renamed or moved type needs its key changed here as well.
    bindings.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
    bindings.contributeProvidesBinding("hk.gov.zalsavia.HKLandslides.auth.AuthenticationProvider", new ProvideAuthenticationProviderProvidesAdapter(module));
  }

  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context> {
    private final ApplicationModule module;

    public ProvideContextProvidesAdapter(ApplicationModule module) {
      // IS_SINGLETON matches @Singleton on provideContext, so the runtime keeps the first Context
      // returned; the last two arguments name the providing module and method for error reports.
      super("android.content.Context", IS_SINGLETON, "hk.gov.zalsavia.HKLandslides.ApplicationModule", "provideContext");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public Context get() {
      return module.provideContext();
    }
  }

  public static final class ProvideAuthenticationProviderProvidesAdapter extends ProvidesBinding<AuthenticationProvider> {
    private final ApplicationModule module;
    private Binding<EntitlementService> entitlementService;

    public ProvideAuthenticationProviderProvidesAdapter(ApplicationModule module) {
      // NOT_SINGLETON: each request calls provideAuthenticationProvider again, which returns
      // whatever the EntitlementService binding yields.
      super("hk.gov.zalsavia.HKLandslides.auth.AuthenticationProvider", NOT_SINGLETON, "hk.gov.zalsavia.HKLandslides.ApplicationModule", "provideAuthenticationProvider");
      this.module = module;
      setLibrary(false);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // This resolves the EntitlementService binding, naming ApplicationModule as the requester in
      // any error and using this class's loader to find that type's adapters.
      entitlementService = (Binding<EntitlementService>) linker.requestBinding("hk.gov.zalsavia.HKLandslides.entitlement.EntitlementService", ApplicationModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reporting the dependency lets the runtime link and validate it; without this, the graph
      // would not know that AuthenticationProvider needs EntitlementService.
      getBindings.add(entitlementService);
    }

    @Override
    public AuthenticationProvider get() {
      // entitlementService is set only by attach, so get relies on the linker having attached this
      // binding first.
      return module.provideAuthenticationProvider(entitlementService.get());
    }
  }
}
