package hk.gov.zalsavia.HKLandslides.jsapi;

import org.json.JSONObject;

/**
 * One call from the page to a service: the data the page sent.
 */
public class JsApiAction {
    public final JSONObject data;

    JsApiAction(JSONObject data) {
        this.data = data;
    }
}
