/*
 * An image for each orientation, each with a PDF thumbnail asset as well.
 */
package hk.gov.zalsavia.HKLandslides.foliomodel;

public class ImageOverlay extends Overlay {
    public Asset portraitAsset;
    public Asset landscapeAsset;
    public Asset portraitPdfThumbnail;
    public Asset landscapePdfThumbnail;
}
