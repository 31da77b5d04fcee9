package hk.gov.zalsavia.HKLandslides.jsapi;

import hk.gov.zalsavia.HKLandslides.debug.log.DpsLog;
import hk.gov.zalsavia.HKLandslides.debug.log.DpsLogCategory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A service the page reaches under the path getName() through a JsApiMediator.
 */
public abstract class JsApiService {
    /** The mediator of the page this service last served; set by the mediator. */
    JsApiMediator _mediator;

    public abstract String getName();

    /** {"path": name}; services with state add it under "update". */
    protected JSONObject getInitJson() {
        try {
            return new JSONObject().put("path", getName());
        } catch (JSONException e) {
            DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
            return null;
        }
    }

    /** Services without methods of their own only log the call. */
    protected void call(JsApiAction action) {
        try {
            action.data.getString("method");
            DpsLog.w(DpsLogCategory.JS_BRIDGE, "Warning: the method received from javascript is not supported by native viewer");
        } catch (JSONException ex) {
            DpsLog.w(DpsLogCategory.JS_BRIDGE, ex, "Method not found on call action");
        }
    }

    /** Called when the page is ready; returns the init JSON it gets. */
    public JSONObject onActivate() {
        return getInitJson();
    }

    /** Sends the update to the page as it is. */
    public void sendUpdate(JSONObject update) {
        _mediator.sendUpdate(update);
    }

    /**
     * Sends {"path": update's path, "update": {subPath: update without its path}}, the shape of the
     * init JSON, so the page merges it at that sub-path.
     */
    public void sendUpdate(JSONObject update, String subPath) {
        try {
            JSONObject wrapped = new JSONObject().put("path", update.remove("path"));
            sendUpdate(wrapped.put("update", new JSONObject().put(subPath, update)));
        } catch (JSONException e) {
            DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
        }
    }
}
