/*
 * Shows a web page inside an overlay's frame with JavaScript on. A file-scheme page also gets file
 * access and a ReadingApiMediator attached. The view loads the URL remembered in the data store
 * under the overlay's id, falling back to the overlay's own URI. A WebViewLifecycleDelegate
 * handles the lifecycle, and when the view moves far it first stores the current URL, so the next
 * build of this overlay reopens that page. The view is marked ready at construction.
 */
package hk.gov.zalsavia.HKLandslides.content.overlays.web;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import hk.gov.zalsavia.HKLandslides.content.LoadPriority;
import hk.gov.zalsavia.HKLandslides.content.delegates.IContentLifecycle;
import hk.gov.zalsavia.HKLandslides.content.delegates.WebViewLifecycleDelegate;
import hk.gov.zalsavia.HKLandslides.content.overlays.IOverlayDataStore;
import hk.gov.zalsavia.HKLandslides.content.overlays.IOverlayView;
import hk.gov.zalsavia.HKLandslides.foliomodel.Overlay;
import hk.gov.zalsavia.HKLandslides.foliomodel.WebviewOverlay;
import hk.gov.zalsavia.HKLandslides.jsapi.ReadingApiMediator;
import hk.gov.zalsavia.HKLandslides.model.Article;
import hk.gov.zalsavia.HKLandslides.signal.SignalFactory;
import hk.gov.zalsavia.HKLandslides.utils.ActivityLifecycleService;

/**
 * A web page in the overlay's frame; a page of the folio gets the reading API. The page last shown
 * is kept in the data store. Paused with its activity and while unfocused.
 */
public class WebOverlayView extends WebView implements IOverlayView {
    private final Article _article;
    private final WebviewOverlay _data;
    private final WebViewLifecycleDelegate _delegate;

    public WebOverlayView(Context context, Article article, final WebviewOverlay data, final IOverlayDataStore dataStore,
            ActivityLifecycleService activityLifecycleService, SignalFactory signalFactory) {
        super(context);
        _article = article;
        _data = data;
        // A default WebViewClient makes link navigation load inside this WebView instead of being
        // handed to another app.
        setWebViewClient(new WebViewClient());
        getSettings().setJavaScriptEnabled(true);
        // Only file-scheme pages get file access and the reading API; http and https pages get
        // neither.
        if ("file".equals(data.uri.getScheme())) {
            getSettings().setAllowFileAccess(true);
            // No reference is kept; the mediator is created for its effect on this view.
            new ReadingApiMediator(this);
        }
        // A URL stored by an earlier onExitFar takes precedence over the overlay's own URI.
        String url = (String) dataStore.get(data.id);
        loadUrl(url != null ? url : data.uri.toString());
        _delegate = new WebViewLifecycleDelegate(this, LoadPriority.ContentType.OVERLAY, signalFactory, activityLifecycleService) {
            @Override public void onExitFar() {
                // getUrl is read before super.onExitFar runs, ahead of anything the delegate does
                // when the view moves far.
                dataStore.put(data.id, getUrl());
                super.onExitFar();
            }
        };
        // Marked READY at construction, before the page has finished loading.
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
