/*
 * Tells whether a bundled asset exists by trying to open it. Any IOException, including a missing
 * file, counts as unavailable.
 */
package hk.gov.zalsavia.HKLandslides.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class AssetUtils {
    public static final String BANNER_PAGE = "banner/banner.html";

    private final Context _context;

    @Inject
    public AssetUtils(Context context) {
        _context = context;
    }

    /**
     * Whether the entitlement banner page ships in the app's assets.
     */
    public boolean evaluateBannerAvailability() {
        try {
            InputStream in = _context.getAssets().open(BANNER_PAGE);
            // The stream is closed at once because only whether the open succeeded matters.
            in.close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
