package hk.gov.zalsavia.HKLandslides.content;

import android.graphics.Bitmap;

import hk.gov.zalsavia.HKLandslides.foliomodel.Asset;
import hk.gov.zalsavia.HKLandslides.foliomodel.PdfAsset;
import hk.gov.zalsavia.HKLandslides.image.BitmapFactory;
import hk.gov.zalsavia.HKLandslides.model.Article;
import hk.gov.zalsavia.HKLandslides.pdf.PdfManager;

import java.io.File;
import java.io.IOException;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Makes the renderers that turn an asset's file into a bitmap.
 */
@Singleton
public class RendererFactory {
    // The viewport layer renders PDF pages at this many times their size in points.
    private static final float VIEWPORT_SCALE = 2f;

    @Inject BitmapFactory _bitmapFactory;
    @Inject PdfManager _pdfManager;

    @Inject
    public RendererFactory() {
    }

    /**
     * A raster asset's decoded file.
     */
    public AssetRenderer rendererForAsset(Article article, final Asset asset) {
        return new AssetRenderer() {
            @Override public Bitmap render() throws IOException {
                return _bitmapFactory.decodeFile(new File(asset.uri.getPath()));
            }
        };
    }

    /**
     * The PDF's first page: transparent for overlays (else on white), sharper for the viewport layer.
     */
    public AssetRenderer rendererForPdfAsset(Article article, final PdfAsset asset, final boolean transparent, final boolean viewport) {
        return new AssetRenderer() {
            @Override public Bitmap render() throws IOException {
                return _pdfManager.renderFirstPage(new File(asset.uri.getPath()), viewport ? VIEWPORT_SCALE : 1f, transparent);
            }
        };
    }
}
