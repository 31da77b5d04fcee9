/*
 * A link URI with confirmation and in-app flags, and images for up and down.
 */
package hk.gov.zalsavia.HKLandslides.foliomodel;

import android.net.Uri;

public class HyperlinkOverlay extends Overlay {
    public Uri uri;
    public boolean requestNavigationConfirmation;
    public boolean openInApplication;
    public Uri upStateAssetUri;
    public Uri downStateAssetUri;
}
