/*
 * Decodes an image file into a Bitmap with the platform decoder and turns the decoder's null
 * result into an IOException, so callers handle every failure as one exception.
 */
package hk.gov.zalsavia.HKLandslides.image;

import android.graphics.Bitmap;

import java.io.File;
import java.io.IOException;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Decodes the app's image files.
 */
@Singleton
public class BitmapFactory {
    @Inject
    public BitmapFactory() {
    }

    public Bitmap decodeFile(File file) throws IOException {
        Bitmap bitmap = android.graphics.BitmapFactory.decodeFile(file.getPath());
        if (bitmap == null) {
            throw new IOException("Cannot decode " + file);
        }
        return bitmap;
    }
}
