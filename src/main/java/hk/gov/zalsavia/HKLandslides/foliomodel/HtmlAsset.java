/*
 * An asset whose content is an HTML page at its URI.
 */
package hk.gov.zalsavia.HKLandslides.foliomodel;

import android.net.Uri;

public class HtmlAsset extends Asset {
    public HtmlAsset(Uri uri) {
        super(uri);
    }
}
