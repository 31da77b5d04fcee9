/*
 * Builds analytics events as ordered key/value maps and writes them to the debug log while
 * tracking is enabled. The public track methods fill a map, either from named arguments or by
 * pairing positional values with a fixed key list. They then hand it to track, which checks the
 * enabled flag, adds the current folio and article ids, drops null or empty values and logs the
 * result. The flag is stored in the private analytics preferences, defaults to true, and each
 * change is also dispatched on a signal.
 */
package hk.gov.zalsavia.HKLandslides.analytics;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.common.base.Strings;

import hk.gov.zalsavia.HKLandslides.debug.log.DpsLog;
import hk.gov.zalsavia.HKLandslides.debug.log.DpsLogCategory;
import hk.gov.zalsavia.HKLandslides.foliomodel.parser.OverlayType;
import hk.gov.zalsavia.HKLandslides.folioview.model.FolioViewModel;
import hk.gov.zalsavia.HKLandslides.signal.Signal;
import hk.gov.zalsavia.HKLandslides.signal.SignalFactory;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Sends analytics events, while tracking is enabled, to the analytics stand-in: the log
 * (category ANALYTICS), each with its variables and the current folio and article.
 */
@Singleton
public class TrackerService {
    private static final String PREF_ENABLED = "trackerEnabled";
    /**
     * Nine named keys followed by customVariable1 to customVariable10, 19 keys in all; positional
     * values are matched to these keys by index.
     */
    private static final String[] PURCHASE_KEYS = withCustomVariables("productId", "extra1",
            "folioManifestId", "purchasePrice", "extra2", "extra3", "screenId", "stackId", "stackTitle");
    /**
     * Six named keys plus the ten custom variables, 16 keys in all.
     */
    private static final String[] CUSTOM_KEYS = withCustomVariables("productId", "folioManifestId",
            "purchasePrice", "screenId", "stackId", "stackTitle");

    private final SharedPreferences _preferences;
    private final FolioViewModel _folioViewModel;
    private final Signal<Boolean> _trackerEnabledSignal;

    @Inject
    public TrackerService(Context context, FolioViewModel folioViewModel, SignalFactory signalFactory) {
        _preferences = context.getSharedPreferences("analytics", Context.MODE_PRIVATE);
        _folioViewModel = folioViewModel;
        _trackerEnabledSignal = signalFactory.createSignal();
    }

    public void trackFolioOverlayStartedAtCurrentPosition(String overlayId, OverlayType overlayType) {
        Map<String, String> vars = new LinkedHashMap<String, String>();
        vars.put("overlayId", overlayId);
        vars.put("overlayType", String.valueOf(overlayType));
        track(TrackEventType.OVERLAY_START, vars);
    }

    public void trackURLClicks(String url, UrlDestination destination, String overlayId, OverlayType overlayType) {
        Map<String, String> vars = new LinkedHashMap<String, String>();
        vars.put("url", url);
        vars.put("destination", String.valueOf(destination));
        vars.put("overlayId", overlayId);
        vars.put("overlayType", String.valueOf(overlayType));
        track(TrackEventType.URL_CLICK, vars);
    }

    /** Values in the order of PURCHASE_KEYS, as AnalyticsApi passes them. */
    public void trackFolioPurchaseExtra(TrackEventType type, PurchaseType purchaseType, String... values) {
        Map<String, String> vars = toMap(PURCHASE_KEYS, values);
        // purchaseType is added after the positional values, so it is logged after them; it
        // replaces nothing, since it is not one of the PURCHASE_KEYS.
        vars.put("purchaseType", String.valueOf(purchaseType));
        track(type, vars);
    }

    /** Values in the order of CUSTOM_KEYS, as AnalyticsApi passes them. */
    public void trackCustom(TrackEventType type, String... values) {
        track(type, toMap(CUSTOM_KEYS, values));
    }

    public boolean getTrackerEnabled() {
        return _preferences.getBoolean(PREF_ENABLED, true);
    }

    public void setTrackerEnabled(boolean enabled) {
        // apply writes to disk asynchronously, but the preferences object returns the new value at
        // once, so getTrackerEnabled sees it before the signal fires.
        _preferences.edit().putBoolean(PREF_ENABLED, enabled).apply();
        _trackerEnabledSignal.dispatch(enabled);
    }

    public Signal<Boolean> getTrackerEnabledSignal() {
        return _trackerEnabledSignal;
    }

    private void track(TrackEventType type, Map<String, String> vars) {
        // When tracking is disabled, the event is dropped before any folio or article ids are
        // read.
        if (!getTrackerEnabled()) {
            return;
        }
        if (_folioViewModel.getCurrentFolio() != null) {
            vars.put("folioId", _folioViewModel.getCurrentFolio().getId());
        }
        if (_folioViewModel.getCurrentArticle() != null) {
            vars.put("articleId", _folioViewModel.getCurrentArticle().getId());
        }
        // Removing through the iterator avoids ConcurrentModificationException. Example: {url="",
        // overlayId=a1} is logged as {overlayId=a1}.
        for (Iterator<String> values = vars.values().iterator(); values.hasNext();) {
            if (Strings.isNullOrEmpty(values.next())) {
                values.remove();
            }
        }
        DpsLog.d(DpsLogCategory.ANALYTICS, "%s %s", type, vars);
    }

    private static Map<String, String> toMap(String[] keys, String[] values) {
        Map<String, String> vars = new LinkedHashMap<String, String>();
        // Pairing stops at the shorter array: three values fill the first three keys, and values
        // beyond the key count are ignored.
        for (int i = 0; i < keys.length && i < values.length; i++) {
            vars.put(keys[i], values[i]);
        }
        return vars;
    }

    private static String[] withCustomVariables(String... keys) {
        // Example: 6 keys give an array of 16, with customVariable1 at index 6 and
        // customVariable10 at index 15.
        String[] all = new String[keys.length + 10];
        System.arraycopy(keys, 0, all, 0, keys.length);
        for (int i = 1; i <= 10; i++) {
            all[keys.length + i - 1] = "customVariable" + i;
        }
        return all;
    }
}
