/*
 * Adds overlay behaviour to the content lifecycle. The overlay is registered with the binding
 * service on onInView, onNear and onFar, and unregistered on onExitFar. An optional auto-start
 * calls onAutoStart once the overlay is in view, focused and free of visibility blockers. A single
 * DelayedStarter carries each auto-start: onInView, onFocus and removing a blocker try to create
 * one, while onNear, onFar, onExitFar, manuallyStart and a paused FolioActivity cancel it, and
 * onUnfocus discards it. The pause handler added in the constructor is removed in onExitFar.
 */
package hk.gov.zalsavia.HKLandslides.content.overlays;

import android.app.Activity;

import hk.gov.zalsavia.HKLandslides.content.LoadPriority;
import hk.gov.zalsavia.HKLandslides.content.delegates.ContentLifecycleDelegate;
import hk.gov.zalsavia.HKLandslides.content.delegates.IContentLifecycle;
import hk.gov.zalsavia.HKLandslides.content.overlays.binding.OverlayBindingActionService;
import hk.gov.zalsavia.HKLandslides.debug.log.DpsLog;
import hk.gov.zalsavia.HKLandslides.debug.log.DpsLogCategory;
import hk.gov.zalsavia.HKLandslides.foliomodel.Overlay;
import hk.gov.zalsavia.HKLandslides.folioview.FolioActivity;
import hk.gov.zalsavia.HKLandslides.folioview.controller.WindowLocation;
import hk.gov.zalsavia.HKLandslides.model.Article;
import hk.gov.zalsavia.HKLandslides.signal.Signal;
import hk.gov.zalsavia.HKLandslides.signal.SignalFactory;
import hk.gov.zalsavia.HKLandslides.utils.ActivityLifecycleService;

import java.util.concurrent.Executor;

public class OverlayLifecycleDelegate extends ContentLifecycleDelegate {

    private OverlayBindingActionService _bindingService;
    private boolean _autoStart;
    private int _autoStartDelay;
    private Executor _executor;
    /**
     * Non-null while an auto-start is pending. It also stays set after the start has fired, unless
     * resetAutoStart clears it, and autoStart creates no new starter while it is set.
     */
    private DelayedStarter _starter;
    private final Signal.Handler<Activity> _activityPausedHandler;
    private final ActivityLifecycleService _activityLifecycleService;

    public OverlayLifecycleDelegate(
            IOverlayView content,
            OverlayBindingActionService bindingService,
            boolean autoStart,
            int autoStartDelay,
            Executor executor,
            ActivityLifecycleService activityLifecycleService,
            SignalFactory signalFactory) {
        super(content, LoadPriority.ContentType.OVERLAY, signalFactory);
        _bindingService = bindingService;
        _autoStart = autoStart;
        _autoStartDelay = autoStartDelay;
        _executor = executor;

        if (activityLifecycleService != null) {
            _activityLifecycleService = activityLifecycleService;
            // Only pauses of a FolioActivity cancel the pending auto-start; pauses of other
            // activities are ignored.
            _activityPausedHandler = new Signal.Handler<Activity>() {
                @Override public void onDispatch(Activity activity) {
                    if (activity instanceof FolioActivity) {
                        cancelAutoStart();
                    }
                }
            };
            _activityLifecycleService.getActivityPausedSignal().add(_activityPausedHandler);
        }
        else {
            _activityLifecycleService = null;
            _activityPausedHandler = null;
        }
    }

    public OverlayLifecycleDelegate(
            IOverlayView content,
            boolean autoStart,
            int autoStartDelay,
            Executor executor,
            ActivityLifecycleService activityLifecycleService,
            SignalFactory signalFactory) {
        this(content, null, autoStart, autoStartDelay, executor, activityLifecycleService, signalFactory);
    }

    public OverlayLifecycleDelegate(
            IOverlayView content,
            OverlayBindingActionService bindingService,
            SignalFactory signalFactory) {
        // This form has no auto-start, executor or lifecycle service, so only binding registration
        // is active.
        this(content, bindingService, false, 0, null, null, signalFactory);
    }

    @Override
    public void onInView() {
        // Registration comes first and autoStart last, after the base class has handled the
        // transition. autoStart does nothing unless canAutoStart holds at that point.
        registerWithBindingService();
        super.onInView();
        autoStart();
    }

    /**
     * Empty hook for subclasses. DelayedStarter.run calls it on the executor's thread when an
     * executor is used, otherwise on the thread that triggered autoStart.
     */
    public void onAutoStart() {
    }

