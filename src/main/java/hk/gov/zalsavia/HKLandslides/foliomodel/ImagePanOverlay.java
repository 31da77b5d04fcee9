package hk.gov.zalsavia.HKLandslides.foliomodel;

/**
 * An image larger than its frame, panned by dragging.
 */
public class ImagePanOverlay extends Overlay {
    public Asset image;
}
