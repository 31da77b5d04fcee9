/*
 * Base of every asset kind here; each holds the URI of its content.
 */
package hk.gov.zalsavia.HKLandslides.foliomodel;

import android.net.Uri;

public abstract class Asset {
    public Uri uri;

    protected Asset(Uri uri) {
        this.uri = uri;
    }
}
