/*
 * Forwards analytics events sent from JavaScript to the injected TrackerService. call reads
 * "method" and the event's "variables" object, maps each of three method names to a tracker call,
 * and passes missing variables as empty strings. getCustomEventType turns a custom event name into
 * a TrackEventType. getInitJson supplies {"path": "analyticsService"} for this service and returns
 * null if building it fails.
 */
package hk.gov.zalsavia.HKLandslides.jsapi;

import hk.gov.zalsavia.HKLandslides.analytics.PurchaseType;
import hk.gov.zalsavia.HKLandslides.analytics.TrackEventType;
import hk.gov.zalsavia.HKLandslides.analytics.TrackerService;
import hk.gov.zalsavia.HKLandslides.debug.log.DpsLog;
import hk.gov.zalsavia.HKLandslides.debug.log.DpsLogCategory;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

@Singleton
public class AnalyticsApi extends JsApiService {

	/**
	 * Set once in the constructor and used by every tracking call below.
	 */
	TrackerService _trackerService;

	@Inject
	AnalyticsApi(TrackerService trackerService) {
		_trackerService = trackerService;
	}

	@Override
	public String getName() {
		return "analyticsService";
	}

	@Override
	protected JSONObject getInitJson() {

		JSONObject initJson = null;
		try {
			initJson = new JSONObject();
			initJson.put("path", getName());
		} catch (JSONException e) {
			DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
			return null;
		}
		return initJson;
	}

    @Override
    protected void call(final JsApiAction action) {
        // getString and getJSONObject throw when a key is missing. An action without "event" or
        // "event.variables" therefore ends in the catch below, even when the method name is
        // unknown, and it logs "Method not found" rather than the unsupported-method warning.
        try {
            String method = action.data.getString("method");
            JSONObject event = action.data.getJSONObject("event");
            JSONObject params = event.getJSONObject("variables");
            // optString returns an empty string for a missing key, so absent variables are passed
            // as "" rather than null. The start event passes "" in the price slot and null for the
            // two arguments after it.
            if (method.equals("trackPurchaseStart")) {

                _trackerService.trackFolioPurchaseExtra(TrackEventType.FOLIO_PURCHASE_START,
                        PurchaseType.fromString(params.optString("entitlementCategory")),
                        params.optString("productId"), "",
                        params.optString("folioManifestId"), "", null, null,
                        params.optString("screenId"), params.optString("stackId"),
                        params.optString("stackTitle"),
                        params.optString("customVariable1"), params.optString("customVariable2"),
                        params.optString("customVariable3"), params.optString("customVariable4"),
                        params.optString("customVariable5"), params.optString("customVariable6"),
                        params.optString("customVariable7"), params.optString("customVariable8"),
                        params.optString("customVariable9"), params.optString("customVariable10")
                        
                )
                ;
            } else if (method.equals("trackPurchaseComplete")) {
                // Same argument order as the start event, except that the price slot carries the
                // "purchasePrice" variable.
                _trackerService.trackFolioPurchaseExtra(TrackEventType.FOLIO_PURCHASE_COMPLETE,
                        PurchaseType.fromString(params.optString("entitlementCategory")),
                        params.optString("productId"), "",
                        params.optString("folioManifestId"), params.optString("purchasePrice"), null, null,
                        params.optString("screenId"), params.optString("stackId"),
                        params.optString("stackTitle"),
                        params.optString("customVariable1"), params.optString("customVariable2"),
                        params.optString("customVariable3"), params.optString("customVariable4"),
                        params.optString("customVariable5"), params.optString("customVariable6"),
                        params.optString("customVariable7"), params.optString("customVariable8"),
                        params.optString("customVariable9"), params.optString("customVariable10")
                        
                )
                ;
            } else if (method.equals("trackCustomEvent")) {
            	// The custom event name comes from the event object itself, not from its
            	// variables. For example, {"analyticsEvent": "customEvent3"} selects
            	// CUSTOM_EVENT3.
            	TrackEventType type = getCustomEventType(event.optString("analyticsEvent"));
            	// An unknown or missing name maps to null, and then nothing is tracked and no
            	// warning is logged.
            	if(type != null) {
            		_trackerService.trackCustom(type,
			                    params.optString("productId"),
			                    params.optString("folioManifestId"),
			                    params.optString("purchasePrice"),
			                    params.optString("screenId"),
			                    params.optString("stackId"),
			                    params.optString("stackTitle"),
			                    params.optString("customVariable1"), params.optString("customVariable2"),
                                params.optString("customVariable3"), params.optString("customVariable4"),
			                    params.optString("customVariable5"), params.optString("customVariable6"),
			                    params.optString("customVariable7"), params.optString("customVariable8"),
			                    params.optString("customVariable9"), params.optString("customVariable10")
                        
    			);

            	}
            } else {
                // Reached only when "method", "event" and "variables" are all present but the
                // method name matches none of the three handled names.
                DpsLog.w(DpsLogCategory.JS_BRIDGE, "Warning: the method received from javascript is not supported by native viewer");
            }
        } catch (JSONException ex) {
            DpsLog.w(DpsLogCategory.JS_BRIDGE, ex, "Method not found on call action");
        }
    }
    
    /**
     * Matches "customEvent1" through "customEvent10" exactly and case-sensitively onto
     * CUSTOM_EVENT1 through CUSTOM_EVENT10. Any other name, including "" and "CustomEvent1",
     * returns null.
     */
    private TrackEventType getCustomEventType(String eventName) {
    	TrackEventType type = null;
        if (eventName != null) {
     		if (eventName.equals("customEvent1")){
         		type = TrackEventType.CUSTOM_EVENT1;
         	} else if(eventName.equals("customEvent2")) {
         		type = TrackEventType.CUSTOM_EVENT2;
         	} else if(eventName.equals("customEvent3")) {
         		type = TrackEventType.CUSTOM_EVENT3;
         	} else if(eventName.equals("customEvent4")) {
         		type = TrackEventType.CUSTOM_EVENT4;
         	} else if(eventName.equals("customEvent5")) {
         		type = TrackEventType.CUSTOM_EVENT5;
         	} else if(eventName.equals("customEvent6")) {
         		type = TrackEventType.CUSTOM_EVENT6;
         	} else if(eventName.equals("customEvent7")) {
         		type = TrackEventType.CUSTOM_EVENT7;
         	} else if(eventName.equals("customEvent8")) {
         		type = TrackEventType.CUSTOM_EVENT8;
         	} else if(eventName.equals("customEvent9")) {
         		type = TrackEventType.CUSTOM_EVENT9;
         	} else if(eventName.equals("customEvent10")) {
         		type = TrackEventType.CUSTOM_EVENT10;
         	}
        	
        }
    	return type;
    }
}
