/*
 * Turns a folio tile into displayable content, choosing the view by the runtime type of the tile's
 * content asset. Raster content becomes a CrossfadeView with an optional thumbnail background and
 * a foreground. PDF content adds a third viewport layer, and both PDF layers are drawn by
 * renderers built from the same asset. HTML content becomes an HtmlAssetView that takes the
 * article's anchor and trust flag. The single shared instance gets its collaborators through field
 * injection after construction, so contentForTile is only usable once injection has finished.
 */
package hk.gov.zalsavia.HKLandslides.content;

import android.content.Context;

import hk.gov.zalsavia.HKLandslides.debug.log.DpsLog;
import hk.gov.zalsavia.HKLandslides.debug.log.DpsLogCategory;
import hk.gov.zalsavia.HKLandslides.foliomodel.HtmlAsset;
import hk.gov.zalsavia.HKLandslides.foliomodel.PdfAsset;
import hk.gov.zalsavia.HKLandslides.foliomodel.RasterAsset;
import hk.gov.zalsavia.HKLandslides.foliomodel.Tile;
import hk.gov.zalsavia.HKLandslides.folioview.controller.FolioViewUtils;
import hk.gov.zalsavia.HKLandslides.folioview.model.FolioViewModel;
import hk.gov.zalsavia.HKLandslides.image.BitmapFactory;
import hk.gov.zalsavia.HKLandslides.model.Article;
import hk.gov.zalsavia.HKLandslides.pdf.PdfManager;
import hk.gov.zalsavia.HKLandslides.signal.SignalFactory;
import hk.gov.zalsavia.HKLandslides.utils.ActivityLifecycleService;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ContentFactory {
    /**
     * Set by ContentFactory$$InjectAdapter.injectMembers and stay null until then; only the
     * renderer, signal and lifecycle services are read in this class.
     */
    @Inject RendererFactory _rendererFactory;
    @Inject FolioViewUtils _folioViewUtils;
    @Inject BitmapFactory _bitmapFactory;
    @Inject PdfManager _pdfManager;
    @Inject FolioViewModel _folioViewModel;
    @Inject SignalFactory _signalFactory;
    @Inject ActivityLifecycleService _activityLifecycleService;




    //------------------------------------------ Public API ------------------------------------------
    @Inject
    public ContentFactory() {
    }
    /**
     * Returns null when the tile is null or when its content is none of the three asset types, so
     * callers must handle a null result. The instanceof checks run in order and the first match
     * wins.
     */
    public IContent contentForTile(final Article article, final Tile tile, final Context context) {
        IContent result = null;
        if (tile != null) {
            // Only a raster thumbnail can serve as a background; a thumbnail of any other type, or
            // none, becomes null and the tile gets no background layer.
            RasterAsset browseThumbnail = tile.browseThumbnail instanceof RasterAsset ?
                (RasterAsset)tile.browseThumbnail : null;
            if (tile.content instanceof RasterAsset) {
                result = contentForRasterAsset(article, (RasterAsset)tile.content, browseThumbnail, context);
            } else if (tile.content instanceof PdfAsset) {
                result = contentForPdfAsset(article, (PdfAsset)tile.content, browseThumbnail, context);
            } else if (tile.content instanceof HtmlAsset) {
                result = contentForHtmlAsset(article, (HtmlAsset)tile.content, browseThumbnail, context);
            }
        }
        return result;
    }




    //---------------------------------- Implementation - Folio View ---------------------------------
    private CrossfadeView contentForRasterAsset(final Article article, final RasterAsset asset, final RasterAsset browseThumbnail, final Context context) {
        // With no thumbnail the background stays null and is passed to CrossfadeView as is, so no
        // renderer is requested for it.
        AssetView backgroundView = browseThumbnail == null ? null : new AssetView(
            context,
            browseThumbnail,
            _rendererFactory.rendererForAsset(article, browseThumbnail),
            LoadPriority.ContentType.TILE_BACKGROUND,
            _signalFactory
        );

        AssetView foregroundView = new AssetView(
            context,
            asset,
            _rendererFactory.rendererForAsset(article, asset),
            LoadPriority.ContentType.TILE_FOREGROUND,
            _signalFactory
        );

        // Raster tiles have no viewport layer, so null takes that slot, and the last argument is
        // -1 for every raster and PDF tile.
        return new CrossfadeView(
            context,
            LoadPriority.ContentType.TILE_BACKGROUND,
            backgroundView,
            foregroundView,
            null,
            _signalFactory,
            -1
        );
    }
    private CrossfadeView contentForPdfAsset(final Article article, final PdfAsset asset, final RasterAsset browseThumbnail, final Context context) {
        // The second placeholder prints null when the tile has no raster thumbnail, which avoids
        // dereferencing a missing uri.
        DpsLog.d(DpsLogCategory.FOLIO_VIEW, "%s -- %s", asset.uri.toString(),
            browseThumbnail == null ? null : browseThumbnail.uri.toString());
        AssetView backgroundView = browseThumbnail == null ? null : new AssetView(
            context,
            browseThumbnail,
            _rendererFactory.rendererForAsset(article, browseThumbnail),
            LoadPriority.ContentType.TILE_BACKGROUND,
            _signalFactory
        );
        // The foreground and viewport layers wrap the same PDF asset. Their renderers differ only
        // in the fourth rendererForPdfAsset argument, false here and true for the viewport.
        AssetView foregroundView = new AssetView(
            context,
            asset,
            _rendererFactory.rendererForPdfAsset(article, asset, false, false),
            LoadPriority.ContentType.TILE_FOREGROUND,
            _signalFactory
        );
        AssetView viewportView = new AssetView(
            context,
            asset,
            _rendererFactory.rendererForPdfAsset(article, asset, false, true),
            LoadPriority.ContentType.TILE_VIEWPORT,
            _signalFactory
        );
        return new CrossfadeView(
            context,
            LoadPriority.ContentType.TILE_BACKGROUND,
            backgroundView,
            foregroundView,
            viewportView,
            _signalFactory,
            -1
        );
    }
    private IContent contentForHtmlAsset(final Article article, final HtmlAsset asset, final RasterAsset browseThumbnail, final Context context) {
        DpsLog.v(DpsLogCategory.HTML, "contentForHtmlAsset");
        // The named anchor and trust flag are read from the article each time this runs, once for
        // each HTML tile built.
        return new HtmlAssetView(
            context,
            asset,
            LoadPriority.ContentType.TILE_FOREGROUND,
            article.getAndResetNamedAnchor(),
            article.isTrustedContent(),
            _signalFactory,
            _activityLifecycleService
        );
    }
}
