/*
 * Chooses which of an overlay's two parsed bounds applies to an orientation.
 */
package hk.gov.zalsavia.HKLandslides.folioview.controller;

import android.graphics.Rect;

import hk.gov.zalsavia.HKLandslides.foliomodel.Overlay;
import hk.gov.zalsavia.HKLandslides.model.Orientation;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class FolioViewUtils {
    @Inject
    public FolioViewUtils() {
    }

    /**
     * The overlay's bounds on the page in the given orientation.
     */
    public Rect getBounds(Overlay overlay, Orientation orientation) {
        // Any orientation other than LANDSCAPE, including null, gets the portrait bounds.
        return orientation == Orientation.LANDSCAPE ? overlay.landscapeBounds : overlay.portraitBounds;
    }
}
