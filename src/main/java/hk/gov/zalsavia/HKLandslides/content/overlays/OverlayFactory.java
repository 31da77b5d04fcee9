/*
 * Turns overlay model objects from an article into IOverlayView views. contentForOverlay tests the
 * model's runtime type and either builds the view directly, passing the services that view type
 * needs, or hands off to a helper. Image overlays may be wrapped in a crossfade view that combines
 * thumbnail, main and PDF viewport layers, and hyperlinks are rewritten as a generated
 * ButtonOverlay with a click binding that opens the link. Multi-state overlays receive this
 * factory so they can call back into createStateView. Every service field is filled by the Dagger
 * adapter after construction, so instances must come from the object graph.
 */
package hk.gov.zalsavia.HKLandslides.content.overlays;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import hk.gov.zalsavia.HKLandslides.MainApplication;
import hk.gov.zalsavia.HKLandslides.R;
import hk.gov.zalsavia.HKLandslides.analytics.overlays.OverlayTracker;
import hk.gov.zalsavia.HKLandslides.content.LoadPriority;
import hk.gov.zalsavia.HKLandslides.content.MediaPlaybackManager;
import hk.gov.zalsavia.HKLandslides.content.RendererFactory;
import hk.gov.zalsavia.HKLandslides.content.overlays.binding.OverlayBindingActionService;
import hk.gov.zalsavia.HKLandslides.content.overlays.web.WebOverlayView;
import hk.gov.zalsavia.HKLandslides.debug.log.DpsLog;
import hk.gov.zalsavia.HKLandslides.debug.log.DpsLogCategory;
import hk.gov.zalsavia.HKLandslides.foliomodel.Asset;
import hk.gov.zalsavia.HKLandslides.foliomodel.AudioOverlay;
import hk.gov.zalsavia.HKLandslides.foliomodel.ButtonOverlay;
import hk.gov.zalsavia.HKLandslides.foliomodel.Dimension;
import hk.gov.zalsavia.HKLandslides.foliomodel.HyperlinkOverlay;
import hk.gov.zalsavia.HKLandslides.foliomodel.ImageOverlay;
import hk.gov.zalsavia.HKLandslides.foliomodel.ImagePanOverlay;
import hk.gov.zalsavia.HKLandslides.foliomodel.ImageSequenceOverlay;
import hk.gov.zalsavia.HKLandslides.foliomodel.MultiStateOverlay;
import hk.gov.zalsavia.HKLandslides.foliomodel.OnEventOverlayBinding;
import hk.gov.zalsavia.HKLandslides.foliomodel.OpenLinkAction;
import hk.gov.zalsavia.HKLandslides.foliomodel.Overlay;
import hk.gov.zalsavia.HKLandslides.foliomodel.PdfAsset;
import hk.gov.zalsavia.HKLandslides.foliomodel.RasterAsset;
import hk.gov.zalsavia.HKLandslides.foliomodel.ScrollableFrameOverlay;
import hk.gov.zalsavia.HKLandslides.foliomodel.VideoOverlay;
import hk.gov.zalsavia.HKLandslides.foliomodel.WebviewOverlay;
import hk.gov.zalsavia.HKLandslides.folioview.controller.FolioViewUtils;
import hk.gov.zalsavia.HKLandslides.folioview.model.FolioViewModel;
import hk.gov.zalsavia.HKLandslides.folioview.model.VideoOverlayViewModel;
import hk.gov.zalsavia.HKLandslides.image.BitmapFactory;
import hk.gov.zalsavia.HKLandslides.model.Article;
import hk.gov.zalsavia.HKLandslides.model.Orientation;
import hk.gov.zalsavia.HKLandslides.pdf.PdfManager;
import hk.gov.zalsavia.HKLandslides.signal.SignalFactory;
import hk.gov.zalsavia.HKLandslides.utils.ActivityLifecycleService;
import hk.gov.zalsavia.HKLandslides.utils.BitmapUtils;
import hk.gov.zalsavia.HKLandslides.utils.MediaUtils;
import hk.gov.zalsavia.HKLandslides.utils.concurrent.BackgroundExecutor;
import hk.gov.zalsavia.HKLandslides.utils.concurrent.ThreadUtils;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class OverlayFactory {

    /**
     * The injected fields are package-private so the adapter in this package can assign them
     * directly, and they stay null until injection completes.
     */
    @Inject
    RendererFactory _rendererFactory;

    @Inject
    FolioViewUtils _folioViewUtils;

    @Inject
    BitmapFactory _bitmapFactory;

    @Inject
    PdfManager _pdfManager;

    @Inject
    FolioViewModel _folioViewModel;

    @Inject
    ThreadUtils _threadUtils;

    @Inject
    SignalFactory _signalFactory;

    @Inject
    ActivityLifecycleService _activityLifecycleService;

    @Inject
    OverlayBindingActionService _bindingService;

    @Inject
    BitmapUtils _bitmapUtils;

    @Inject
    BackgroundExecutor _executor;

    @Inject
    MediaPlaybackManager _mediaManager;

    @Inject
    MediaUtils _mediaUtils;

    /**
     * The branches are tried in order and the first instanceof match wins, so if one model class
     * extends another, the subclass test must come first. A null data argument matches none of the
     * tests and falls through to the final null return, as does any model type not listed here.
     */
    public IOverlayView contentForOverlay(
            Context context,
            Article article,
            Overlay data,
            IOverlayDataStore dataStore,
            Orientation orientation) {

        if (data instanceof ImageOverlay) {
            ImageOverlay overlay = (ImageOverlay) data;
            return contentForImageOverlay(context, article, overlay, orientation);
        }
        else if (data instanceof HyperlinkOverlay) {
            HyperlinkOverlay overlay = (HyperlinkOverlay) data;
            return contentForHyperlinkOverlay(context, article, overlay, dataStore, orientation);
        }
        else if (data instanceof MultiStateOverlay) {
            MultiStateOverlay overlay = (MultiStateOverlay) data;
            return contentForContainerOverlay(context, article, overlay, dataStore, orientation);
        }
        else if (data instanceof ButtonOverlay) {
            ButtonOverlay overlay = (ButtonOverlay) data;
            return contentForButtonOverlay(context, article, overlay, dataStore, orientation);
        }
        else if (data instanceof WebviewOverlay) {
            WebviewOverlay overlay = (WebviewOverlay) data;
            return new WebOverlayView(context, article, overlay, dataStore, _activityLifecycleService, _signalFactory);
        }
        else if (data instanceof VideoOverlay) {
            // This branch does not hand the model to the view. It asks FolioViewModel for the
            // overlay's view model and casts it, so the cast throws ClassCastException if the
            // lookup returns a non-null object of another type.
            return new VideoOverlayView(
                    context,
                    article,
                    (VideoOverlayViewModel) _folioViewModel.getOverlay(data, article),
                    orientation,
                    _bindingService,
                    _activityLifecycleService,
                    _signalFactory);
        }
        else if (data instanceof ScrollableFrameOverlay) {
            ScrollableFrameOverlay overlay = (ScrollableFrameOverlay) data;
            return new ScrollableFrameOverlayView(
                    context,
                    article,
                    overlay,
                    orientation,
                    _signalFactory);
        }
        else if (data instanceof ImageSequenceOverlay) {
            // ImageSequenceOverlayView takes the article before the context, unlike the other
            // views built directly in this method.
            ImageSequenceOverlay overlay = (ImageSequenceOverlay) data;
            return new ImageSequenceOverlayView(
                    article,
                    overlay,
                    context,
                    orientation,
                    _bitmapUtils,
                    _activityLifecycleService);
        }
        else if (data instanceof ImagePanOverlay) {
            ImagePanOverlay overlay = (ImagePanOverlay) data;

            return new ImagePanOverlayView(context, article, overlay, orientation, _signalFactory);
        }
        else if (data instanceof AudioOverlay) {
            AudioOverlay overlay = (AudioOverlay) data;
            return new AudioOverlayView(
                    context,
                    article,
                    overlay,
                    orientation,
                    _bindingService,
                    _executor,
                    _activityLifecycleService,
                    _threadUtils,
                    _mediaUtils,
                    _mediaManager,
                    _bitmapFactory,
                    _bitmapUtils,
                    _signalFactory);
        }
        else {
            // Callers must handle null, which the image and hyperlink helpers also return when the
            // current orientation has no asset or bounds.
            return null;
        }
    }

    /**
     * Builds up to three ImageOverlayView layers for the requested orientation's asset. It returns
     * the main layer alone when no other layer exists, otherwise a CrossfadeOverlayView around all
     * the layers, and null when that orientation has no asset.
     */
    private IOverlayView contentForImageOverlay(
            Context context,
            Article article,
            ImageOverlay data,
            Orientation orientation) {

        Asset asset = null;
        Asset thumbnail = null;
        // Any orientation other than PORTRAIT takes the landscape asset and thumbnail.
        if (orientation == Orientation.PORTRAIT) {
            asset = data.portraitAsset;
            thumbnail = data.portraitPdfThumbnail;
        }
        else {
            asset = data.landscapeAsset;
            thumbnail = data.landscapePdfThumbnail;
        }

        // A missing asset gives a logged warning and no view, so the overlay is simply absent in
        // that orientation.
        if (asset == null) {
            DpsLog.w(DpsLogCategory.OVERLAYS,
                    "OverlayFactory.contentForImageOverlay asset is NULL for %s",
                    orientation);
            return null;
        }
        else {
            final boolean isPdf = asset instanceof PdfAsset;

            // A thumbnail layer exists only when the model has a thumbnail for this orientation,
            // and it loads at OVERLAY_BACKGROUND priority. For a PDF asset it is rendered from the
            // thumbnail itself; for other assets the renderer is made from the main asset.
            final ImageOverlayView thumbnailView = thumbnail != null
                    ? new ImageOverlayView(context, article, data, thumbnail, orientation,
                    isPdf
                            ? _rendererFactory.rendererForAsset(article, thumbnail)
                            : _rendererFactory.rendererForAsset(article, asset),
                    LoadPriority.ContentType.OVERLAY_BACKGROUND,
                    _signalFactory, !isPdf) : null;
            // The main layer always exists and loads at OVERLAY priority. A PDF asset goes through
            // rendererForPdfAsset with flags true and false, and any other asset through
            // rendererForAsset.
            IOverlayView overlayView =
                    new ImageOverlayView(context, article, data, asset, orientation,
                            isPdf
                                    ? _rendererFactory.rendererForPdfAsset(article, (PdfAsset) asset, true, false)
                                    : _rendererFactory.rendererForAsset(article, asset),
                            LoadPriority.ContentType.OVERLAY,
                            _signalFactory, !isPdf);
            // The viewport layer is made only for PDF assets. It renders the same asset with the
            // second flag set to true and loads at OVERLAY_VIEWPORT priority.
            final ImageOverlayView viewportView = isPdf ? (new ImageOverlayView(context, article, data, asset, orientation,
                    _rendererFactory.rendererForPdfAsset(article, (PdfAsset) asset, true, true),
                    LoadPriority.ContentType.OVERLAY_VIEWPORT,
                    _signalFactory, !isPdf)) : null;
            // Wrapping happens when either extra layer exists. A raster asset with no thumbnail
            // returns the bare ImageOverlayView, and a raster asset with a thumbnail is wrapped
            // with a null viewport. A PDF asset is always wrapped, because it always has a
            // viewport layer.
            if (viewportView != null || thumbnailView != null) {
                overlayView = new CrossfadeOverlayView(
                        context,
                        LoadPriority.ContentType.OVERLAY,
                        thumbnailView,
                        overlayView,
                        viewportView,
                        _signalFactory,
                        article,
                        data,
                        -1);
            }

            // The description goes on the outermost view, which is the crossfade wrapper when one
            // was made, so it sits on the view actually returned.
            if (data.contentDescriptionForAutomation != null) {
                overlayView.getView().setContentDescription(data.contentDescriptionForAutomation);
            }

            return overlayView;
        }
    }

    /**
     * Hyperlinks reuse the button path: a ButtonOverlay with the same id and bounds gets a click
     * binding that opens the hyperlink's URI, and its images come from the up and down state URIs.
     * Returns null when the current orientation has no bounds.
     */
    private ButtonOverlayView contentForHyperlinkOverlay(
            Context context,
            Article article,
            HyperlinkOverlay data,
            IOverlayDataStore dataStore,
            Orientation orientation) {

        Rect bounds = null;
        if (orientation == Orientation.PORTRAIT) {
            bounds = data.portraitBounds;
        }
        else {
            bounds = data.landscapeBounds;
        }

        if (bounds == null) {
            return null;
        }

        // Both orientations' bounds are copied, even though only the current one was checked, so
        // the generated button matches the hyperlink in either orientation.
        ButtonOverlay overlay = new ButtonOverlay(data.id);
        overlay.portraitBounds = data.portraitBounds;
        overlay.landscapeBounds = data.landscapeBounds;
        overlay.contentDescriptionForAutomation = data.contentDescriptionForAutomation;

        OnEventOverlayBinding binding = new OnEventOverlayBinding(OnEventOverlayBinding.Type.CLICK);

        OpenLinkAction action = new OpenLinkAction(
                data.uri,
                data.requestNavigationConfirmation,
                data.openInApplication);
        binding.action = action;
        overlay.bindings.add(binding);

        // One RasterAsset serves as the normal image for both orientations, sized from the current
        // orientation's bounds. For example, portrait bounds of 200 by 50 give a 200 by 50 asset
        // that landscape also uses, and the down state below follows the same rule.
        if (data.upStateAssetUri != null) {
            overlay.portraitNormalAsset = overlay.landscapeNormalAsset = new RasterAsset(
                    data.upStateAssetUri, new Dimension(bounds.width(), bounds.height()));
        }

        if (data.downStateAssetUri != null) {
            overlay.portraitDownAsset = overlay.landscapeDownAsset = new RasterAsset(
                    data.downStateAssetUri, new Dimension(bounds.width(), bounds.height()));
        }

        ButtonOverlayView buttonOverlay = contentForButtonOverlay(context, article, overlay, dataStore, orientation);
        // contentForButtonOverlay never returns null, so the tracker can be reached without a
        // check. Own tracking is turned off on the generated button's tracker.
        buttonOverlay.getTracker().setOwnTrackingEnabled(false);
        return buttonOverlay;
    }

    private ButtonOverlayView contentForButtonOverlay(
            Context context,
            Article article,
            ButtonOverlay data,
            IOverlayDataStore dataStore,
            Orientation orientation) {

        return new ButtonOverlayView(
                article,
                data,
                dataStore,
                context,
                orientation,
                _bindingService,
                _rendererFactory,
                _signalFactory,
                _threadUtils,
                _bitmapUtils);
    }

    /**
     * The factory passes itself so the multi-state view can build its states through
     * createStateView. Each view gets its own PlaySlideshowTaskFactory instance.
     */
    private MultiStateOverlayView contentForContainerOverlay(
            Context context,
            Article article,
            MultiStateOverlay data,
            IOverlayDataStore dataStore,
            Orientation orientation) {

        return new MultiStateOverlayView(
                article,
                data,
                dataStore,
                context,
                orientation,
                this,
                _activityLifecycleService,
                new MultiStateOverlayView.PlaySlideshowTaskFactory(),
                _signalFactory,
                _threadUtils,
                _bindingService);
    }

    /**
     * Package-private and not reached from contentForOverlay. It hands this factory and the given
     * tracker to the StateView, so a state's contents can be built with the same factory and
     * services.
     */
    StateView createStateView(
            Context context,
            Article article,
            MultiStateOverlay.State state,
            IOverlayDataStore dataStore,
            Orientation orientation,
            OverlayTracker tracker) {

        return new StateView(
                context,
                article,
                state,
                dataStore,
                orientation,
                this,
                _folioViewUtils,
                _threadUtils,
                tracker,
                _signalFactory);
    }

    /**
     * Takes the package name from the application context, so no Context argument is needed, and
     * inflates the audio_notification layout resource.
     */
    RemoteViews getViewForAudioNotification() {

        return new RemoteViews(
                MainApplication.getAppContext().getPackageName(),
                R.layout.audio_notification);
    }

    NotificationCompat.Builder getBuilderForAudioNotification(Context context) {
        return new NotificationCompat.Builder(context);
    }
}
