/*
 * Dagger binding that builds OverlayFactory instances and fills their thirteen injected fields.
 * The linker first calls attach, which looks up one binding per dependency by its fully qualified
 * class name. getDependencies then reports those bindings to the graph as member-injection
 * dependencies. get constructs the factory with its no-argument constructor and hands it to
 * injectMembers, which asks each binding for a value and stores it in the matching package-visible
 * field. attach has to run before get or injectMembers, because every binding field is null until
 * then.
 */
package hk.gov.zalsavia.HKLandslides.content.overlays;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import hk.gov.zalsavia.HKLandslides.content.MediaPlaybackManager;
import hk.gov.zalsavia.HKLandslides.content.RendererFactory;
import hk.gov.zalsavia.HKLandslides.content.overlays.binding.OverlayBindingActionService;
import hk.gov.zalsavia.HKLandslides.folioview.controller.FolioViewUtils;
import hk.gov.zalsavia.HKLandslides.folioview.model.FolioViewModel;
import hk.gov.zalsavia.HKLandslides.image.BitmapFactory;
import hk.gov.zalsavia.HKLandslides.pdf.PdfManager;
import hk.gov.zalsavia.HKLandslides.signal.SignalFactory;
import hk.gov.zalsavia.HKLandslides.utils.ActivityLifecycleService;
import hk.gov.zalsavia.HKLandslides.utils.BitmapUtils;
import hk.gov.zalsavia.HKLandslides.utils.MediaUtils;
import hk.gov.zalsavia.HKLandslides.utils.concurrent.BackgroundExecutor;
import hk.gov.zalsavia.HKLandslides.utils.concurrent.ThreadUtils;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code dagger.internal.Binding} implementation for {@code
 * hk.gov.zalsavia.HKLandslides.content.overlays.OverlayFactory} that injects
 * members and provides instances.
 */
public final class OverlayFactory$$InjectAdapter extends Binding<OverlayFactory> implements MembersInjector<OverlayFactory>, Provider<OverlayFactory> {
  /**
   * Each field holds the linker's binding for one dependency of OverlayFactory. All of them are
   * null until attach runs, so calling get or injectMembers earlier ends in a
   * NullPointerException.
   */
  private Binding<RendererFactory> _rendererFactory;
  private Binding<FolioViewUtils> _folioViewUtils;
  private Binding<BitmapFactory> _bitmapFactory;
  private Binding<PdfManager> _pdfManager;
  private Binding<FolioViewModel> _folioViewModel;
  private Binding<ThreadUtils> _threadUtils;
  private Binding<SignalFactory> _signalFactory;
  private Binding<ActivityLifecycleService> _activityLifecycleService;
  private Binding<OverlayBindingActionService> _bindingService;
  private Binding<BitmapUtils> _bitmapUtils;
  private Binding<BackgroundExecutor> _executor;
  private Binding<MediaPlaybackManager> _mediaManager;
  private Binding<MediaUtils> _mediaUtils;

