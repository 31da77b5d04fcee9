/*
 * Turns a file uri into a bitmap through the injected BitmapFactory, logging and returning null
 * when decoding throws an IOException.
 */
package hk.gov.zalsavia.HKLandslides.utils;

import android.graphics.Bitmap;
import android.net.Uri;

import hk.gov.zalsavia.HKLandslides.debug.log.DpsLog;
import hk.gov.zalsavia.HKLandslides.debug.log.DpsLogCategory;
import hk.gov.zalsavia.HKLandslides.image.BitmapFactory;

import java.io.File;
import java.io.IOException;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class BitmapUtils {
    @Inject BitmapFactory _bitmapFactory;

    @Inject
    public BitmapUtils() {
    }

    /**
     * The image file's bitmap; null (logged) when it cannot be read.
     */
    public Bitmap decode(Uri uri) {
        try {
            // Only the uri's path part is read, so the scheme and any query are dropped.
            return _bitmapFactory.decodeFile(new File(uri.getPath()));
        } catch (IOException e) {
            DpsLog.w(DpsLogCategory.OVERLAYS, e, "Cannot decode %s", uri);
            return null;
        }
    }
}
