/*
 * Stacks up to three AssetView layers of one tile in a FrameLayout, each starting transparent, and
 * listens to each layer's ready signal. On every such signal it picks the last READY layer in
 * background, foreground, viewport order. It fades that layer in and the previously shown one out,
 * then reports its own ready state through a group delegate built over the same layer list.
 */
package hk.gov.zalsavia.HKLandslides.content;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import hk.gov.zalsavia.HKLandslides.content.delegates.ContentGroupLifecycleDelegate;
import hk.gov.zalsavia.HKLandslides.content.delegates.ContentLifecycleDelegate;
import hk.gov.zalsavia.HKLandslides.content.delegates.IContentLifecycle;
import hk.gov.zalsavia.HKLandslides.signal.Signal;
import hk.gov.zalsavia.HKLandslides.signal.SignalFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Stacked layers of one tile (background, foreground, viewport; null ones left out) that fades to
 * the best layer ready. PREVIEW_READY while only the background is ready, READY once another is.
 */
public class CrossfadeView extends FrameLayout implements IContent, Signal.Handler<IContent> {
    private static final int DEFAULT_FADE_DURATION = 200;

    private final List<AssetView> _layers = new ArrayList<AssetView>();
    private final AssetView _background;
    private final int _fadeDuration;
    private final ContentLifecycleDelegate _delegate;
    private AssetView _shownLayer;

    /**
     * fadeDuration in ms; below zero, the default.
     */
    public CrossfadeView(Context context, LoadPriority.ContentType contentType, AssetView background, AssetView foreground, AssetView viewport, SignalFactory signalFactory, int fadeDuration) {
        super(context);
        _background = background;
        // Example: -1 gives 200 ms, 0 gives an instant switch, and 350 stays 350.
        _fadeDuration = fadeDuration < 0 ? DEFAULT_FADE_DURATION : fadeDuration;
        // The delegate receives the same list object that the loop below fills, before any layer
        // has been added to it.
        _delegate = new ContentGroupLifecycleDelegate(this, contentType, signalFactory, _layers);
        for (AssetView layer : new AssetView[] { background, foreground, viewport }) {
            if (layer != null) {
                _layers.add(layer);
                // Every layer starts transparent; only onDispatch fades a layer in.
                layer.setAlpha(0f);
                addView(layer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // This registers the view so that each layer's ready changes call onDispatch.
                layer.getLifecycleDelegate().addReadyToDisplayHandler(this);
            }
        }
    }

    @Override public View getView() {
        return this;
    }

    @Override public IContentLifecycle getLifecycleDelegate() {
        return _delegate;
    }

    /**
     * A layer's ready state changed: fade to the best layer ready (the last in the list).
     */
    @Override public void onDispatch(IContent data) {
        AssetView best = null;
        // Later layers win: when background and foreground are both READY, foreground is chosen.
        for (AssetView layer : _layers) {
            if (layer.getLifecycleDelegate().getReadyState() == IContentLifecycle.ReadyState.READY) {
                best = layer;
            }
        }
        // Animations run only when the chosen layer changes, so repeated signals for the same
        // layer start no new fade.
        if (best != _shownLayer) {
            if (best != null) {
                best.animate().alpha(1f).setDuration(_fadeDuration);
            }
            if (_shownLayer != null) {
                _shownLayer.animate().alpha(0f).setDuration(_fadeDuration);
            }
            _shownLayer = best;
        }
        // Example: only background READY gives PREVIEW_READY, foreground or viewport READY gives
        // READY, and none gives NOT_READY; this state is set on every dispatch, even when the
        // shown layer did not change.
        _delegate.setReadyState(best == null ? IContentLifecycle.ReadyState.NOT_READY
            : best == _background ? IContentLifecycle.ReadyState.PREVIEW_READY : IContentLifecycle.ReadyState.READY);
    }
}
