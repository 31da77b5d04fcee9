/*
 * Reads identifying details of the app and device from the application context and platform build
 * constants: package name, version name, the secure Android id, manufacturer plus model, and a
 * two-way orientation.
 */
package hk.gov.zalsavia.HKLandslides.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;

import hk.gov.zalsavia.HKLandslides.model.Orientation;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class DeviceUtils {
    private final Context _context;

    @Inject
    public DeviceUtils(Context context) {
        _context = context;
    }

    public String getApplicationId() {
        return _context.getPackageName();
    }

    public String getMarketingVersion() {
        try {
            return _context.getPackageManager().getPackageInfo(_context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Null stands for an unknown version when the package manager cannot find this
            // package.
            return null;
        }
    }

    public String getDeviceId() {
        return Settings.Secure.getString(_context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public Orientation getCurrentOrientation() {
        // Anything other than landscape, including square or undefined configurations, counts as
        // portrait.
        return _context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
            ? Orientation.LANDSCAPE : Orientation.PORTRAIT;
    }
}
