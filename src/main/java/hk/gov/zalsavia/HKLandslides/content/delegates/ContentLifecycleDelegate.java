/*
 * Records a content's position state, its focus flag and its ready state, and notifies handlers
 * through a signal whenever the ready state changes. The on* calls here only set fields.
 * Subclasses override them to act on a transition and call super so these fields stay current.
 * Visibility blockers are only collected in a set, and nothing in this class reads them.
 */
package hk.gov.zalsavia.HKLandslides.content.delegates;

import hk.gov.zalsavia.HKLandslides.content.IContent;
import hk.gov.zalsavia.HKLandslides.content.LoadPriority;
import hk.gov.zalsavia.HKLandslides.folioview.controller.WindowLocation;
import hk.gov.zalsavia.HKLandslides.signal.Signal;
import hk.gov.zalsavia.HKLandslides.signal.SignalFactory;

import java.util.HashSet;
import java.util.Set;

/**
 * Follows a content's lifecycle and ready state; contents override the calls they act on.
 */
public class ContentLifecycleDelegate implements IContentLifecycle {
    protected final IContent _content;
    protected final LoadPriority.ContentType _contentType;
    /**
     * Set semantics: adding the same blocker twice keeps one entry, so a single remove clears it.
     */
    protected final Set<Object> _visibilityBlockers = new HashSet<Object>();
    /**
     * State and focus are volatile so a read on another thread sees the latest write.
     */
    protected volatile LifecycleState _state = LifecycleState.CREATED;
    protected volatile boolean _isFocused = false;
    private final Signal<IContent> _readySignal;
    private volatile ReadyState _readyState = ReadyState.NOT_READY;

    public ContentLifecycleDelegate(IContent content, LoadPriority.ContentType contentType, SignalFactory signalFactory) {
        _content = content;
        _contentType = contentType;
        _readySignal = signalFactory.createSignal();
    }

    @Override public ReadyState getReadyState() {
        return _readyState;
    }

    /**
     * Dispatches the ready signal when the state changes.
     */
    public void setReadyState(ReadyState readyState) {
        // Only a real change dispatches, so setting READY twice notifies once. Handlers receive
        // the content, not the new state, and can read the state through getReadyState.
        if (_readyState != readyState) {
            _readyState = readyState;
            _readySignal.dispatch(_content);
        }
    }

    public LifecycleState getState() {
        return _state;
    }

    public boolean isFocused() {
        return _isFocused;
    }

    @Override public void addReadyToDisplayHandler(Signal.Handler<IContent> handler) {
        _readySignal.add(handler);
    }

    @Override public void removeReadyToDisplayHandler(Signal.Handler<IContent> handler) {
        _readySignal.remove(handler);
    }

    @Override public void onFar(int pagesSinceInsertion, WindowLocation location) {
        _state = LifecycleState.FAR;
    }

    @Override public void onNear(int pagesSinceInsertion, WindowLocation location) {
        _state = LifecycleState.NEAR;
    }

    @Override public void onInView() {
        _state = LifecycleState.IN_VIEW;
    }

    @Override public void onFocus() {
        _isFocused = true;
    }

    @Override public void onUnfocus() {
        _isFocused = false;
    }

    /**
     * Exit also clears focus, so a content that leaves without an unfocus call is not left marked
     * focused.
     */
    @Override public void onExitFar() {
        _isFocused = false;
        _state = LifecycleState.EXITED;
    }

    @Override public void addVisibilityBlocker(Object blocker) {
        _visibilityBlockers.add(blocker);
    }

    @Override public boolean removeVisibilityBlocker(Object blocker) {
        // False when the blocker was never added or was already removed.
        return _visibilityBlockers.remove(blocker);
    }
}
