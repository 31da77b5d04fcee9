package hk.gov.zalsavia.HKLandslides.analytics;

/**
 * The kind of purchase the page names as its entitlement category.
 */
public enum PurchaseType {
    SINGLE,
    SUBSCRIPTION,
    UNKNOWN;

    /** The value named, ignoring case; UNKNOWN for any other name. */
    public static PurchaseType fromString(String name) {
        for (PurchaseType type : values()) {
            if (type.name().equalsIgnoreCase(name)) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
