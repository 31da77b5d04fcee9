/*
 * Hosts one HTML asset in a WebView driven by a WebView lifecycle delegate. The URL is fixed at
 * construction, and the first near or in-view callback loads it. Readiness is reported by the
 * WebViewClient when a page finishes loading.
 */
package hk.gov.zalsavia.HKLandslides.content;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import hk.gov.zalsavia.HKLandslides.content.delegates.IContentLifecycle;
import hk.gov.zalsavia.HKLandslides.content.delegates.WebViewLifecycleDelegate;
import hk.gov.zalsavia.HKLandslides.debug.log.DpsLog;
import hk.gov.zalsavia.HKLandslides.debug.log.DpsLogCategory;
import hk.gov.zalsavia.HKLandslides.foliomodel.HtmlAsset;
import hk.gov.zalsavia.HKLandslides.folioview.controller.WindowLocation;
import hk.gov.zalsavia.HKLandslides.jsapi.ReadingApiMediator;
import hk.gov.zalsavia.HKLandslides.signal.SignalFactory;
import hk.gov.zalsavia.HKLandslides.utils.ActivityLifecycleService;

/**
 * An HTML page tile: loads its file (at the named anchor) once near, READY when the page has
 * finished loading; paused with its activity and while unfocused.
 */
public class HtmlAssetView extends WebView implements IContent {
    private final String _url;
    private final WebViewLifecycleDelegate _delegate;
    private boolean _loadStarted = false;

    public HtmlAssetView(Context context, HtmlAsset asset, LoadPriority.ContentType contentType, String namedAnchor, boolean trusted, SignalFactory signalFactory, ActivityLifecycleService activityLifecycleService) {
        super(context);
        // Example: an asset uri ending in page.html with anchor intro becomes page.html#intro. A
        // null anchor keeps the uri as it is; buildUpon replaces any fragment already present.
        _url = namedAnchor == null ? asset.uri.toString() : asset.uri.buildUpon().fragment(namedAnchor).build().toString();
        getSettings().setJavaScriptEnabled(true);
        getSettings().setAllowFileAccess(true);
        setWebViewClient(new WebViewClient() {
            @Override public void onPageFinished(WebView view, String url) {
                DpsLog.v(DpsLogCategory.HTML, "onPageFinished %s", url);
                // This runs for each page load that finishes, so READY is set again after any
                // later navigation.
                _delegate.setReadyState(IContentLifecycle.ReadyState.READY);
            }
        });
        if (trusted) {
            // Only trusted content gets a ReadingApiMediator on this view; this class keeps no
            // reference to it.
            new ReadingApiMediator(this);
        }
        // _delegate is assigned after setWebViewClient, but the client reads it only when a page
        // finishes, and a page loads only after this delegate calls load.
        _delegate = new WebViewLifecycleDelegate(this, contentType, signalFactory, activityLifecycleService) {
            @Override public void onNear(int pagesSinceInsertion, WindowLocation location) {
                super.onNear(pagesSinceInsertion, location);
                load();
            }

            @Override public void onInView() {
                super.onInView();
                load();
            }
        };
    }

    @Override public View getView() {
        return this;
    }

    @Override public IContentLifecycle getLifecycleDelegate() {
        return _delegate;
    }

    private void load() {
        // _loadStarted is never reset, so a view that leaves and comes back is not reloaded by
        // this method.
        if (!_loadStarted) {
            _loadStarted = true;
            loadUrl(_url);
        }
    }
}
