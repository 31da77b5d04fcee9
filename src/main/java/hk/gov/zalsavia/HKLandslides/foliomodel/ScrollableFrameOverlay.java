package hk.gov.zalsavia.HKLandslides.foliomodel;

/**
 * An image taller than its frame, scrolled inside it.
 */
public class ScrollableFrameOverlay extends Overlay {
    public Asset image;
}
