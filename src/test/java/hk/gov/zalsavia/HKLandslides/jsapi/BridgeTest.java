/*
 * Exercises the JavaScript bridge that a JsApiMediator registers on a WebView as "jsApi", in both
 * its reading and library forms. ready() builds a mediator on a plain WebView, takes the
 * registered bridge from the shadow WebView and calls ready() as a page would. Each test then
 * calls call(service, json) and reads the app's reply from the last script the shadow WebView
 * evaluated. That script has the form document.dispatchEvent(new CustomEvent(type, {detail:
 * ...})).
 */
package hk.gov.zalsavia.HKLandslides.jsapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Switch;

import hk.gov.zalsavia.HKLandslides.LibraryActivity;
import hk.gov.zalsavia.HKLandslides.MainApplication;
import hk.gov.zalsavia.HKLandslides.entitlement.EntitlementService;
import hk.gov.zalsavia.HKLandslides.library.settings.SettingsActivity;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
    private LibraryActivity _activity;
    private WebView _webView;
    private JsApiMediator.JavascriptBridge _page;

    @Before
    public void start() {
        _activity = Robolectric.buildActivity(LibraryActivity.class).setup().get();
        _webView = new WebView(_activity);
    }

    /** The mediator is made as trusted content or the banner makes it; the page says it is ready. */
    private void ready(boolean library) {
        if (library) {
            // The mediator is built only for its side effect of registering its bridge on the
            // WebView; the object itself is not kept.
            new LibraryApiMediator(_webView);
        } else {
            new ReadingApiMediator(_webView);
        }
        _page = (JsApiMediator.JavascriptBridge) shadowOf(_webView).getJavascriptInterface("jsApi");
        _page.ready();
    }

    /** The detail of the last event sent to the page, checking its type. */
    private String sent(String eventType) {
        String script = shadowOf(_webView).getLastEvaluatedJavascript();
        assertTrue(script, script.startsWith("document.dispatchEvent(new CustomEvent('" + eventType + "', {detail: "));
        // Cuts out the detail. 9 is the length of "{detail: ", and the last 4 characters, which
        // close the object and the calls, are dropped.
        return script.substring(script.indexOf("{detail: ") + 9, script.length() - 4);
    }

    @Test
    public void readyFiresAllSevenServicesInitJson() throws Exception {
        ready(false);
        // The reading mediator's ready event carries a JSON array with one entry per service, each
        // naming its path.
        JSONArray init = new JSONArray(sent("ReadingAPIReady"));
        Set<String> paths = new HashSet<String>();
        for (int i = 0; i < init.length(); i++) {
            paths.add(init.getJSONObject(i).getString("path"));
        }
        // Comparing sets checks which paths appear, not their order or whether one repeats.
        assertEquals(Set.of("readingService", "transactionService", "dialogService", "deviceService",
                "configurationService", "analyticsService", "folioDataService"), paths);
    }

    @Test
    public void onlyKnownCustomEventsAreTrackedAndAMissingMethodIsOnlyLogged() {
        ready(false);
        // customEvent3 must be logged with its variables and customEvent11 must not. The third
        // call has no method, so it only logs the JS_BRIDGE error.
        _page.call("analyticsService", "{method: 'trackCustomEvent', event: {analyticsEvent: 'customEvent3', variables: {stackId: 's1'}}}");
        _page.call("analyticsService", "{method: 'trackCustomEvent', event: {analyticsEvent: 'customEvent11', variables: {}}}");
        _page.call("analyticsService", "{event: {analyticsEvent: 'customEvent3', variables: {}}}");
        // Only custom events count: a video left auto-starting by another test class may log too.
        List<String> tracked = ShadowLog.getLogsForTag("ANALYTICS").stream().map(log -> log.msg)
                .filter(msg -> msg.startsWith("CUSTOM_EVENT")).collect(Collectors.toList());
        assertEquals(1, tracked.size());
        // The one custom line must begin CUSTOM_EVENT3 followed by a space and mention stackId=s1.
        assertTrue(tracked.get(0), tracked.get(0).startsWith("CUSTOM_EVENT3 ") && tracked.get(0).contains("stackId=s1"));
        assertEquals("Method not found on call action", ShadowLog.getLogsForTag("JS_BRIDGE").get(0).msg);
    }

    @Test
    public void canOpenUrlAnswersItsCallbackId() throws Exception {
        ready(false);
        // The callbackId given in the call must come back in the update, so the page can match the
        // answer to its request.
        _page.call("configurationService", "{method: 'canOpenURL', url: 'http://example.com/', callbackId: 'c7'}");
        JSONObject update = new JSONObject(sent("ReadingAPIActions")).getJSONObject("update");
        assertEquals("c7", update.getString("callbackId"));
        assertTrue(update.has("urlCanBeOpened"));
    }

    @Test
    public void aNetworkChangeUpdatesTheDeviceService() throws Exception {
        ready(false);
        // The connectivity broadcast reaches its receiver once the main looper idles; the device
        // service then pushes isOnline and networkType.
        _activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject update = new JSONObject(sent("ReadingAPIActions")).getJSONObject("update");
        assertTrue(update.has("isOnline") && update.has("networkType"));
    }

    @Test
    public void settingsDialogSwitchSendsTheNewAnalyticsState() throws Exception {
        ready(true);
        _page.call("settingsService", "{method: 'displaySettingsDialog'}");
        // The library mediator opens settings by starting SettingsActivity. The test builds that
        // activity itself from the recorded intent.
        Intent intent = shadowOf(_activity).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        // The analytics switch is the first child of the content view and starts checked. Clicking
        // turns it off, which is sent to the library page under settingsService with
        // analytics.update.isEnabled false.
        Switch analytics = (Switch) ((ViewGroup) settings.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(analytics.isChecked());
        analytics.performClick();
        JSONObject sent = new JSONObject(sent("LibraryAPIActions"));
        assertEquals("settingsService", sent.getString("path"));
        assertFalse(sent.getJSONObject("update").getJSONObject("analytics").getJSONObject("update").getBoolean("isEnabled"));
    }

    @Test
    public void signInOpensWhileSignedOutAndTokenUpdatesCarryNoPath() throws Exception {
        ready(true);
        // With no one signed in, displaySignIn opens the sign-in alert dialog.
        _page.call("authenticationService", "{method: 'displaySignIn'}");
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        MainApplication.getApplication().getApplicationGraph().get(EntitlementService.class)
                .getTokenChangedSignal().dispatch("t");
        JSONObject sent = new JSONObject(sent("LibraryAPIActions"));
        assertFalse(sent.has("path"));
        assertEquals("", sent.getJSONObject("update").getString("token"));
    }
}