  public OverlayFactory$$InjectAdapter() {
    // The first key serves requests for an OverlayFactory itself, and the second, with the
    // members/ prefix, serves requests for field injection only. The true flag marks the binding
    // as a singleton, in line with the @Singleton annotation on the class.
    super("hk.gov.zalsavia.HKLandslides.content.overlays.OverlayFactory", "members/hk.gov.zalsavia.HKLandslides.content.overlays.OverlayFactory", true, OverlayFactory.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Each key is the plain fully qualified name of the dependency type. OverlayFactory.class is
    // passed as the requester, so the linker can say who needed a binding it cannot resolve.
    _rendererFactory = (Binding<RendererFactory>) linker.requestBinding("hk.gov.zalsavia.HKLandslides.content.RendererFactory", OverlayFactory.class);
    _folioViewUtils = (Binding<FolioViewUtils>) linker.requestBinding("hk.gov.zalsavia.HKLandslides.folioview.controller.FolioViewUtils", OverlayFactory.class);
    _bitmapFactory = (Binding<BitmapFactory>) linker.requestBinding("hk.gov.zalsavia.HKLandslides.image.BitmapFactory", OverlayFactory.class);
    _pdfManager = (Binding<PdfManager>) linker.requestBinding("hk.gov.zalsavia.HKLandslides.pdf.PdfManager", OverlayFactory.class);
    _folioViewModel = (Binding<FolioViewModel>) linker.requestBinding("hk.gov.zalsavia.HKLandslides.folioview.model.FolioViewModel", OverlayFactory.class);
    _threadUtils = (Binding<ThreadUtils>) linker.requestBinding("hk.gov.zalsavia.HKLandslides.utils.concurrent.ThreadUtils", OverlayFactory.class);
    _signalFactory = (Binding<SignalFactory>) linker.requestBinding("hk.gov.zalsavia.HKLandslides.signal.SignalFactory", OverlayFactory.class);
    _activityLifecycleService = (Binding<ActivityLifecycleService>) linker.requestBinding("hk.gov.zalsavia.HKLandslides.utils.ActivityLifecycleService", OverlayFactory.class);
    _bindingService = (Binding<OverlayBindingActionService>) linker.requestBinding("hk.gov.zalsavia.HKLandslides.content.overlays.binding.OverlayBindingActionService", OverlayFactory.class);
    _bitmapUtils = (Binding<BitmapUtils>) linker.requestBinding("hk.gov.zalsavia.HKLandslides.utils.BitmapUtils", OverlayFactory.class);
    _executor = (Binding<BackgroundExecutor>) linker.requestBinding("hk.gov.zalsavia.HKLandslides.utils.concurrent.BackgroundExecutor", OverlayFactory.class);
    _mediaManager = (Binding<MediaPlaybackManager>) linker.requestBinding("hk.gov.zalsavia.HKLandslides.content.MediaPlaybackManager", OverlayFactory.class);
    _mediaUtils = (Binding<MediaUtils>) linker.requestBinding("hk.gov.zalsavia.HKLandslides.utils.MediaUtils", OverlayFactory.class);
  }

  /**
   * Used internally to collect dependencies. Adds the bindings this Binding
   * requires for member injection to the given set.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All thirteen bindings go into injectMembersBindings and none into getBindings, because
    // OverlayFactory receives its dependencies through fields rather than constructor parameters.
    // This list must stay in step with attach and injectMembers.
    injectMembersBindings.add(_rendererFactory);
    injectMembersBindings.add(_folioViewUtils);
    injectMembersBindings.add(_bitmapFactory);
    injectMembersBindings.add(_pdfManager);
    injectMembersBindings.add(_folioViewModel);
    injectMembersBindings.add(_threadUtils);
    injectMembersBindings.add(_signalFactory);
    injectMembersBindings.add(_activityLifecycleService);
    injectMembersBindings.add(_bindingService);
    injectMembersBindings.add(_bitmapUtils);
    injectMembersBindings.add(_executor);
    injectMembersBindings.add(_mediaManager);
    injectMembersBindings.add(_mediaUtils);
  }

  /**
   * Returns the fully provisioned instance satisfying the contract for
   * {@code Provider<OverlayFactory>}.
   */
  @Override
  public OverlayFactory get() {
    // The no-argument constructor leaves every @Inject field null, so the instance is only usable
    // after injectMembers has run on it.
    OverlayFactory result = new OverlayFactory();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * satisfying the contract for {@code MembersInjector<OverlayFactory>}.
   */
  @Override
  public void injectMembers(OverlayFactory object) {
    // Each get() returns whatever the dependency's own binding provides, which may be a shared
    // instance or a new one. The target fields are package-private, which works only because this
    // adapter sits in the same package as OverlayFactory.
    object._rendererFactory = _rendererFactory.get();
    object._folioViewUtils = _folioViewUtils.get();
    object._bitmapFactory = _bitmapFactory.get();
    object._pdfManager = _pdfManager.get();
    object._folioViewModel = _folioViewModel.get();
    object._threadUtils = _threadUtils.get();
    object._signalFactory = _signalFactory.get();
    object._activityLifecycleService = _activityLifecycleService.get();
    object._bindingService = _bindingService.get();
    object._bitmapUtils = _bitmapUtils.get();
    object._executor = _executor.get();
    object._mediaManager = _mediaManager.get();
    object._mediaUtils = _mediaUtils.get();
  }

}
