/*
 * Checked wrapper carrying the cause of a failed sign-in response parse.
 */
package hk.gov.zalsavia.HKLandslides.entitlement;

public class DirectEntitlementParserException extends Exception {
    private static final long serialVersionUID = 1L;
    public DirectEntitlementParserException(Throwable e) {
        super(e);
    }
}
