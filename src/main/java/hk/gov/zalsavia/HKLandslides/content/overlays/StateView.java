/*
 * Builds one state of a multi-state overlay as a FrameLayout holding that state's child overlays.
 * The constructor asks the overlay factory for a view per overlay, places each at its bounds for
 * the given orientation, and collects it. A group lifecycle delegate drives the collected
 * children, and gaining focus first records a start on the tracker. A ContentReadyHandler is given
 * the children, PREVIEW_READY and this view as listener. Its onShowContent and onHideContent
 * callbacks set this state READY or NOT_READY.
 */
package hk.gov.zalsavia.HKLandslides.content.overlays;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import hk.gov.zalsavia.HKLandslides.analytics.overlays.OverlayTracker;
import hk.gov.zalsavia.HKLandslides.content.ContentReadyHandler;
import hk.gov.zalsavia.HKLandslides.content.IContent;
import hk.gov.zalsavia.HKLandslides.content.LoadPriority;
import hk.gov.zalsavia.HKLandslides.content.delegates.ContentGroupLifecycleDelegate;
import hk.gov.zalsavia.HKLandslides.content.delegates.ContentLifecycleDelegate;
import hk.gov.zalsavia.HKLandslides.content.delegates.IContentLifecycle;
import hk.gov.zalsavia.HKLandslides.foliomodel.MultiStateOverlay;
import hk.gov.zalsavia.HKLandslides.foliomodel.Overlay;
import hk.gov.zalsavia.HKLandslides.folioview.controller.FolioViewUtils;
import hk.gov.zalsavia.HKLandslides.model.Article;
import hk.gov.zalsavia.HKLandslides.model.Orientation;
import hk.gov.zalsavia.HKLandslides.signal.SignalFactory;
import hk.gov.zalsavia.HKLandslides.utils.concurrent.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One state of a multi-state overlay: its overlays, placed by their bounds, passed the lifecycle
 * calls; ready once they all are. Its focus counts as a start of the multi-state overlay.
 */
public class StateView extends FrameLayout implements IContent, ContentReadyHandler.ContentReadyListener {
    private final List<IContent> _contents = new ArrayList<IContent>();
    private final ContentLifecycleDelegate _delegate;

    public StateView(Context context, Article article, MultiStateOverlay.State state, IOverlayDataStore dataStore,
            Orientation orientation, OverlayFactory factory, FolioViewUtils folioViewUtils, ThreadUtils threadUtils,
            final OverlayTracker tracker, SignalFactory signalFactory) {
        super(context);
        for (Overlay overlay : state.overlays) {
            IOverlayView view = factory.contentForOverlay(context, article, overlay, dataStore, orientation);
            // A null from the factory drops that overlay: it is neither laid out nor given
            // lifecycle calls, and the state can still become ready without it.
            if (view != null) {
                addOverlay(this, view, folioViewUtils.getBounds(overlay, orientation));
                _contents.add(view);
            }
        }
        // The delegate is created after the loop, so it receives the complete child list.
        _delegate = new ContentGroupLifecycleDelegate(this, LoadPriority.ContentType.OVERLAY, signalFactory, _contents) {
            // trackStart runs before super.onFocus, so the start is recorded ahead of the group's
            // own focus handling.
            @Override public void onFocus() {
                tracker.trackStart();
                super.onFocus();
            }
        };
        // No reference to the handler is kept; only its callbacks on this view matter here.
        new ContentReadyHandler(this, _contents, this, IContentLifecycle.ReadyState.PREVIEW_READY, threadUtils);
    }

    /**
     * Adds an overlay's view to parent (a FrameLayout) at its bounds.
     */
    public static void addOverlay(ViewGroup parent, IContent content, Rect bounds) {
        // Size comes from the bounds and position from the left and top margins, which only a
        // FrameLayout parent honours this way. For example, bounds (10, 20, 110, 70) give a 100 by
        // 50 view at left 10, top 20.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(bounds.width(), bounds.height());
        params.leftMargin = bounds.left;
        params.topMargin = bounds.top;
        parent.addView(content.getView(), params);
    }

    @Override public View getView() {
        return this;
    }

    @Override public IContentLifecycle getLifecycleDelegate() {
        return _delegate;
    }

    /**
     * The key is ignored; any show callback marks the whole state READY, and any hide callback
     * marks it NOT_READY.
     */
    @Override public void onShowContent(Object key) {
        _delegate.setReadyState(IContentLifecycle.ReadyState.READY);
    }

    @Override public void onHideContent(Object key) {
        _delegate.setReadyState(IContentLifecycle.ReadyState.NOT_READY);
    }
}
