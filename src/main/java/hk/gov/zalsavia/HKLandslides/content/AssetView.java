/*
 * Shows one asset's bitmap in an ImageView whose loading follows a content lifecycle delegate. The
 * delegate's near and in-view callbacks call load, which renders on the BackgroundExecutor and
 * applies the bitmap on the UI thread, marking the delegate READY. Exit-far clears the image and
 * resets the state to NOT_READY, so a later approach renders the bitmap again. The _loading flag
 * stops a second render from being queued while one is running.
 */
package hk.gov.zalsavia.HKLandslides.content;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import dagger.ObjectGraph;

import hk.gov.zalsavia.HKLandslides.MainApplication;
import hk.gov.zalsavia.HKLandslides.content.delegates.ContentLifecycleDelegate;
import hk.gov.zalsavia.HKLandslides.content.delegates.IContentLifecycle;
import hk.gov.zalsavia.HKLandslides.debug.log.DpsLog;
import hk.gov.zalsavia.HKLandslides.debug.log.DpsLogCategory;
import hk.gov.zalsavia.HKLandslides.foliomodel.Asset;
import hk.gov.zalsavia.HKLandslides.folioview.controller.WindowLocation;
import hk.gov.zalsavia.HKLandslides.signal.SignalFactory;
import hk.gov.zalsavia.HKLandslides.utils.concurrent.BackgroundExecutor;
import hk.gov.zalsavia.HKLandslides.utils.concurrent.ThreadUtils;

import java.io.IOException;

/**
 * An asset's bitmap, rendered off the UI thread once near (viewport layers: once in view) and
 * dropped on exit far; READY while it is shown.
 */
public class AssetView extends ImageView implements IContent {
    private final BackgroundExecutor _executor;
    private final ThreadUtils _threadUtils;
    private final Asset _asset;
    private final AssetRenderer _renderer;
    private final ContentLifecycleDelegate _delegate;
    private boolean _loading = false;

    public AssetView(Context context, Asset asset, AssetRenderer renderer, LoadPriority.ContentType contentType, SignalFactory signalFactory) {
        super(context);
        // Taken from the graph rather than injected, so that subclasses need no inject entries.
        ObjectGraph graph = MainApplication.getApplication().getApplicationGraph();
        _executor = graph.get(BackgroundExecutor.class);
        _threadUtils = graph.get(ThreadUtils.class);
        _asset = asset;
        _renderer = renderer;
        // This lets the view resize to keep the bitmap's aspect ratio when its height is
        // WRAP_CONTENT.
        setAdjustViewBounds(true);
        _delegate = new ContentLifecycleDelegate(this, contentType, signalFactory) {
            // Near loads every type except the two viewport ones, so TILE_BACKGROUND,
            // TILE_FOREGROUND, OVERLAY and OVERLAY_BACKGROUND start rendering before they are
            // visible.
            @Override public void onNear(int pagesSinceInsertion, WindowLocation location) {
                super.onNear(pagesSinceInsertion, location);
                if (_contentType != LoadPriority.ContentType.TILE_VIEWPORT && _contentType != LoadPriority.ContentType.OVERLAY_VIEWPORT) {
                    load();
                }
            }

            @Override public void onInView() {
                super.onInView();
                // load does nothing while a render is running or the bitmap is ready, so calling
                // it after onNear starts no second render.
                load();
            }

            @Override public void onExitFar() {
                super.onExitFar();
                // Dropping the image frees the view's reference to the bitmap, and NOT_READY lets
                // the next onNear or onInView render again.
                setImageDrawable(null);
                setReadyState(ReadyState.NOT_READY);
            }
        };
    }

    @Override public View getView() {
        return this;
    }

    @Override public IContentLifecycle getLifecycleDelegate() {
        return _delegate;
    }

    private void load() {
        if (_loading || _delegate.getReadyState() == IContentLifecycle.ReadyState.READY) {
            return;
        }
        // The flag is set before posting, so a callback that arrives before the render ends does
        // not queue another render.
        _loading = true;
        _executor.execute(new Runnable() {
            @Override public void run() {
                Bitmap bitmap = null;
                try {
                    bitmap = _renderer.render();
                } catch (IOException e) {
                    DpsLog.w(DpsLogCategory.FOLIO_VIEW, e, "Cannot render %s", _asset.uri);
                }
                final Bitmap result = bitmap;
                _threadUtils.runOnUiThread(new Runnable() {
                    @Override public void run() {
                        // The flag is cleared on every outcome, including a dropped result, so a
                        // later callback can start a new load.
                        _loading = false;
                        // A load that ends after exit far is dropped.
                        if (result != null && _delegate.getState() != IContentLifecycle.LifecycleState.EXITED) {
                            setImageBitmap(result);
                            _delegate.setReadyState(IContentLifecycle.ReadyState.READY);
                        }
                    }
                });
            }
        });
    }
}
