/*
 * Fills the six injected fields of an OpenLinkActionTask from the object graph. The Linker calls
 * attach first, which looks up one binding per dependency by its fully qualified type name.
 * getDependencies then reports those bindings for graph checks such as cycle detection.
 * injectMembers copies each binding's value into the matching field on the task.
 * OpenLinkActionTask's constructor requests this injection before it uses the file utilities and
 * view model to rewrite scheme-less links, so attach must have run by then.
 */
package hk.gov.zalsavia.HKLandslides.content.overlays.binding;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import hk.gov.zalsavia.HKLandslides.analytics.TrackerService;
import hk.gov.zalsavia.HKLandslides.folioview.controller.NavigationController;
import hk.gov.zalsavia.HKLandslides.folioview.model.FolioViewModel;
import hk.gov.zalsavia.HKLandslides.utils.ExternalIntentHandler;
import hk.gov.zalsavia.HKLandslides.utils.FileUtils;
import hk.gov.zalsavia.HKLandslides.utils.concurrent.ThreadUtils;

import java.util.Set;

/**
 * A binding representing a members injector for hk.gov.zalsavia.HKLandslides.content.overlays.binding.OverlayActionTasks$OpenLinkActionTask.
 */
public final class OverlayActionTasks$OpenLinkActionTask$$InjectAdapter extends Binding<OverlayActionTasks.OpenLinkActionTask> implements MembersInjector<OverlayActionTasks.OpenLinkActionTask> {
  /**
   * Each binding field stays null until attach runs, so calling injectMembers or getDependencies
   * before linking would fail or report nulls.
   */
  private Binding<NavigationController> _navigationController;
  private Binding<TrackerService> _trackerService;
  private Binding<ExternalIntentHandler> _externalIntentHandler;
  private Binding<FileUtils> _fileUtils;
  private Binding<FolioViewModel> _folioViewModel;
  private Binding<ThreadUtils> _threadUtils;

  public OverlayActionTasks$OpenLinkActionTask$$InjectAdapter() {
    // The null provide key and the "members/" key make this a members-injection-only binding. The
    // false flag marks it as not a singleton, and the class is recorded as the type being
    // injected.
    super(null, "members/hk.gov.zalsavia.HKLandslides.content.overlays.binding.OverlayActionTasks$OpenLinkActionTask", false, OverlayActionTasks.OpenLinkActionTask.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Passing the task class as the requester lets the linker name it if this dependency cannot be
    // resolved.
    _navigationController = (Binding<NavigationController>)linker.requestBinding("hk.gov.zalsavia.HKLandslides.folioview.controller.NavigationController", OverlayActionTasks.OpenLinkActionTask.class);
    _trackerService = (Binding<TrackerService>)linker.requestBinding("hk.gov.zalsavia.HKLandslides.analytics.TrackerService", OverlayActionTasks.OpenLinkActionTask.class);
    _externalIntentHandler = (Binding<ExternalIntentHandler>)linker.requestBinding("hk.gov.zalsavia.HKLandslides.utils.ExternalIntentHandler", OverlayActionTasks.OpenLinkActionTask.class);
    _fileUtils = (Binding<FileUtils>)linker.requestBinding("hk.gov.zalsavia.HKLandslides.utils.FileUtils", OverlayActionTasks.OpenLinkActionTask.class);
    _folioViewModel = (Binding<FolioViewModel>)linker.requestBinding("hk.gov.zalsavia.HKLandslides.folioview.model.FolioViewModel", OverlayActionTasks.OpenLinkActionTask.class);
    _threadUtils = (Binding<ThreadUtils>)linker.requestBinding("hk.gov.zalsavia.HKLandslides.utils.concurrent.ThreadUtils", OverlayActionTasks.OpenLinkActionTask.class);
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // getBindings stays empty because the task gets no constructor injection, so all six bindings
    // count as member dependencies.
    injectMembersBindings.add(_navigationController);
    injectMembersBindings.add(_trackerService);
    injectMembersBindings.add(_externalIntentHandler);
    injectMembersBindings.add(_fileUtils);
    injectMembersBindings.add(_folioViewModel);
    injectMembersBindings.add(_threadUtils);
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance
   * with the appropriate value.
   */
  @Override
  public void injectMembers(OverlayActionTasks.OpenLinkActionTask object) {
    // Each get() runs at injection time, so whether tasks share an instance depends on how that
    // binding is scoped.
    object._navigationController = _navigationController.get();
    object._trackerService = _trackerService.get();
    object._externalIntentHandler = _externalIntentHandler.get();
    object._fileUtils = _fileUtils.get();
    object._folioViewModel = _folioViewModel.get();
    object._threadUtils = _threadUtils.get();
  }
}
