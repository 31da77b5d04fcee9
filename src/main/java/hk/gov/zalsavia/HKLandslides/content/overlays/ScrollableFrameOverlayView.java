/*
 * Wraps one image asset in a vertical ScrollView, so a picture taller than the overlay's frame can
 * be scrolled inside it. The constructor gets the renderer factory from the application graph,
 * builds an AssetView for the image with overlay load priority, and adds it at full width and
 * natural height. A group lifecycle delegate takes that single image as its only child. The
 * image's ready-to-display signal copies the image's ready state onto the group delegate, so this
 * overlay reports exactly the readiness its image reports.
 */
package hk.gov.zalsavia.HKLandslides.content.overlays;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import hk.gov.zalsavia.HKLandslides.MainApplication;
import hk.gov.zalsavia.HKLandslides.content.AssetView;
import hk.gov.zalsavia.HKLandslides.content.IContent;
import hk.gov.zalsavia.HKLandslides.content.LoadPriority;
import hk.gov.zalsavia.HKLandslides.content.RendererFactory;
import hk.gov.zalsavia.HKLandslides.content.delegates.ContentGroupLifecycleDelegate;
import hk.gov.zalsavia.HKLandslides.content.delegates.ContentLifecycleDelegate;
import hk.gov.zalsavia.HKLandslides.content.delegates.IContentLifecycle;
import hk.gov.zalsavia.HKLandslides.foliomodel.Overlay;
import hk.gov.zalsavia.HKLandslides.foliomodel.ScrollableFrameOverlay;
import hk.gov.zalsavia.HKLandslides.model.Article;
import hk.gov.zalsavia.HKLandslides.model.Orientation;
import hk.gov.zalsavia.HKLandslides.signal.Signal;
import hk.gov.zalsavia.HKLandslides.signal.SignalFactory;

import java.util.Collections;

/**
 * An image as wide as the frame, scrolled up and down inside it; as ready as the image.
 */
public class ScrollableFrameOverlayView extends ScrollView implements IOverlayView {
    private final Article _article;
    private final ScrollableFrameOverlay _data;
    private final ContentLifecycleDelegate _delegate;

    public ScrollableFrameOverlayView(Context context, Article article, ScrollableFrameOverlay data, Orientation orientation, SignalFactory signalFactory) {
        super(context);
        _article = article;
        _data = data;
        // The renderer factory is taken from the application-wide graph, not passed in, so the
        // application and its graph must exist before this view is built.
        RendererFactory renderers = MainApplication.getApplication().getApplicationGraph().get(RendererFactory.class);
        final AssetView image = new AssetView(context, data.image, renderers.rendererForAsset(article, data.image),
                LoadPriority.ContentType.OVERLAY, signalFactory);
        // WRAP_CONTENT height lets the image grow past the frame, which gives the ScrollView
        // something to scroll; MATCH_PARENT fits it to the frame's width.
        addView(image, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        _delegate = new ContentGroupLifecycleDelegate(this, LoadPriority.ContentType.OVERLAY, signalFactory, Collections.singletonList(image));
        // The handler is registered after _delegate is assigned on the line above, so it never
        // runs against an unset field.
        image.getLifecycleDelegate().addReadyToDisplayHandler(new Signal.Handler<IContent>() {
            @Override public void onDispatch(IContent content) {
                // The state is read from the dispatched content, which is the image, and copied as
                // is, whether it is a preview or a full ready state.
                _delegate.setReadyState(content.getLifecycleDelegate().getReadyState());
            }
        });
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
