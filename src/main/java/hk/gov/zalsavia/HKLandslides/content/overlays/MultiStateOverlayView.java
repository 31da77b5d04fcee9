/*
 * Multi-state overlay. One child view per state is stacked in this FrameLayout with only the
 * current one visible, and the current index is restored from the data store so a rebuilt page
 * shows the same state. Near, in-view and exit calls go to every state, but focus and unfocus go
 * only to the shown one, and showState moves focus along when the state changes. A
 * ContentReadyHandler watches the states and flips this overlay between READY and NOT_READY.
 * Auto-start runs a slideshow through the binding service that steps states on the UI thread until
 * the slideshow is cleared or replaced.
 */
package hk.gov.zalsavia.HKLandslides.content.overlays;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import hk.gov.zalsavia.HKLandslides.analytics.overlays.OverlayTracker;
import hk.gov.zalsavia.HKLandslides.content.ContentReadyHandler;
import hk.gov.zalsavia.HKLandslides.content.IContent;
import hk.gov.zalsavia.HKLandslides.content.delegates.IContentLifecycle;
import hk.gov.zalsavia.HKLandslides.content.overlays.binding.IOverlayActionTarget;
import hk.gov.zalsavia.HKLandslides.content.overlays.binding.OverlayBindingActionService;
import hk.gov.zalsavia.HKLandslides.foliomodel.MultiStateOverlay;
import hk.gov.zalsavia.HKLandslides.foliomodel.OnEventOverlayBinding;
import hk.gov.zalsavia.HKLandslides.foliomodel.Overlay;
import hk.gov.zalsavia.HKLandslides.foliomodel.OverlayAction;
import hk.gov.zalsavia.HKLandslides.foliomodel.parser.OverlayType;
import hk.gov.zalsavia.HKLandslides.folioview.controller.WindowLocation;
import hk.gov.zalsavia.HKLandslides.model.Article;
import hk.gov.zalsavia.HKLandslides.model.Orientation;
import hk.gov.zalsavia.HKLandslides.signal.SignalFactory;
import hk.gov.zalsavia.HKLandslides.utils.ActivityLifecycleService;
import hk.gov.zalsavia.HKLandslides.utils.concurrent.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one state at a time (kept in the data store); actions go to the next or a given state.
 * Where the overlay asks, a slideshow auto-starts.
 */
public class MultiStateOverlayView extends FrameLayout implements IOverlayView, IOverlayActionTarget, ContentReadyHandler.ContentReadyListener {
    private final Article _article;
    private final MultiStateOverlay _data;
    private final IOverlayDataStore _dataStore;
    private final PlaySlideshowTaskFactory _slideshowTaskFactory;
    private final ThreadUtils _threadUtils;
    private final OverlayBindingActionService _bindingService;
    private final List<IContent> _states = new ArrayList<IContent>();
    private final OverlayLifecycleDelegate _delegate;
    /**
     * Volatile so reads off the UI thread see the index showState last wrote.
     */
    private volatile int _index;
    /**
     * Identifies the current slideshow: a task keeps stepping only while this field still refers
     * to it, so setting null or a newer task ends the older one at its next check.
     */
    private volatile Runnable _slideshow;

