/*
 * Lets the user drag an image inside its frame. The AssetView base loads the image through a
 * raster renderer taken from the application graph. The image is drawn at its intrinsic size,
 * shifted by a translation matrix. Each move event shifts the translation by the finger's change
 * since the previous event, clamped so the image's edges never come inside the frame.
 */
package hk.gov.zalsavia.HKLandslides.content.overlays;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import hk.gov.zalsavia.HKLandslides.MainApplication;
import hk.gov.zalsavia.HKLandslides.content.AssetView;
import hk.gov.zalsavia.HKLandslides.content.LoadPriority;
import hk.gov.zalsavia.HKLandslides.content.RendererFactory;
import hk.gov.zalsavia.HKLandslides.foliomodel.ImagePanOverlay;
import hk.gov.zalsavia.HKLandslides.foliomodel.Overlay;
import hk.gov.zalsavia.HKLandslides.model.Article;
import hk.gov.zalsavia.HKLandslides.model.Orientation;
import hk.gov.zalsavia.HKLandslides.signal.SignalFactory;

/**
 * An image at its own size, larger than the frame, dragged around inside it.
 */
public class ImagePanOverlayView extends AssetView implements IOverlayView {
    private final Article _article;
    private final ImagePanOverlay _data;
    /**
     * Current translation, kept between frame size minus image size and 0, and the last touch
     * point.
     */
    private float _panX, _panY, _lastX, _lastY;

    public ImagePanOverlayView(Context context, Article article, ImagePanOverlay data, Orientation orientation, SignalFactory signalFactory) {
        super(context, data.image, MainApplication.getApplication().getApplicationGraph().get(RendererFactory.class)
                .rendererForAsset(article, data.image), LoadPriority.ContentType.OVERLAY, signalFactory);
        _article = article;
        _data = data;
        // setImageMatrix below only takes effect with the MATRIX scale type.
        setScaleType(ScaleType.MATRIX);
    }

    @Override public boolean onTouchEvent(MotionEvent event) {
        Drawable image = getDrawable();
        if (image != null && event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Example: frame 400 wide, image 1000 wide, pan -550, finger moves -100. The new value
            // -650 clamps to -600, leaving the right edge flush with the frame. An image narrower
            // than the frame gives a positive bound, and min(0, …) pins the pan at 0.
            _panX = Math.min(0, Math.max(getWidth() - image.getIntrinsicWidth(), _panX + event.getX() - _lastX));
            _panY = Math.min(0, Math.max(getHeight() - image.getIntrinsicHeight(), _panY + event.getY() - _lastY));
            Matrix matrix = new Matrix();
            matrix.setTranslate(_panX, _panY);
            setImageMatrix(matrix);
        }
        // Updated on every event, DOWN included, so the first move measures from where the finger
        // landed.
        _lastX = event.getX();
        _lastY = event.getY();
        // The page must not scroll or fling while the image is dragged.
        getParent().requestDisallowInterceptTouchEvent(true);
        // Consuming every touch keeps the rest of the gesture coming to this view.
        return true;
    }

    @Override public Article getArticle() {
        return _article;
    }

    @Override public Overlay getData() {
        return _data;
    }
}
