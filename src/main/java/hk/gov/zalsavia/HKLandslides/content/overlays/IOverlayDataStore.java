package hk.gov.zalsavia.HKLandslides.content.overlays;

/**
 * Per-overlay state kept across page rebuilds, by overlay id.
 */
public interface IOverlayDataStore {
    Object get(String overlayId);

    void put(String overlayId, Object state);
}
