/*
 * Exposes sign-in state to JavaScript and lets it open the sign-in screen. onActivate subscribes
 * to the provider's authentication signal, and to its token signal when the provider is an
 * EntitlementService, and pushes JSON updates through sendUpdate. getInitJson gives the initial
 * state under "authenticationService", and call handles "displaySignIn". getUpdateJson builds
 * every payload; token and user name come only from an EntitlementService and are otherwise sent
 * as "".
 */
package hk.gov.zalsavia.HKLandslides.jsapi;

import android.app.Activity;

import hk.gov.zalsavia.HKLandslides.LibraryActivity;
import hk.gov.zalsavia.HKLandslides.MainApplication;
import hk.gov.zalsavia.HKLandslides.auth.AuthenticationProvider;
import hk.gov.zalsavia.HKLandslides.debug.log.DpsLog;
import hk.gov.zalsavia.HKLandslides.debug.log.DpsLogCategory;
import hk.gov.zalsavia.HKLandslides.entitlement.EntitlementService;
import hk.gov.zalsavia.HKLandslides.signal.Signal;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

@Singleton
public class AuthenticationApi extends JsApiService {

	private AuthenticationProvider _authenticationProvider;
	/**
	 * Kept so that the next onActivate can remove this exact handler before adding a new one.
	 */
	private Signal.Handler<Boolean> _authenticationChangedHandler = null;
	private Signal.Handler<String> _tokenChangedHandler = null;

	@Inject
	AuthenticationApi(AuthenticationProvider authenticationProvider) {
		_authenticationProvider = authenticationProvider;
	}

	@Override
	public String getName() {
		return "authenticationService";
	}

	@Override
	public JSONObject onActivate() {
		// Every change of authentication state sends a full update with the state, the user name
		// and the token. The handlers of an earlier activation are removed first, so each change is
		// sent once.
		_authenticationProvider.getAuthenticationChangedSignal().remove(_authenticationChangedHandler);
		_authenticationChangedHandler = new Signal.Handler<Boolean>() {
			@Override
			public void onDispatch(Boolean isAuthenticated) {
				try {
					JSONObject authUpdate = getUpdateJson(null, isAuthenticated);
					sendUpdate(authUpdate);
				} catch (JSONException e) {
					DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
				}
			}
		};

		_authenticationProvider.getAuthenticationChangedSignal().add(_authenticationChangedHandler);

		// Token updates exist only for an EntitlementService provider; for any other provider,
		// only authentication changes are pushed.
		if(_authenticationProvider instanceof EntitlementService){
			((EntitlementService)_authenticationProvider).getTokenChangedSignal().remove(_tokenChangedHandler);
			_tokenChangedHandler = new Signal.Handler<String>() {
				@Override
				public void onDispatch(String token) {
					try {
						// The dispatched token is ignored, because getUpdateJson reads the current
						// token again. The null path leaves the "path" key out, since org.json
						// removes a key that is put with a null value.
						sendUpdate(getTokenUpdateJson(null));
					} catch (JSONException e) {
						DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
					}
				}
			};

			((EntitlementService)_authenticationProvider).getTokenChangedSignal().add(
					_tokenChangedHandler);
		}

		return super.onActivate();
	}
	
	@Override
	protected JSONObject getInitJson() {
		JSONObject initJson = null;
		try {
			initJson = getUpdateJson(getName(), _authenticationProvider.isAuthenticated());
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

			// Sign-in is shown only when the user is not signed in and the current activity is a
			// LibraryActivity. Otherwise, and for any other method, call does nothing and logs
			// nothing.
			if (method.equals("displaySignIn") && !_authenticationProvider.isAuthenticated()) {
				final Activity currentActivity = MainApplication.getCurrentActivity();
				if(currentActivity instanceof LibraryActivity) {
					// showAuthentication is posted to that activity's UI thread rather than run on
					// the calling thread.
					currentActivity.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							((LibraryActivity)currentActivity).showAuthentication();
						}
					});
				}
			}
		} catch (JSONException ex) {
			DpsLog.w(DpsLogCategory.JS_BRIDGE, ex, "Method not found on call action");
		}

	}

	private JSONObject getTokenUpdateJson(String path) throws JSONException {
		return getUpdateJson(path, null); 
	}

	/**
	 * A null isAuthenticated marks a token-only update, {"update": {"token": t}}; otherwise the
	 * update also holds "isUserAuthenticated" and "userName". For example, (null, true) with a
	 * provider that is not an EntitlementService gives {"update": {"isUserAuthenticated": true,
	 * "userName": "", "token": ""}}.
	 */
	private JSONObject getUpdateJson(String path, Boolean isAuthenticated) throws JSONException {

		JSONObject initJson = new JSONObject();
		JSONObject updateJson = new JSONObject();
		String token = null;
		String userName = null;
		if(_authenticationProvider instanceof EntitlementService){
			token = ((EntitlementService)_authenticationProvider).getToken();
			userName = ((EntitlementService)_authenticationProvider).getUserName();
		}
		initJson.put("path", path);
		if(isAuthenticated != null){
			updateJson.put("isUserAuthenticated", isAuthenticated);
			updateJson.put("userName", userName == null ? "" : userName) ;
		}
		updateJson.put("token", token == null ? "" : token) ;
				
		initJson.put("update", updateJson);

		return initJson;
	}
}
