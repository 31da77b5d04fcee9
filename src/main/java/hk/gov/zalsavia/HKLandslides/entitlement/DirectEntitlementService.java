/*
 * Signs a user in against the direct entitlement server and returns the resulting token or error
 * as a DirectEntitlementResponse. getToken reads the protocol version and endpoint from
 * SettingsService and uses DirectEntitlementParser both to build a version 2 request body and to
 * read a successful reply. It sends the request through a connection made by HttpUtils, with
 * device identifiers from DeviceUtils. Missing credentials, a missing endpoint or no connection
 * are logged and yield the default response, while failures from the parser or the connection
 * propagate to the caller.
 */
package hk.gov.zalsavia.HKLandslides.entitlement;

import com.google.common.base.Strings;

import hk.gov.zalsavia.HKLandslides.configuration.SettingsService;
import hk.gov.zalsavia.HKLandslides.debug.log.DpsLog;
import hk.gov.zalsavia.HKLandslides.debug.log.DpsLogCategory;
import hk.gov.zalsavia.HKLandslides.signal.SignalFactory;
import hk.gov.zalsavia.HKLandslides.utils.DeviceUtils;
import hk.gov.zalsavia.HKLandslides.utils.HttpUtils;
import hk.gov.zalsavia.HKLandslides.utils.UriUtils;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;

@Singleton
public class DirectEntitlementService {
    private HttpUtils _httpUtils;
    private SettingsService _settingsService;
    private DeviceUtils _deviceUtils;
    private DirectEntitlementParser _xmlParser;

    @Inject
    public DirectEntitlementService(
        SignalFactory signalFactory,
        HttpUtils httpUtils,
        SettingsService settingsService,
        DeviceUtils deviceUtils,
        DirectEntitlementParser xmlParser
    ) {
        _httpUtils = httpUtils;
        _settingsService = settingsService;
        _deviceUtils = deviceUtils;
        _xmlParser = xmlParser;
    }

    /**
     * The response has httpResponseCode -1 whenever no request reached the server. When
     * isHttpSuccessful rejects the status code, that code is copied into httpResponseCode and
     * token and errorCode stay null. Otherwise the parsed reply is returned.
     */
    public DirectEntitlementResponse getToken(String emailAddress, String password) throws Exception {
        HttpURLConnection connection = null;
        DirectEntitlementResponse response = new DirectEntitlementResponse();

        if (!Strings.isNullOrEmpty(emailAddress) && !Strings.isNullOrEmpty(password)) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();

            int entitlementVersion = _settingsService.getInteger("Endpoints/DirectEntitlementVersion");
            String method = "GET";
            String payload = null;
            if (entitlementVersion == 1) {
                // version 1 sends the credentials as request parameters
                params.add(new BasicNameValuePair("emailAddress", emailAddress));
                params.add(new BasicNameValuePair("password", password));
            }
            else if (entitlementVersion == 2) {
                // version 2 posts the credentials as an xml body
                method = "POST";
                payload = _xmlParser.createCredentialsPayload(emailAddress, password);
            }

            // app id, app version and uuid are always sent as parameters
            params.add(new BasicNameValuePair("appId", _deviceUtils.getApplicationId()));
            params.add(new BasicNameValuePair("appVersion", _deviceUtils.getMarketingVersion()));
            params.add(new BasicNameValuePair("uuid", _deviceUtils.getDeviceId()));

            try {
                String endpoint = _settingsService.getString("Endpoints/DirectEntitlement");
                if (!Strings.isNullOrEmpty(endpoint)) {
                    List<Header> headers = new ArrayList<Header>();
                    headers.add(new BasicHeader("Accept", "application/xml"));

                    // The sign-in path is appended to the configured endpoint, and payload stays
                    // null for version 1, so only version 2 sends a body. Content type and Accept
                    // are both XML because parseSignInResponse reads an XML reply.
                    connection = _httpUtils.createConnection(UriUtils.combinePathParts(endpoint, "/SignInWithCredentials"), params, payload, headers, "application/xml", method, 0L);
                    if (connection != null) {
                        connection.connect();
                        int responseCode = connection.getResponseCode();
                        if (HttpUtils.isHttpSuccessful(responseCode)) {
                            // A parse failure here throws out of getToken, but the finally block
                            // still disconnects first.
                            response = _xmlParser.parseSignInResponse(connection.getInputStream());
                        }
                        else {
                            response.httpResponseCode = responseCode;
                            DpsLog.e(DpsLogCategory.ENTITLEMENT, "Unsuccessful response code [%d] received from direct entitlement server.", responseCode);
                        }
                    }
                    else {
                        DpsLog.e(DpsLogCategory.ENTITLEMENT, "no connection available for host: %s", endpoint);
                    }

                }
                else {
                    DpsLog.e(DpsLogCategory.ENTITLEMENT, "direct entitlement endpoint setting is null or empty, so no direct entitlement was attempted.");
                }

            }
            finally {
                // Disconnect runs on every path once a connection exists, including when connect,
                // getResponseCode or parsing throws, so the connection is always released.
                if (connection != null) {
                    connection.disconnect();
                }
            }

            // Guard so callers always receive a non-null response object.
            if (response == null) {
                response = new DirectEntitlementResponse();
            }
        }
        else {
            DpsLog.e(DpsLogCategory.ENTITLEMENT, "username or password was null or empty");
        }

        return response;
    }
}
