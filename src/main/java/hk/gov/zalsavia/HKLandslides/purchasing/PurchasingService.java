package hk.gov.zalsavia.HKLandslides.purchasing;

/**
 * A store's billing service.
 */
public interface PurchasingService {
}
