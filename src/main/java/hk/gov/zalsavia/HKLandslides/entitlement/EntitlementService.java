/*
 * Signs the reader in through the direct entitlement service and keeps the returned token and user
 * name in private SharedPreferences named "entitlement". Being authenticated means only that a
 * token is stored. A successful signIn saves both values, then dispatches the new token, then
 * true. A refused sign-in just logs the HTTP code and the error code and returns the response. No
 * method here clears the token or dispatches false.
 */
package hk.gov.zalsavia.HKLandslides.entitlement;

import android.content.Context;
import android.content.SharedPreferences;

import hk.gov.zalsavia.HKLandslides.auth.AuthenticationProvider;
import hk.gov.zalsavia.HKLandslides.debug.log.DpsLog;
import hk.gov.zalsavia.HKLandslides.debug.log.DpsLogCategory;
import hk.gov.zalsavia.HKLandslides.signal.Signal;
import hk.gov.zalsavia.HKLandslides.signal.SignalFactory;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The reader's sign-in, kept in SharedPreferences so it outlasts a restart.
 */
@Singleton
public class EntitlementService implements AuthenticationProvider {
    private static final String TOKEN = "token";
    private static final String USER_NAME = "userName";

    private final SharedPreferences _preferences;
    private final DirectEntitlementService _directEntitlementService;
    private final Signal<Boolean> _authenticationChangedSignal;
    private final Signal<String> _tokenChangedSignal;

    @Inject
    public EntitlementService(Context context, SignalFactory signalFactory, DirectEntitlementService directEntitlementService) {
        // MODE_PRIVATE limits the preferences file to this app.
        _preferences = context.getSharedPreferences("entitlement", Context.MODE_PRIVATE);
        _directEntitlementService = directEntitlementService;
        _authenticationChangedSignal = signalFactory.createSignal();
        _tokenChangedSignal = signalFactory.createSignal();
    }

    /**
     * Call off the UI thread. The answer holds a token when the reader is signed in; no server throws.
     */
    public DirectEntitlementResponse signIn(String emailAddress, String password) throws Exception {
        DirectEntitlementResponse response = _directEntitlementService.getToken(emailAddress, password);
        if (response.token != null) {
            // apply writes to disk in the background but updates the in-memory preferences at
            // once, so getToken returns the new token before the signals fire.
            _preferences.edit().putString(TOKEN, response.token).putString(USER_NAME, emailAddress).apply();
            // The token signal fires before the authentication signal, so listeners to the latter
            // can already read the new token.
            _tokenChangedSignal.dispatch(response.token);
            _authenticationChangedSignal.dispatch(true);
        } else {
            // The refused response is still returned below, so the caller can read its code and
            // error.
            DpsLog.w(DpsLogCategory.ENTITLEMENT, "sign-in refused: code %d, error %s", response.httpResponseCode, response.errorCode);
        }
        return response;
    }

    @Override
    public boolean isAuthenticated() {
        // Only the presence of a stored token counts; whether the token is still valid is not
        // checked here.
        return getToken() != null;
    }

    @Override
    public Signal<Boolean> getAuthenticationChangedSignal() {
        return _authenticationChangedSignal;
    }

    public String getToken() {
        return _preferences.getString(TOKEN, null);
    }

    public String getUserName() {
        return _preferences.getString(USER_NAME, null);
    }

    public Signal<String> getTokenChangedSignal() {
        return _tokenChangedSignal;
    }
}
