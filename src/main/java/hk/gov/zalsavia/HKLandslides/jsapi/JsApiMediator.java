package hk.gov.zalsavia.HKLandslides.jsapi;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import hk.gov.zalsavia.HKLandslides.MainApplication;
import hk.gov.zalsavia.HKLandslides.debug.log.DpsLog;
import hk.gov.zalsavia.HKLandslides.debug.log.DpsLogCategory;
import hk.gov.zalsavia.HKLandslides.utils.concurrent.ThreadUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Joins a WebView's page to the services in _services. The page calls the JavaScript object
 * "jsApi": jsApi.ready() once it listens, jsApi.call(path, jsonString) for a service's method. The
 * app answers with DOM CustomEvents on document whose detail is the JSON: the ready event carries
 * an array of every service's init JSON, the actions event one update.
 */
public abstract class JsApiMediator {
    public static final String JAVASCRIPT_INTERFACE_NAME = "jsApi";

    @Inject ThreadUtils _threadUtils;

    protected final Map<String, JsApiService> _services = new LinkedHashMap<String, JsApiService>();
    private final WebView _webView;

    public JsApiMediator(final WebView view) {
        // Subclass fields are injected here, before the subclass constructor reads them.
        MainApplication.getApplication().getApplicationGraph().inject(this);
        _webView = view;
        _webView.getSettings().setJavaScriptEnabled(true);
        _webView.addJavascriptInterface(new JavascriptBridge(), JAVASCRIPT_INTERFACE_NAME);
    }

    protected abstract String getJsApiReadyEventType();

    protected abstract String getJsApiActionsEventType();

    void sendUpdate(JSONObject update) {
        fireEvent(getJsApiActionsEventType(), update.toString());
    }

    private void fireEvent(String type, String json) {
        final String script = "document.dispatchEvent(new CustomEvent('" + type + "', {detail: " + json + "}));";
        _threadUtils.runOnUiThread(new Runnable() {
            @Override public void run() {
                _webView.evaluateJavascript(script, null);
            }
        });
    }

    /** Called by the page, on a background thread; the work runs on the UI thread. */
    public final class JavascriptBridge {
        @JavascriptInterface
        public void ready() {
            _threadUtils.runOnUiThread(new Runnable() {
                @Override public void run() {
                    JSONArray initJson = new JSONArray();
                    for (JsApiService service : _services.values()) {
                        service._mediator = JsApiMediator.this;
                        initJson.put(service.onActivate());
                    }
                    fireEvent(getJsApiReadyEventType(), initJson.toString());
                }
            });
        }

        @JavascriptInterface
        public void call(final String path, final String data) {
            _threadUtils.runOnUiThread(new Runnable() {
                @Override public void run() {
                    JsApiService service = _services.get(path);
                    if (service == null) {
                        DpsLog.w(DpsLogCategory.JS_BRIDGE, "No service at path %s", path);
                        return;
                    }
                    try {
                        service._mediator = JsApiMediator.this;
                        service.call(new JsApiAction(new JSONObject(data)));
                    } catch (JSONException e) {
                        DpsLog.w(DpsLogCategory.JS_BRIDGE, e, "Bad data for %s", path);
                    }
                }
            });
        }
    }
}