    public MultiStateOverlayView(Article article, MultiStateOverlay data, IOverlayDataStore dataStore, Context context,
            Orientation orientation, OverlayFactory factory, ActivityLifecycleService activityLifecycleService,
            PlaySlideshowTaskFactory slideshowTaskFactory, SignalFactory signalFactory, ThreadUtils threadUtils,
            OverlayBindingActionService bindingService) {
        super(context);
        _article = article;
        _data = data;
        _dataStore = dataStore;
        _slideshowTaskFactory = slideshowTaskFactory;
        _threadUtils = threadUtils;
        _bindingService = bindingService;
        // The store must hold an Integer under this id; showState writes exactly that.
        Integer saved = (Integer) dataStore.get(data.id);
        _index = saved != null ? saved : 0;
        OverlayTracker tracker = new OverlayTracker(data.id, OverlayType.MULTI_STATE);
        for (MultiStateOverlay.State state : data.states) {
            StateView view = factory.createStateView(context, article, state, dataStore, orientation, tracker);
            // Before the add, the list's size is this state's index, so only the view at the saved
            // index starts visible.
            view.setVisibility(_states.size() == _index ? VISIBLE : INVISIBLE);
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            _states.add(view);
        }
        // The binding service also serves as the executor for the delayed auto-start.
        _delegate = new OverlayLifecycleDelegate(this, bindingService, data.autoStart, data.autoStartDelay,
                bindingService, activityLifecycleService, signalFactory) {
            @Override public void onAutoStart() {
                _slideshow = _slideshowTaskFactory.createTask(MultiStateOverlayView.this);
                // Each auto-start replaces the field, which ends any earlier slideshow at its next
                // check.
                _bindingService.execute(_slideshow);
            }

            // Near and in-view reach every state, shown or hidden, so each hidden state is in the
            // same position as the visible one.
            @Override public void onNear(int pagesSinceInsertion, WindowLocation location) {
                super.onNear(pagesSinceInsertion, location);
                for (IContent state : _states) state.getLifecycleDelegate().onNear(pagesSinceInsertion, location);
            }

            @Override public void onInView() {
                super.onInView();
                for (IContent state : _states) state.getLifecycleDelegate().onInView();
            }

            @Override public void onFocus() {
                // The shown state is focused before the overlay's own flag is set; unfocus
                // reverses that order.
                _states.get(_index).getLifecycleDelegate().onFocus();
                super.onFocus();
            }

            @Override public void onUnfocus() {
                super.onUnfocus();
                // Clearing the field keeps a running slideshow from stepping states after unfocus.
                _slideshow = null;
                _states.get(_index).getLifecycleDelegate().onUnfocus();
            }

            @Override public void onExitFar() {
                super.onExitFar();
                _slideshow = null;
                for (IContent state : _states) state.getLifecycleDelegate().onExitFar();
            }
        };
        // The handler watches every state, with PREVIEW_READY as the level given, and reports back
        // through onShowContent and onHideContent below; the handler is not kept in a field.
        new ContentReadyHandler(this, _states, this, IContentLifecycle.ReadyState.PREVIEW_READY, threadUtils);
    }

    /**
     * Runs on the UI thread and reports done once the state is shown.
     */
    @Override public void executeAction(final OverlayAction action, final ExecutionDelegate delegate, OnEventOverlayBinding.Type event) {
        _threadUtils.runOnUiThread(new Runnable() {
            @Override public void run() {
                if (action.type == OverlayAction.Type.NEXT_STATE) {
                    // Wraps around: with 3 states, NEXT_STATE from index 2 goes to (2 + 1) % 3 =
                    // 0.
                    showState((_index + 1) % _states.size());
                } else if (action.type == OverlayAction.Type.GO_TO_STATE) {
                    showState(action.state);
                }
                delegate.done();
            }
        });
    }

    private void showState(int index) {
        // Focus moves only while the overlay is focused: the old state is unfocused and the new
        // one focused, so one state at a time holds focus.
        if (_delegate.isFocused()) {
            _states.get(_index).getLifecycleDelegate().onUnfocus();
        }
        _states.get(_index).getView().setVisibility(INVISIBLE);
        _index = index;
        // Saved so a rebuilt view starts in this state.
        _dataStore.put(_data.id, index);
        _states.get(index).getView().setVisibility(VISIBLE);
        if (_delegate.isFocused()) {
            _states.get(index).getLifecycleDelegate().onFocus();
        }
    }

    @Override public View getView() {
        return this;
    }

    @Override public IContentLifecycle getLifecycleDelegate() {
        return _delegate;
    }

    @Override public Article getArticle() {
        return _article;
    }

    @Override public Overlay getData() {
        return _data;
    }

    @Override public void onShowContent(Object key) {
        _delegate.setReadyState(IContentLifecycle.ReadyState.READY);
    }

    @Override public void onHideContent(Object key) {
        _delegate.setReadyState(IContentLifecycle.ReadyState.NOT_READY);
    }

    /**
     * Makes the slideshow: from the shown state on, the next one every slideDuration ms up to the
     * last, while it is the overlay's current slideshow.
     */
    public static class PlaySlideshowTaskFactory {
        Runnable createTask(final MultiStateOverlayView view) {
            // The start is fixed when the task is made. Example: 4 states, start 1: after each
            // sleep the task shows 2 and then 3, then ends without wrapping to 0.
            final int start = view._index;
            return new Runnable() {
                @Override public void run() {
                    final Runnable slideshow = this;
                    // The loop ends after the last state or as soon as this task is no longer the
                    // current slideshow.
                    for (int i = start + 1; i < view._states.size() && view._slideshow == slideshow; i++) {
                        try {
                            Thread.sleep(view._data.slideDuration);
                        } catch (InterruptedException e) {
                            // An interrupt ends the slideshow without showing any further state.
                            return;
                        }
                        final int index = i;
                        view._threadUtils.runOnUiThread(new Runnable() {
                            @Override public void run() {
                                // Checked again on the UI thread because unfocus may have cleared
                                // the slideshow between the post and this run.
                                if (view._slideshow == slideshow) {
                                    view.showState(index);
                                }
                            }
                        });
                    }
                }
            };
        }
    }
}
