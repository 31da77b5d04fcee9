/*
 * Registers FolioActivityModule's bindings with Dagger 1. The module may inject
 * FolioViewGestureDetector, overrides bindings of the graph it is added to, and is incomplete
 * because it relies on bindings from that app graph. getBindings registers the module's two
 * provider methods under the fully qualified type names that serve as binding keys.
 */
package hk.gov.zalsavia.HKLandslides.folioview;

import android.content.Context;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import hk.gov.zalsavia.HKLandslides.folioview.gesture.FolioViewGestureListener;

/**
 * Hand-written in place of what dagger-compiler 1.x would generate for FolioActivityModule.
 */
public final class FolioActivityModule$$ModuleAdapter extends ModuleAdapter<FolioActivityModule> {
  /**
   * The members/ prefix marks a key for injecting an object's fields rather than for providing an
   * instance.
   */
  private static final String[] INJECTS = {
    "members/hk.gov.zalsavia.HKLandslides.folioview.gesture.FolioViewGestureDetector",
  };
  private static final Class<?>[] STATIC_INJECTIONS = {};
  private static final Class<?>[] INCLUDES = {};

  public FolioActivityModule$$ModuleAdapter() {
    // overrides being true lets this Context binding replace the app graph's Context inside the
    // child graph.
    super(FolioActivityModule.class, INJECTS, STATIC_INJECTIONS, true /*overrides*/, INCLUDES,
        false /*complete*/, false /*library*/);
  }

  @Override
  public void getBindings(BindingsGroup bindings, FolioActivityModule module) {
    // Keys must spell the type names exactly; a mismatch registers the provider under a key no
    // injection asks for.
    bindings.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
    bindings.contributeProvidesBinding("hk.gov.zalsavia.HKLandslides.folioview.gesture.FolioViewGestureListener",
        new ProvideGestureListenerProvidesAdapter(module));
  }

  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context> {
    private final FolioActivityModule module;

    public ProvideContextProvidesAdapter(FolioActivityModule module) {
      // With NOT_SINGLETON each lookup calls the module again, which hands back the same activity
      // every time.
      super("android.content.Context", NOT_SINGLETON, "hk.gov.zalsavia.HKLandslides.folioview.FolioActivityModule", "provideContext");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public Context get() {
      return module.provideContext();
    }
  }

  public static final class ProvideGestureListenerProvidesAdapter extends ProvidesBinding<FolioViewGestureListener> {
    private final FolioActivityModule module;

    public ProvideGestureListenerProvidesAdapter(FolioActivityModule module) {
      super("hk.gov.zalsavia.HKLandslides.folioview.gesture.FolioViewGestureListener", NOT_SINGLETON,
          "hk.gov.zalsavia.HKLandslides.folioview.FolioActivityModule", "provideGestureListener");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public FolioViewGestureListener get() {
      return module.provideGestureListener();
    }
  }
}
