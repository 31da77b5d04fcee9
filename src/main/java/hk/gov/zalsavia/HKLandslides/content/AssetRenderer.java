package hk.gov.zalsavia.HKLandslides.content;

import android.graphics.Bitmap;

import java.io.IOException;

/**
 * Makes an asset's bitmap; called off the UI thread.
 */
public interface AssetRenderer {
    Bitmap render() throws IOException;
}
