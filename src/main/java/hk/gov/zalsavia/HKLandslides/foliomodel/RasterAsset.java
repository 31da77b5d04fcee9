/*
 * A raster image asset that carries its width and height as a Dimension.
 */
package hk.gov.zalsavia.HKLandslides.foliomodel;

import android.net.Uri;

public class RasterAsset extends Asset {
    public Dimension dimension;

    public RasterAsset(Uri uri, Dimension dimension) {
        super(uri);
        this.dimension = dimension;
    }
}
