/*
 * Builds and field-injects ContentFactory for a Dagger 1 object graph. The linker first calls
 * attach, which resolves one binding for each of the seven dependencies. getDependencies then
 * reports those bindings to the graph. After that, get creates an instance and injectMembers
 * copies each binding's value into the matching field. attach must run before the other methods,
 * because until then every binding field is null.
 */
package hk.gov.zalsavia.HKLandslides.content;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import hk.gov.zalsavia.HKLandslides.folioview.controller.FolioViewUtils;
import hk.gov.zalsavia.HKLandslides.folioview.model.FolioViewModel;
import hk.gov.zalsavia.HKLandslides.image.BitmapFactory;
import hk.gov.zalsavia.HKLandslides.pdf.PdfManager;
import hk.gov.zalsavia.HKLandslides.signal.SignalFactory;
import hk.gov.zalsavia.HKLandslides.utils.ActivityLifecycleService;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<ContentFactory>} which constructs {@code ContentFactory}
 * instances and injects their {@code @Inject}-annotated fields.
 */
public final class ContentFactory$$InjectAdapter extends Binding<ContentFactory> implements MembersInjector<ContentFactory>, Provider<ContentFactory> {
  /**
   * One binding per injected field of ContentFactory, each filled by attach and read in
   * injectMembers.
   */
  private Binding<RendererFactory> _rendererFactory;
  private Binding<FolioViewUtils> _folioViewUtils;
  private Binding<BitmapFactory> _bitmapFactory;
  private Binding<PdfManager> _pdfManager;
  private Binding<FolioViewModel> _folioViewModel;
  private Binding<SignalFactory> _signalFactory;
  private Binding<ActivityLifecycleService> _activityLifecycleService;

  public ContentFactory$$InjectAdapter() {
    // The first key is the one used to provide instances and the second is the members-injection
    // key. The true flag marks the binding as a singleton, matching the @Singleton annotation on
    // ContentFactory.
    super("hk.gov.zalsavia.HKLandslides.content.ContentFactory", "members/hk.gov.zalsavia.HKLandslides.content.ContentFactory", true, ContentFactory.class);
  }

  /**
   * Requests the bindings for each injected field from the linker.
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    // Each request uses the dependency's fully qualified class name as its key and names
    // ContentFactory as the requester. A key that is renamed without updating this string no
    // longer resolves.
    _rendererFactory = (Binding<RendererFactory>)linker.requestBinding("hk.gov.zalsavia.HKLandslides.content.RendererFactory", ContentFactory.class);
    _folioViewUtils = (Binding<FolioViewUtils>)linker.requestBinding("hk.gov.zalsavia.HKLandslides.folioview.controller.FolioViewUtils", ContentFactory.class);
    _bitmapFactory = (Binding<BitmapFactory>)linker.requestBinding("hk.gov.zalsavia.HKLandslides.image.BitmapFactory", ContentFactory.class);
    _pdfManager = (Binding<PdfManager>)linker.requestBinding("hk.gov.zalsavia.HKLandslides.pdf.PdfManager", ContentFactory.class);
    _folioViewModel = (Binding<FolioViewModel>)linker.requestBinding("hk.gov.zalsavia.HKLandslides.folioview.model.FolioViewModel", ContentFactory.class);
    _signalFactory = (Binding<SignalFactory>)linker.requestBinding("hk.gov.zalsavia.HKLandslides.signal.SignalFactory", ContentFactory.class);
    _activityLifecycleService = (Binding<ActivityLifecycleService>)linker.requestBinding("hk.gov.zalsavia.HKLandslides.utils.ActivityLifecycleService", ContentFactory.class);
  }

  /**
   * Adds the field bindings to the members-injection dependencies.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All seven dependencies reach ContentFactory through fields, since its constructor takes no
    // arguments, so they all go into injectMembersBindings and getBindings is left untouched.
    injectMembersBindings.add(_rendererFactory);
    injectMembersBindings.add(_folioViewUtils);
    injectMembersBindings.add(_bitmapFactory);
    injectMembersBindings.add(_pdfManager);
    injectMembersBindings.add(_folioViewModel);
    injectMembersBindings.add(_signalFactory);
    injectMembersBindings.add(_activityLifecycleService);
  }

  /**
   * Returns an instance of {@code ContentFactory}
   * with its injectable members already injected.
   */
  @Override public ContentFactory get() {
    // The object is constructed with no arguments, so its fields stay null until injectMembers
    // runs on the next line.
    ContentFactory result = new ContentFactory();
    injectMembers(result);
    return result;
  }

  /**
   * Sets each injected field of {@code object} from its binding.
   */
  @Override public void injectMembers(ContentFactory object) {
    // The fields are assigned directly, which needs them to be non-private in the same package.
    // Whether each get returns a shared or a fresh object depends on that dependency's own
    // binding.
    object._rendererFactory = _rendererFactory.get();
    object._folioViewUtils = _folioViewUtils.get();
    object._bitmapFactory = _bitmapFactory.get();
    object._pdfManager = _pdfManager.get();
    object._folioViewModel = _folioViewModel.get();
    object._signalFactory = _signalFactory.get();
    object._activityLifecycleService = _activityLifecycleService.get();
  }
}
