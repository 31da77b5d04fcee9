/*
 * Value object describing one entitlement by product, type and subscriber. equals and hashCode use
 * the same four fields with null-safe comparison, so two instances with all fields null are equal
 * and hash alike. This keeps them consistent for use as set members or map keys.
 */
package hk.gov.zalsavia.HKLandslides.entitlement;

import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;

public class Entitlement {
    public String productId = null;
    public String type = null;
    public String subscriberId = null;
    public String subscriberType = null;

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("productId", productId)
            .add("type", type)
            .add("subscriberId", subscriberId)
            .add("subscriberType", subscriberType)
            .toString();
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(productId, type, subscriberId, subscriberType);
    }

    @Override
    public boolean equals(Object o) {
        boolean isEqual = false;

        // instanceof also rejects null, so equals(null) returns false.
        if (o instanceof Entitlement) {
            Entitlement other = (Entitlement) o;

            isEqual = Objects.equal(productId, other.productId) &&
                      Objects.equal(type, other.type) &&
                      Objects.equal(subscriberId, other.subscriberId) &&
                      Objects.equal(subscriberType, other.subscriberType);
        }

        return isEqual;
    }
}
