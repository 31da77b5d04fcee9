package hk.gov.zalsavia.HKLandslides.purchasing;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class PurchasingServiceFactory {
    @Inject
    public PurchasingServiceFactory() {
    }

    /** Null: this device has no store billing. */
    public PurchasingService getPurchasingService() {
        return null;
    }
}
