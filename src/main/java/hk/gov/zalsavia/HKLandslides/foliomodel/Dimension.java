/*
 * An immutable pair of width and height.
 */
package hk.gov.zalsavia.HKLandslides.foliomodel;

public class Dimension {
    public final int width;
    public final int height;

    public Dimension(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
