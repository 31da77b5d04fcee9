package hk.gov.zalsavia.HKLandslides.content;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import hk.gov.zalsavia.HKLandslides.content.delegates.ContentLifecycleDelegate;
import hk.gov.zalsavia.HKLandslides.content.delegates.IContentLifecycle;
import hk.gov.zalsavia.HKLandslides.debug.log.DpsLog;
import hk.gov.zalsavia.HKLandslides.debug.log.DpsLogCategory;
import hk.gov.zalsavia.HKLandslides.foliomodel.HtmlAsset;
import hk.gov.zalsavia.HKLandslides.folioview.controller.WindowLocation;
import hk.gov.zalsavia.HKLandslides.jsapi.ReadingApiMediator;
import hk.gov.zalsavia.HKLandslides.signal.Signal;
import hk.gov.zalsavia.HKLandslides.signal.SignalFactory;
import hk.gov.zalsavia.HKLandslides.utils.ActivityLifecycleService;

/**
 * An HTML page tile: loads its file (at the named anchor) once near, READY when the page has
 * finished loading; paused with its activity and while unfocused.
 */
public class HtmlAssetView extends WebView implements IContent {
    private final String _url;
    private final ActivityLifecycleService _activityLifecycleService;
    private final ContentLifecycleDelegate _delegate;
    private boolean _loadStarted = false;

    private final Signal.Handler<Activity> _activityPausedHandler = new Signal.Handler<Activity>() {
        @Override public void onDispatch(Activity activity) {
            if (activity == getContext()) {
                onPause();
            }
        }
    };

    public HtmlAssetView(Context context, HtmlAsset asset, LoadPriority.ContentType contentType, String namedAnchor, boolean trusted, SignalFactory signalFactory, ActivityLifecycleService activityLifecycleService) {
        super(context);
        _url = namedAnchor == null ? asset.uri.toString() : asset.uri.buildUpon().fragment(namedAnchor).build().toString();
        _activityLifecycleService = activityLifecycleService;
        getSettings().setJavaScriptEnabled(true);
        getSettings().setAllowFileAccess(true);
        setWebViewClient(new WebViewClient() {
            @Override public void onPageFinished(WebView view, String url) {
                DpsLog.v(DpsLogCategory.HTML, "onPageFinished %s", url);
                _delegate.setReadyState(IContentLifecycle.ReadyState.READY);
            }
        });
        if (trusted) {
            new ReadingApiMediator(this);
        }
        _delegate = new ContentLifecycleDelegate(this, contentType, signalFactory) {
            @Override public void onNear(int pagesSinceInsertion, WindowLocation location) {
                super.onNear(pagesSinceInsertion, location);
                load();
            }

            @Override public void onInView() {
                super.onInView();
                load();
            }

            @Override public void onFocus() {
                super.onFocus();
                _activityLifecycleService.getActivityPausedSignal().add(_activityPausedHandler);
                onResume();
            }

            @Override public void onUnfocus() {
                super.onUnfocus();
                _activityLifecycleService.getActivityPausedSignal().remove(_activityPausedHandler);
                onPause();
            }

            @Override public void onExitFar() {
                super.onExitFar();
                _activityLifecycleService.getActivityPausedSignal().remove(_activityPausedHandler);
                destroy();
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
        if (!_loadStarted) {
            _loadStarted = true;
            loadUrl(_url);
        }
    }
}
