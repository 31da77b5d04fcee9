/*
 * Reports device and network facts to JavaScript and pushes network changes. getInitJson gathers
 * the device ID, OS string, device name, purchasing availability, online state and network type
 * under the path "deviceService". onActivate subscribes to the NetworkUtils change signal, so each
 * later change sends the new state through sendUpdate.
 */
package hk.gov.zalsavia.HKLandslides.jsapi;

import android.net.NetworkInfo;
import android.os.Build;

import hk.gov.zalsavia.HKLandslides.debug.log.DpsLog;
import hk.gov.zalsavia.HKLandslides.debug.log.DpsLogCategory;
import hk.gov.zalsavia.HKLandslides.purchasing.PurchasingServiceFactory;
import hk.gov.zalsavia.HKLandslides.signal.Signal;
import hk.gov.zalsavia.HKLandslides.utils.DeviceUtils;
import hk.gov.zalsavia.HKLandslides.utils.NetworkType;
import hk.gov.zalsavia.HKLandslides.utils.NetworkUtils;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

@Singleton
public class DeviceApi extends JsApiService {

	DeviceUtils _deviceUtils;
	NetworkUtils _networkUtils;
	PurchasingServiceFactory _purchasingServiceFactory;
	/**
	 * Held so that the next onActivate can remove it before registering a replacement.
	 */
	private Signal.Handler<NetworkInfo>  _networkChangeHandler = null;
	
	@Inject
	DeviceApi(DeviceUtils deviceUtils, NetworkUtils networkUtils,
			PurchasingServiceFactory purchasingServiceFactory) {
		_deviceUtils = deviceUtils;
		_networkUtils = networkUtils;
		_purchasingServiceFactory = purchasingServiceFactory;
	}
	
	@Override
	public String getName() {
		return "deviceService";
	}
	
	@Override
	protected JSONObject getInitJson() {
		
		JSONObject initJson = null;
		try {
			initJson = new JSONObject();
			JSONObject updateJson = new JSONObject();
			initJson.put("path", getName());
			updateJson.put("deviceId", _deviceUtils.getDeviceId());
			// The release string gets a prefix, so release "4.4" gives "Android 4.4".
			updateJson.put("os", "Android " + Build.VERSION.RELEASE);
			updateJson.put("deviceName", _deviceUtils.getDeviceName());
			// True exactly when the factory returns a purchasing service, and false when it
			// returns null.
			updateJson.put("isPurchasingEnabled", _purchasingServiceFactory.getPurchasingService() != null);
			updateJson.put("isOnline", _networkUtils.isOnline());
			// The initial type comes from getNetworkInfo whatever the connection state, whereas
			// change updates report UNKNOWN whenever the network is offline.
			updateJson.put("networkType", NetworkType.getNetworkType(_networkUtils.getNetworkInfo()).toString());
			// The same device ID is sent again under a second key.
			updateJson.put("omnitureVisitorId", _deviceUtils.getDeviceId());
			initJson.put("update", updateJson);

		} catch (JSONException e) {
			DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
			return null;
		}
		return initJson;
	}
	
	@Override
	public JSONObject onActivate() {
		// Each network change sends only "isOnline" and "networkType", without a path. A null or
		// disconnected NetworkInfo is reported as offline with type UNKNOWN. The handler of an
		// earlier activation is removed first, so each change is sent once.
		_networkUtils.getNetworkChangedSignal().remove(_networkChangeHandler);
		_networkChangeHandler = new Signal.Handler<NetworkInfo>() {
			@Override
			public void onDispatch(NetworkInfo networkInfo) {
				JSONObject updateJson = new JSONObject();
				JSONObject updateObject = new JSONObject();
				boolean isOnline = false;
				if (networkInfo != null && networkInfo.isConnected()) {
					isOnline = true;
				}
				try {
					// getNetworkType runs only for a connected network, so here it never receives
					// a null NetworkInfo.
					updateObject.put("networkType", isOnline ? NetworkType.getNetworkType(networkInfo).toString(): NetworkType.UNKNOWN.toString());
					updateObject.put("isOnline", isOnline);
					updateJson.put("update", updateObject);
				} catch (JSONException e) {
					DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
				}	
				// Sent without a "path" key, unlike the init JSON.
				sendUpdate(updateJson);
			}

		};
		
		_networkUtils.getNetworkChangedSignal().add(_networkChangeHandler);
		return super.onActivate();
	}
	
}
