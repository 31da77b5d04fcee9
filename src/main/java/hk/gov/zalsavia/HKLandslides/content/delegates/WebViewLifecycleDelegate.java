/*
 * Lifecycle for a content whose view is a WebView. Focus resumes the page and starts listening for
 * activity pauses. Unfocus pauses the page and stops listening. Exit far stops listening and
 * destroys the WebView. While the content is focused, a pause of the WebView's own activity pauses
 * the page as well.
 */
package hk.gov.zalsavia.HKLandslides.content.delegates;

import android.app.Activity;
import android.webkit.WebView;

import hk.gov.zalsavia.HKLandslides.content.IContent;
import hk.gov.zalsavia.HKLandslides.content.LoadPriority;
import hk.gov.zalsavia.HKLandslides.signal.Signal;
import hk.gov.zalsavia.HKLandslides.signal.SignalFactory;
import hk.gov.zalsavia.HKLandslides.utils.ActivityLifecycleService;

/**
 * The lifecycle of a content whose view is a WebView: its page is paused with its activity and
 * while unfocused, and destroyed on exit far.
 */
public class WebViewLifecycleDelegate extends ContentLifecycleDelegate {
    private final WebView _webView;
    private final ActivityLifecycleService _activityLifecycleService;

    private final Signal.Handler<Activity> _activityPausedHandler = new Signal.Handler<Activity>() {
        @Override public void onDispatch(Activity activity) {
            // Only the activity that hosts this WebView counts; pauses of any other activity are
            // ignored.
            if (activity == _webView.getContext()) {
                _webView.onPause();
            }
        }
    };

    public WebViewLifecycleDelegate(IContent content, LoadPriority.ContentType contentType, SignalFactory signalFactory, ActivityLifecycleService activityLifecycleService) {
        super(content, contentType, signalFactory);
        // The content's view must be a WebView, or this cast throws during construction.
        _webView = (WebView) content.getView();
        _activityLifecycleService = activityLifecycleService;
    }

    @Override public void onFocus() {
        super.onFocus();
        // The handler is attached only while focused; unfocus and exit detach it again.
        _activityLifecycleService.getActivityPausedSignal().add(_activityPausedHandler);
        _webView.onResume();
    }

    @Override public void onUnfocus() {
        super.onUnfocus();
        _activityLifecycleService.getActivityPausedSignal().remove(_activityPausedHandler);
        _webView.onPause();
    }

    @Override public void onExitFar() {
        super.onExitFar();
        // Detached here too because exit can come without a prior unfocus, and the handler must
        // not reach the WebView once it is destroyed.
        _activityLifecycleService.getActivityPausedSignal().remove(_activityPausedHandler);
        _webView.destroy();
    }
}
