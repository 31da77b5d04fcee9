package hk.gov.zalsavia.HKLandslides.folioview.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Receives the gestures and pinches of FolioViewGestureDetector, and every lift of the last finger.
 */
public interface FolioViewGestureListener extends GestureDetector.OnGestureListener, ScaleGestureDetector.OnScaleGestureListener {
    boolean onUp(MotionEvent e);
}
