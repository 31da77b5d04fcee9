package hk.gov.zalsavia.HKLandslides.content.overlays.binding;

import hk.gov.zalsavia.HKLandslides.foliomodel.OnEventOverlayBinding;
import hk.gov.zalsavia.HKLandslides.foliomodel.OverlayAction;

/**
 * An overlay that actions can address. It calls done() or cancel() on the delegate once the action
 * ends, so that a sequence waits for it.
 */
public interface IOverlayActionTarget {
    void executeAction(OverlayAction action, ExecutionDelegate delegate, OnEventOverlayBinding.Type event);

    interface ExecutionDelegate {
        void done();

        void cancel();
    }
}
