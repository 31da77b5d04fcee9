/*
 * Image overlay built from thumbnail, image and viewport layers that the crossfade base fades
 * between. This class adds only the article and overlay data that every overlay view exposes.
 */
package hk.gov.zalsavia.HKLandslides.content.overlays;

import android.content.Context;

import hk.gov.zalsavia.HKLandslides.content.AssetView;
import hk.gov.zalsavia.HKLandslides.content.CrossfadeView;
import hk.gov.zalsavia.HKLandslides.content.LoadPriority;
import hk.gov.zalsavia.HKLandslides.foliomodel.Overlay;
import hk.gov.zalsavia.HKLandslides.model.Article;
import hk.gov.zalsavia.HKLandslides.signal.SignalFactory;

/**
 * An image overlay's layers (thumbnail, image, viewport), fading to the best one ready.
 */
public class CrossfadeOverlayView extends CrossfadeView implements IOverlayView {
    private final Article _article;
    private final Overlay _data;

    public CrossfadeOverlayView(Context context, LoadPriority.ContentType contentType, ImageOverlayView thumbnail,
            IOverlayView image, ImageOverlayView viewport, SignalFactory signalFactory, Article article, Overlay data, int fadeDuration) {
        // The middle layer is typed as an overlay view but must also be an AssetView, or this cast
        // throws during construction.
        super(context, contentType, thumbnail, (AssetView) image, viewport, signalFactory, fadeDuration);
        _article = article;
        _data = data;
    }

    @Override public Article getArticle() {
        return _article;
    }

    @Override public Overlay getData() {
        return _data;
    }
}
