package hk.gov.zalsavia.HKLandslides.foliomodel;

import android.net.Uri;

/**
 * A sound file; a tap plays or stops it.
 */
public class AudioOverlay extends Overlay {
    public Uri uri;
    public boolean autoStart;
    public int autoStartDelay;
}
