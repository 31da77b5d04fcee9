/*
 * Plays an image sequence. All frames are decoded in the constructor, on the calling thread, into
 * an AnimationDrawable with equal frame times. The animation loops or plays once as the data says.
 * The lifecycle delegate starts it on auto-start and stops it on unfocus, and READY is set at once
 * because the frames are already loaded. A frame that fails to decode is skipped.
 */
package hk.gov.zalsavia.HKLandslides.content.overlays;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import hk.gov.zalsavia.HKLandslides.MainApplication;
import hk.gov.zalsavia.HKLandslides.content.delegates.IContentLifecycle;
import hk.gov.zalsavia.HKLandslides.foliomodel.ImageSequenceOverlay;
import hk.gov.zalsavia.HKLandslides.foliomodel.Overlay;
import hk.gov.zalsavia.HKLandslides.model.Article;
import hk.gov.zalsavia.HKLandslides.model.Orientation;
import hk.gov.zalsavia.HKLandslides.signal.SignalFactory;
import hk.gov.zalsavia.HKLandslides.utils.ActivityLifecycleService;
import hk.gov.zalsavia.HKLandslides.utils.BitmapUtils;

/**
 * The frames as an animation, started where the overlay auto-starts; it stops on unfocus.
 */
public class ImageSequenceOverlayView extends ImageView implements IOverlayView {
    private final Article _article;
    private final ImageSequenceOverlay _data;
    /**
     * The one drawable that the constructor fills and the delegate starts and stops.
     */
    private final AnimationDrawable _animation = new AnimationDrawable();
    private final OverlayLifecycleDelegate _delegate;

    public ImageSequenceOverlayView(Article article, ImageSequenceOverlay data, Context context, Orientation orientation,
            BitmapUtils bitmapUtils, ActivityLifecycleService activityLifecycleService) {
        super(context);
        _article = article;
        _data = data;
        for (Uri frame : data.frames) {
            Bitmap bitmap = bitmapUtils.decode(frame);
            if (bitmap != null) {
                // Frame time in ms comes from integer division: 24 fps gives 1000 / 24 = 41 ms for
                // every frame.
                _animation.addFrame(new BitmapDrawable(getResources(), bitmap), 1000 / data.framesPerSecond);
            }
        }
        // Plays once when the data does not loop.
        _animation.setOneShot(!data.loop);
        setScaleType(ScaleType.FIT_XY);
        setImageDrawable(_animation);
        // Without an executor or delay, auto-start runs on the UI thread that focuses the page.
        _delegate = new OverlayLifecycleDelegate(this, data.autoStart, 0, null, activityLifecycleService,
                MainApplication.getApplication().getApplicationGraph().get(SignalFactory.class)) {
            @Override public void onAutoStart() {
                _animation.start();
            }

            @Override public void onUnfocus() {
                super.onUnfocus();
                // Unfocus halts the animation on whatever frame it has reached.
                _animation.stop();
            }
        };
        // Every frame is decoded before this point, so there is nothing left to wait for.
        _delegate.setReadyState(IContentLifecycle.ReadyState.READY);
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
}
