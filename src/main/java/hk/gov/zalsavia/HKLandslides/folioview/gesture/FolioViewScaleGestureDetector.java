/*
 * Gives the platform's ScaleGestureDetector a type of this package's own, passing context and
 * listener straight through and adding nothing.
 */
package hk.gov.zalsavia.HKLandslides.folioview.gesture;

import android.content.Context;
import android.view.ScaleGestureDetector;

public class FolioViewScaleGestureDetector extends ScaleGestureDetector {
    public FolioViewScaleGestureDetector(Context context, OnScaleGestureListener listener) {
        super(context, listener);
    }
}
