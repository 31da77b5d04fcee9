package hk.gov.zalsavia.HKLandslides;

import android.content.Context;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

/**
 * Hand-written in place of what dagger-compiler 1.x would generate for ApplicationModule.
 */
public final class ApplicationModule$$ModuleAdapter extends ModuleAdapter<ApplicationModule> {
  private static final String[] INJECTS = {
    "members/hk.gov.zalsavia.HKLandslides.utils.ActivityLifecycleService",
    "members/hk.gov.zalsavia.HKLandslides.library.CoverGridView",
    "members/hk.gov.zalsavia.HKLandslides.content.overlays.binding.OverlayActionTasks$OpenLinkActionTask",
    "members/hk.gov.zalsavia.HKLandslides.content.overlays.binding.OverlayActionTasks$ParallelActionTask",
    "members/hk.gov.zalsavia.HKLandslides.jsapi.ReadingApiMediator",
  };
  private static final Class<?>[] STATIC_INJECTIONS = {};
  private static final Class<?>[] INCLUDES = {};

  public ApplicationModule$$ModuleAdapter() {
    super(ApplicationModule.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES,
        true /*complete*/, false /*library*/);
  }

  @Override
  public void getBindings(BindingsGroup bindings, ApplicationModule module) {
    bindings.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
  }

  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context> {
    private final ApplicationModule module;

    public ProvideContextProvidesAdapter(ApplicationModule module) {
      super("android.content.Context", IS_SINGLETON, "hk.gov.zalsavia.HKLandslides.ApplicationModule", "provideContext");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public Context get() {
      return module.provideContext();
    }
  }
}
