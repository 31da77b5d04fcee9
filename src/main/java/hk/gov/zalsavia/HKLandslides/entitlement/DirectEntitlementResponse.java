/*
 * Sign-in result; httpResponseCode stays -1 when no HTTP status was recorded.
 */
package hk.gov.zalsavia.HKLandslides.entitlement;

public class DirectEntitlementResponse {
    public int httpResponseCode = -1;
    public String token = null;
    public String errorCode = null;
}
