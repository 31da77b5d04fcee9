/*
 * Contract for a content's lifecycle: position calls (far, near, in view, exit far), focus and
 * unfocus, observation of ready-state changes through a handler pair, and visibility blockers.
 */
package hk.gov.zalsavia.HKLandslides.content.delegates;

import hk.gov.zalsavia.HKLandslides.content.IContent;
import hk.gov.zalsavia.HKLandslides.folioview.controller.WindowLocation;
import hk.gov.zalsavia.HKLandslides.signal.Signal;

public interface IContentLifecycle {
    /**
     * Declaration order is readiness: a later value is at least as ready as an earlier one.
     */
    enum ReadyState {
        NOT_READY,
        PREVIEW_READY,
        READY
    }

    /**
     * Where a content stands, from creation to exit; the base delegate sets FAR, NEAR, IN_VIEW and
     * EXITED from the matching calls.
     */
    enum LifecycleState {
        CREATED,
        FAR,
        NEAR,
        IN_VIEW,
        EXITED
    }

    ReadyState getReadyState();

    void addReadyToDisplayHandler(Signal.Handler<IContent> handler);

    void removeReadyToDisplayHandler(Signal.Handler<IContent> handler);

    void onFar(int pagesSinceInsertion, WindowLocation location);

    void onNear(int pagesSinceInsertion, WindowLocation location);

    void onInView();

    void onFocus();

    void onUnfocus();

    void onExitFar();

    void addVisibilityBlocker(Object blocker);

    /**
     * Reports whether the blocker had been registered.
     */
    boolean removeVisibilityBlocker(Object blocker);
}
