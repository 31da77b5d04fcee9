/*
 * Gives JavaScript the application identifiers and answers whether a URL can be opened on the
 * device. getInitJson sends the application ID, the marketing version and the viewer version under
 * the path "configurationService". call answers "canOpenURL" by asking the ExternalIntentHandler
 * and sending the result back together with the caller's callbackId.
 */
package hk.gov.zalsavia.HKLandslides.jsapi;

import android.net.Uri;

import com.google.common.base.Strings;

import hk.gov.zalsavia.HKLandslides.MainApplication;
import hk.gov.zalsavia.HKLandslides.debug.log.DpsLog;
import hk.gov.zalsavia.HKLandslides.debug.log.DpsLogCategory;
import hk.gov.zalsavia.HKLandslides.utils.DeviceUtils;
import hk.gov.zalsavia.HKLandslides.utils.ExternalIntentHandler;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigurationApi extends JsApiService {

	@Inject
	public ConfigurationApi(DeviceUtils deviceUtils, ExternalIntentHandler externalIntentHandler) {
		_deviceUtils = deviceUtils;
		_externalIntentHandler = externalIntentHandler;
	}

	@Override
	public String getName() {
		return "configurationService";
	}

	@Override
	protected JSONObject getInitJson() {
		
		JSONObject initJson = null;
		try {
			initJson = new JSONObject();
			JSONObject updateJson = new JSONObject();
			initJson.put("path", getName());
			updateJson.put("applicationID", _deviceUtils.getApplicationId());			
			updateJson.put("applicationVersion", _deviceUtils.getMarketingVersion());
			updateJson.put("adobeApplicationVersion", MainApplication.VIEWER_VERSION.toString());
			initJson.put("update", updateJson);

		} catch (JSONException e) {
			DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
			return null;
		}
		return initJson;
	}

	@Override
	protected void call(final JsApiAction action) {
		try {
			String method = action.data.getString("method");
			if (method.equals("canOpenURL")) {
				String url = action.data.getString("url");
				// Both keys must exist, or getString throws and the catch logs the failure. Empty
				// values are dropped without any reply.
				String callbackId = action.data.getString("callbackId");
				if (!Strings.isNullOrEmpty(url) && !Strings.isNullOrEmpty(callbackId)) {
					JSONObject initJson = new JSONObject();
					JSONObject updateJson = new JSONObject();
					// The reply has no "path" key; callbackId is echoed back so the reply can be
					// paired with its request, for example {"update": {"callbackId": "7",
					// "urlCanBeOpened": true}}.
					updateJson.put("callbackId", callbackId);
					updateJson.put("urlCanBeOpened", canUrlBeOpened(url));
					initJson.put("update", updateJson);
					sendUpdate(initJson);
				}
			} else {
				DpsLog.w(DpsLogCategory.JS_BRIDGE, "Warning: the method received from javascript is not supported by native viewer");
			}
		} catch (JSONException ex) {
			DpsLog.w(DpsLogCategory.JS_BRIDGE, ex, "Method not found on call action");
		}
	}

	/**
	 * Any exception from parsing the URL or from the handler is swallowed and reported as false.
	 */
	private boolean canUrlBeOpened(String url) {
		try {
			Uri uri = Uri.parse(url);
			return _externalIntentHandler.canHandleUri(uri);
		} catch (Exception e) {
		}
		return false;
	}

	private DeviceUtils _deviceUtils;
	private ExternalIntentHandler _externalIntentHandler;
	
}
