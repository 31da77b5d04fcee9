/*
 * Watches a fixed list of content items and tells a listener when all of them have reached at
 * least a given ready state. The handler registers itself with each item's lifecycle delegate and
 * sorts the items into ready and pending sets by comparing ready-state ordinals. Every readiness
 * signal re-sorts the item that sent it and is handled on the main thread. updateContentShown
 * calls onShowContent or onHideContent only when the pending set switches between empty and
 * non-empty. Disabling unregisters the handler and clears both sets, and enabling rebuilds them
 * from the current states.
 */
package hk.gov.zalsavia.HKLandslides.content;

import hk.gov.zalsavia.HKLandslides.content.delegates.IContentLifecycle;
import hk.gov.zalsavia.HKLandslides.content.overlays.IOverlayView;
import hk.gov.zalsavia.HKLandslides.debug.log.DpsLog;
import hk.gov.zalsavia.HKLandslides.debug.log.DpsLogCategory;
import hk.gov.zalsavia.HKLandslides.signal.Signal;
import hk.gov.zalsavia.HKLandslides.utils.concurrent.ThreadUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ContentReadyHandler implements Signal.Handler<IContent> {



    //----------------------------------------- Data Members -----------------------------------------
    private final Set<IContent> _pendingContent = new HashSet<>();
    /**
     * Ready and pending are disjoint sets. Because they are hash sets, an item listed twice counts
     * once.
     */
    private final Set<IContent> _readyContent = new HashSet<>();
    private final List<IContent> _contentList;
    private final Object _key;
    private final ThreadUtils _threadUtils;
    private final IContentLifecycle.ReadyState _readyState;
    private final int _readyStateOrdinal;
    private final ContentReadyListener _listener;
    /**
     * _contentShown records the last state reported to the listener, so repeated signals in the
     * same state cause no further calls.
     */
    private boolean _enabled = true;
    private boolean _contentShown = false;



    //------------------------------------------ Public API ------------------------------------------
    public ContentReadyHandler(final Object key, final List<IContent> contentList, final ContentReadyListener listener, final IContentLifecycle.ReadyState readyState, final ThreadUtils threadUtils) {
        // The listener can be called before this constructor returns, on the caller's thread. For
        // example, an empty list leaves nothing pending, so onShowContent(key) runs at once.
        _threadUtils = threadUtils;
        _key = key;
        _listener = listener;
        _contentList = contentList;
        _readyState = readyState;
        _readyStateOrdinal = readyState.ordinal();
        for (IContent content : contentList) {
            // With a threshold ordinal of 2 and items whose ordinals are 3, 1 and 2, the first and
            // third are ready and the second is pending, so nothing is shown yet.
            if (content.getLifecycleDelegate().getReadyState().ordinal() >= _readyStateOrdinal) {
                _readyContent.add(content);
            } else {
                _pendingContent.add(content);
            }
            content.getLifecycleDelegate().addReadyToDisplayHandler(this);
        }
        updateContentShown();
    }
    public void setEnabled(final boolean isEnabled) {
        // Calls that do not change the flag return without touching the sets or the registrations.
        if (_enabled != isEnabled) {
            _enabled = isEnabled;
            for (IContent content : _contentList) {
                if (_enabled) {
                    if (content.getLifecycleDelegate().getReadyState().ordinal() >= _readyStateOrdinal) {
                        _readyContent.add(content);
                        _pendingContent.remove(content);
                    } else {
                        _pendingContent.add(content);
                        _readyContent.remove(content);
                    }
                    // Re-registering is needed because disabling removed this handler from every
                    // delegate.
                    content.getLifecycleDelegate().addReadyToDisplayHandler(this);
                } else {
                    content.getLifecycleDelegate().removeReadyToDisplayHandler(this);
                    // Clearing inside the loop means the sets are empty once the loop ends, as
                    // long as the list has items.
                    _pendingContent.clear();
                    _readyContent.clear();
                }
            }
            // _contentShown is kept while disabled, so after re-enabling the listener hears only a
            // state that differs from the last one it was given.
            if (_enabled) {
                updateContentShown();
            }
        }
    }




    //----------------------------------- Implement: Signal.Handler ----------------------------------
    @Override public void onDispatch(final IContent data) {
        // A signal from another thread is posted again to the UI thread. _enabled is therefore
        // checked at run time, and a signal that arrives after disabling is dropped.
        if (!_threadUtils.isMainThread()) {
            _threadUtils.runOnUiThread(new Runnable() {
                @Override public void run() {
                    onDispatch(data);
                }
            });
        } else if (_enabled) {
            IContentLifecycle.ReadyState readyState = data.getLifecycleDelegate().getReadyState();
            // In the earlier example, a signal from the second item with ordinal 2 moves it to
            // ready, which empties pending and triggers onShowContent. A later drop below the
            // threshold moves it back and triggers onHideContent.
            if (readyState.ordinal() >= _readyStateOrdinal) {
                _readyContent.add(data);
                _pendingContent.remove(data);
            } else {
                _pendingContent.add(data);
                _readyContent.remove(data);
            }
            // The overlay id is logged only for overlay content; otherwise the last field prints
            // null.
            DpsLog.v(
                DpsLogCategory.FOLIO_VIEW,
                "ContentReadyHandler.onDispatch(key=%s) readyState=%s/%s, pendingCount=%d, readyCount=%d, %s %s",
                _key,
                readyState,
                _readyState,
                _pendingContent.size(),
                _readyContent.size(),
                data.getClass().getSimpleName(),
                (data instanceof IOverlayView ? ((IOverlayView)data).getData().id : null)
            );
            updateContentShown();
        }
    }




    //-------------------------------------- Private Methods -----------------------------------------
    private void updateContentShown() {
        // The show and hide calls fire only on the transition itself, never again for a state that
        // is already recorded.
        if (_pendingContent.isEmpty()) {
            if (!_contentShown) {
                _contentShown = true;
                _listener.onShowContent(_key);
            }
        } else {
            if (_contentShown) {
                _contentShown = false;
                _listener.onHideContent(_key);
            }
        }
    }



    //------------------------------------------ Listener --------------------------------------------
    public interface ContentReadyListener {
        void onShowContent(Object key);
        void onHideContent(Object key);
    }
}
