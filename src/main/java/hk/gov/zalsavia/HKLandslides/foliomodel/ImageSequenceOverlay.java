/*
 * Model data only: ordered frame URIs, a rate, and loop and autostart flags.
 */
package hk.gov.zalsavia.HKLandslides.foliomodel;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Frames shown one after another at framesPerSecond.
 */
public class ImageSequenceOverlay extends Overlay {
    public final List<Uri> frames = new ArrayList<Uri>();
    /**
     * The default of 10 gives each frame 100 ms.
     */
    public int framesPerSecond = 10;
    public boolean loop;
    public boolean autoStart;
}
