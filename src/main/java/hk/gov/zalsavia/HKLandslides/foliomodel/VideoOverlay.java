/*
 * A video URI with an autostart flag and delay.
 */
package hk.gov.zalsavia.HKLandslides.foliomodel;

import android.net.Uri;

public class VideoOverlay extends Overlay {
    public Uri uri;
    public boolean autoStart;
    public int autoStartDelay;
}
