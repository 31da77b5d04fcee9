/*
 * Static helpers for joining path strings and recognising web uris; the private constructor blocks
 * instantiation.
 */
package hk.gov.zalsavia.HKLandslides.utils;

import android.net.Uri;

public final class UriUtils {
    private UriUtils() {
    }

    /**
     * Joins two parts with exactly one slash between them.
     */
    public static String combinePathParts(String first, String second) {
        // Only one slash is trimmed from each side. "a/" and "/b" give "a/b", but "a//" and "b"
        // give "a//b".
        String head = first.endsWith("/") ? first.substring(0, first.length() - 1) : first;
        String tail = second.startsWith("/") ? second.substring(1) : second;
        return head + "/" + tail;
    }

    public static boolean isHttpUri(Uri uri) {
        String scheme = uri.getScheme();
        // The comparison ignores case, and a relative uri's null scheme gives false.
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }
}