    /**
     * Cancels a pending auto-start so it cannot fire after a manual start. If the starter has
     * already fired, it stays in place and blocks further auto-starts. Outside IN_VIEW this method
     * only logs an error.
     */
    public void manuallyStart() {
        if (_state != IContentLifecycle.LifecycleState.IN_VIEW) {
            DpsLog.e(DpsLogCategory.OVERLAYS, "OverlayLifecycleDelegate.manuallyStart(%s) _state(%s) != LifecycleState.IN_VIEW", _content.getClass().getSimpleName(), _state);
        } else {
            cancelAutoStart();
        }
    }

    @Override
    public void onNear(int pagesSinceInsertion, WindowLocation location) {
        registerWithBindingService();
        super.onNear(pagesSinceInsertion, location);
        cancelAutoStart();
    }

    @Override
    public void onFar(int pagesSinceInsertion, WindowLocation location) {
        registerWithBindingService();
        super.onFar(pagesSinceInsertion, location);
        cancelAutoStart();
    }



    @Override
    public void onExitFar() {
        super.onExitFar();
        cancelAutoStart();
        unregisterWithBindingService();

        // Removing the handler means the activity-paused signal no longer holds a reference to
        // this delegate once it leaves the far window.
        if (_activityLifecycleService != null) {
            _activityLifecycleService.getActivityPausedSignal().remove(_activityPausedHandler);
        }
    }

    @Override
    public void onFocus() {
        super.onFocus();
        autoStart();
    }

    @Override
    public void onUnfocus() {
        super.onUnfocus();
        // Unlike cancelAutoStart, this clears the starter even after it has fired, so refocusing
        // can auto-start again. For example, focus fires onAutoStart, unfocus clears _starter, and
        // the next focus creates a new starter that fires a second time.
        resetAutoStart();
    }

    @Override
    public boolean removeVisibilityBlocker(Object blocker) {
        boolean removed = super.removeVisibilityBlocker(blocker);
        // Removing a blocker may be what satisfies canAutoStart, so a start is attempted here.
        autoStart();
        return removed;
    }

    protected boolean canAutoStart() {
        return _state ==  IContentLifecycle.LifecycleState.IN_VIEW && _isFocused && _visibilityBlockers.isEmpty();
    }

    private void autoStart() {
        if (!_autoStart
                || _starter != null
                || !canAutoStart()) {
            return;
        }

        // With no positive delay and no executor, the starter runs synchronously on the caller's
        // thread, so onAutoStart can complete before autoStart returns.
        if (_autoStartDelay <= 0) {
            _starter = new DelayedStarter(0);
            if (_executor != null) {
                _executor.execute(_starter);
            } else {
                _starter.run();
            }
        } else {
            // A positive delay needs a non-null executor, because the waiting happens inside run
            // on the executor's thread.
            _starter = new DelayedStarter(_autoStartDelay);
            _executor.execute(_starter);
        }
    }

    protected void resetAutoStart() {
        if (_starter != null) {
            _starter.cancel();
            _starter = null;
        }
    }

    private void cancelAutoStart() {
        // cancel returns false once the start has fired, and the starter is then kept, so a fired
        // auto-start is not repeated until resetAutoStart clears it.
        if (_starter != null && _starter.cancel()) {
            _starter = null;
        }
    }

    private void registerWithBindingService() {
        if (_bindingService != null) {
            Article article = ((IOverlayView) _content).getArticle();
            Overlay overlay = ((IOverlayView) _content).getData();
            _bindingService.registerOverlay(article, overlay, _content.getView());
        }
    }

    private void unregisterWithBindingService() {
        if (_bindingService != null) {
            Article article = ((IOverlayView) _content).getArticle();
            Overlay overlay = ((IOverlayView) _content).getData();
            _bindingService.unregisterOverlay(article, overlay);
        }
    }

    private class DelayedStarter implements Runnable {

        private int _delay;
        private boolean _canceled = false;
        private boolean _hasStarted = false;

        public DelayedStarter(int delay) {
            _delay = delay;
        }

        @Override
        public synchronized void run() {
            if (_delay > 0) {
                try {
                    wait(_delay);
                } catch(InterruptedException e) {}
            }

            // State and focus are checked again after the delay, but visibility blockers are not.
            if (!_canceled
                    && _state ==  IContentLifecycle.LifecycleState.IN_VIEW
                    && _isFocused) {

                _hasStarted = true;
                onAutoStart();
            }
        }

        /**
         * Marks the starter canceled and wakes a waiting run. It returns true only if onAutoStart
         * has not been reached, and cancelAutoStart drops the starter only in that case.
         */
        public synchronized boolean cancel() {
            _canceled = true;
            notifyAll();
            return !_hasStarted;
        }
    }
}
