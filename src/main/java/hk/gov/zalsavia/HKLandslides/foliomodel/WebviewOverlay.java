package hk.gov.zalsavia.HKLandslides.foliomodel;

import android.net.Uri;

/**
 * A web page in a frame: a url or a file of the folio.
 */
public class WebviewOverlay extends Overlay {
    public Uri uri;
}
