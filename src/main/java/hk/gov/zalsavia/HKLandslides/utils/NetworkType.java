/*
 * Maps a connectivity NetworkInfo to a small set of link kinds. It falls back to UNKNOWN for a
 * null info, which means no active network, and for any other type such as bluetooth or VPN.
 */
package hk.gov.zalsavia.HKLandslides.utils;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public enum NetworkType {
    UNKNOWN,
    WIFI,
    MOBILE,
    ETHERNET;

    public static NetworkType getNetworkType(NetworkInfo networkInfo) {
        if (networkInfo == null) {
            return UNKNOWN;
        }
        switch (networkInfo.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return MOBILE;
            case ConnectivityManager.TYPE_ETHERNET:
                return ETHERNET;
            default:
                return UNKNOWN;
        }
    }
}
