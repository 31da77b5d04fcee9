package hk.gov.zalsavia.HKLandslides.content.overlays.binding;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import hk.gov.zalsavia.HKLandslides.utils.concurrent.BackgroundExecutor;

import java.util.Set;

/**
 * A binding representing a members injector for hk.gov.zalsavia.HKLandslides.content.overlays.binding.OverlayActionTasks$ParallelActionTask.
 */
public final class OverlayActionTasks$ParallelActionTask$$InjectAdapter extends Binding<OverlayActionTasks.ParallelActionTask> implements MembersInjector<OverlayActionTasks.ParallelActionTask> {
  private Binding<BackgroundExecutor> _backgroundExecutor;

  public OverlayActionTasks$ParallelActionTask$$InjectAdapter() {
    // This binding only fills fields: it has no provide key and is not a singleton.
    super(null, "members/hk.gov.zalsavia.HKLandslides.content.overlays.binding.OverlayActionTasks$ParallelActionTask", false, OverlayActionTasks.ParallelActionTask.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    _backgroundExecutor = (Binding<BackgroundExecutor>)linker.requestBinding("hk.gov.zalsavia.HKLandslides.utils.concurrent.BackgroundExecutor", OverlayActionTasks.ParallelActionTask.class);
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(_backgroundExecutor);
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance
   * with the appropriate value.
   */
  @Override
  public void injectMembers(OverlayActionTasks.ParallelActionTask object) {
    // Requires _backgroundExecutor to stay non-private and in this package.
    object._backgroundExecutor = _backgroundExecutor.get();
  }
}
