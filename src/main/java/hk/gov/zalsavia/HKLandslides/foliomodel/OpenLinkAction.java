/*
 * An immutable action that opens a URI, with flags asking for confirmation first and for opening
 * inside the app.
 */
package hk.gov.zalsavia.HKLandslides.foliomodel;

import android.net.Uri;

public class OpenLinkAction extends BaseOverlayAction {
    public final Uri uri;
    public final boolean requestConfirmation;
    public final boolean openInApp;

    public OpenLinkAction(Uri uri, boolean requestConfirmation, boolean openInApp) {
        this.uri = uri;
        this.requestConfirmation = requestConfirmation;
        this.openInApp = openInApp;
    }
}
