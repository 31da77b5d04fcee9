/*
 * Checked wrapper that carries the cause of an entitlement parsing failure.
 */
package hk.gov.zalsavia.HKLandslides.entitlement;

public class EntitlementParserException extends Exception {
    private static final long serialVersionUID = 1L;
    public EntitlementParserException(Throwable e) {
        super(e);
    }
}
