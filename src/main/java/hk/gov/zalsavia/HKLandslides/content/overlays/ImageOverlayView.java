/*
 * One layer of an image overlay: an AssetView that renders its asset through the given renderer,
 * plus the article and overlay data every overlay view exposes. Through fillBounds the caller
 * decides whether the bitmap is stretched to the view.
 */
package hk.gov.zalsavia.HKLandslides.content.overlays;

import android.content.Context;

import hk.gov.zalsavia.HKLandslides.content.AssetRenderer;
import hk.gov.zalsavia.HKLandslides.content.AssetView;
import hk.gov.zalsavia.HKLandslides.content.LoadPriority;
import hk.gov.zalsavia.HKLandslides.foliomodel.Asset;
import hk.gov.zalsavia.HKLandslides.foliomodel.ImageOverlay;
import hk.gov.zalsavia.HKLandslides.foliomodel.Overlay;
import hk.gov.zalsavia.HKLandslides.model.Article;
import hk.gov.zalsavia.HKLandslides.model.Orientation;
import hk.gov.zalsavia.HKLandslides.signal.SignalFactory;

/**
 * One layer of an image overlay; a raster fills its bounds, a PDF page keeps its proportions.
 */
public class ImageOverlayView extends AssetView implements IOverlayView {
    private final Article _article;
    private final ImageOverlay _data;

    public ImageOverlayView(Context context, Article article, ImageOverlay data, Asset asset, Orientation orientation,
            AssetRenderer renderer, LoadPriority.ContentType contentType, SignalFactory signalFactory, boolean fillBounds) {
        super(context, asset, renderer, contentType, signalFactory);
        _article = article;
        _data = data;
        // Without fillBounds the scale type set by AssetView is kept, so the image is not
        // distorted.
        if (fillBounds) {
            setScaleType(ScaleType.FIT_XY);
        }
    }

    @Override public Article getArticle() {
        return _article;
    }

    @Override public Overlay getData() {
        return _data;
    }
}
