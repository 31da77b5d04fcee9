/*
 * Button overlay. Its normal and down images for the current orientation are rendered through the
 * binding service, then on the UI thread put into a state list drawable so the pressed state shows
 * the down image. Only then does the overlay mark itself READY. A click tracks the start and
 * queues a task for each CLICK binding through the same service. Either image may be missing, and
 * a missing one is simply left out of the drawable.
 */
package hk.gov.zalsavia.HKLandslides.content.overlays;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.ImageView;

import hk.gov.zalsavia.HKLandslides.analytics.overlays.OverlayTracker;
import hk.gov.zalsavia.HKLandslides.content.RendererFactory;
import hk.gov.zalsavia.HKLandslides.content.delegates.IContentLifecycle;
import hk.gov.zalsavia.HKLandslides.content.overlays.binding.OverlayActionTasks;
import hk.gov.zalsavia.HKLandslides.content.overlays.binding.OverlayBindingActionService;
import hk.gov.zalsavia.HKLandslides.debug.log.DpsLog;
import hk.gov.zalsavia.HKLandslides.debug.log.DpsLogCategory;
import hk.gov.zalsavia.HKLandslides.foliomodel.Asset;
import hk.gov.zalsavia.HKLandslides.foliomodel.ButtonOverlay;
import hk.gov.zalsavia.HKLandslides.foliomodel.OnEventOverlayBinding;
import hk.gov.zalsavia.HKLandslides.foliomodel.Overlay;
import hk.gov.zalsavia.HKLandslides.foliomodel.PdfAsset;
import hk.gov.zalsavia.HKLandslides.foliomodel.parser.OverlayType;
import hk.gov.zalsavia.HKLandslides.model.Article;
import hk.gov.zalsavia.HKLandslides.model.Orientation;
import hk.gov.zalsavia.HKLandslides.signal.SignalFactory;
import hk.gov.zalsavia.HKLandslides.utils.BitmapUtils;
import hk.gov.zalsavia.HKLandslides.utils.concurrent.ThreadUtils;

import java.io.IOException;

/**
 * Shows its normal image, the down image while pressed; a click runs its click bindings.
 */
public class ButtonOverlayView extends ImageView implements IOverlayView, View.OnClickListener {
    private final Article _article;
    private final ButtonOverlay _data;
    private final OverlayBindingActionService _bindingService;
    private final RendererFactory _rendererFactory;
    private final OverlayLifecycleDelegate _delegate;
    private final OverlayTracker _tracker;

    public ButtonOverlayView(Article article, ButtonOverlay data, IOverlayDataStore dataStore, Context context,
            Orientation orientation, OverlayBindingActionService bindingService, RendererFactory rendererFactory,
            SignalFactory signalFactory, final ThreadUtils threadUtils, BitmapUtils bitmapUtils) {
        super(context);
        _article = article;
        _data = data;
        _bindingService = bindingService;
        _rendererFactory = rendererFactory;
        _delegate = new OverlayLifecycleDelegate(this, bindingService, signalFactory);
        _tracker = new OverlayTracker(data.id, OverlayType.BUTTON);
        // FIT_XY stretches both images to the overlay's bounds whatever their aspect ratio.
        setScaleType(ScaleType.FIT_XY);
        setOnClickListener(this);
        setContentDescription(data.contentDescriptionForAutomation);

        // The orientation is read once at construction, so showing the other orientation's images
        // needs a new view.
        final boolean portrait = orientation == Orientation.PORTRAIT;
        // Decoding files or PDF pages runs off the UI thread; only the drawable is built on it.
        bindingService.execute(new Runnable() {
            @Override public void run() {
                // Both renders finish before the UI post, so the two states are installed
                // together.
                final Bitmap normal = render(portrait ? _data.portraitNormalAsset : _data.landscapeNormalAsset);
                final Bitmap down = render(portrait ? _data.portraitDownAsset : _data.landscapeDownAsset);
                threadUtils.runOnUiThread(new Runnable() {
                    @Override public void run() {
                        StateListDrawable drawable = new StateListDrawable();
                        // The pressed entry goes in first because a StateListDrawable uses the
                        // first matching entry, and the empty state set matches every state; in
                        // the other order the down image would never show.
                        if (down != null) {
                            drawable.addState(new int[] { android.R.attr.state_pressed }, new BitmapDrawable(getResources(), down));
                        }
                        if (normal != null) {
                            drawable.addState(new int[0], new BitmapDrawable(getResources(), normal));
                        }
                        // The drawable is set and READY is reported even when both bitmaps are
                        // null, so a failed render does not hold up the page.
                        setImageDrawable(drawable);
                        _delegate.setReadyState(IContentLifecycle.ReadyState.READY);
                    }
                });
            }
        });
    }

    public OverlayTracker getTracker() {
        return _tracker;
    }

    @Override public void onClick(View view) {
        _tracker.trackStart();
        // Bindings of other event types are ignored; each CLICK binding gets its own task, queued
        // in list order.
        for (OnEventOverlayBinding binding : _data.bindings) {
            if (binding.type == OnEventOverlayBinding.Type.CLICK) {
                Runnable task = OverlayActionTasks.createTaskForAction(binding.action, this, _data.id, binding.type, _bindingService);
                // A null task means there is nothing to run for that action, and it is skipped.
                if (task != null) {
                    _bindingService.execute(task);
                }
            }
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

    private Bitmap render(Asset asset) {
        try {
            // A PDF asset renders with a transparent background at base scale, not the viewport
            // scale; any other asset decodes as a raster file, and a null asset yields null
            // without a renderer.
            return asset == null ? null : asset instanceof PdfAsset
                    ? _rendererFactory.rendererForPdfAsset(_article, (PdfAsset) asset, true, false).render()
                    : _rendererFactory.rendererForAsset(_article, asset).render();
        } catch (IOException e) {
            // Logged and turned into null, so that state is left out of the drawable.
            DpsLog.w(DpsLogCategory.OVERLAYS, e, "Cannot render %s", asset.uri);
            return null;
        }
    }
}
