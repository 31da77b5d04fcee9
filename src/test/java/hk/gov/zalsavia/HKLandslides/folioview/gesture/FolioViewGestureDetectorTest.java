/*
 * Checks that FolioViewGestureDetector reports a scale gesture for exactly 100 ms of main-looper
 * time after the fingers lift, and that a new down ends it at once. The listener is a dynamic
 * proxy that answers true to every boolean callback and null to the rest, so the detector never
 * sees a refusal.
 */
package hk.gov.zalsavia.HKLandslides.folioview.gesture;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;

import hk.gov.zalsavia.HKLandslides.folioview.ReaderTest;

import java.lang.reflect.Proxy;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FolioViewGestureDetectorTest {
    @Test
    public void staysScalingFor100msAfterLiftOrUntilTheNextDown() {
        FolioViewGestureListener listener = (FolioViewGestureListener) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] { FolioViewGestureListener.class }, (proxy, method, args) -> method.getReturnType() == boolean.class ? true : null);
        FolioViewGestureDetector detector = new FolioViewGestureDetector(RuntimeEnvironment.getApplication(), listener);
        pinch(detector);
        assertTrue(detector.isScaling());
        // 99 ms is still inside the window; the next 1 ms reaches 100 ms and ends it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(99));
        assertTrue(detector.isScaling());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertFalse(detector.isScaling());

        pinch(detector);
        // Right after a fresh pinch, a single new down clears the scaling state without waiting
        // out the 100 ms.
        detector.onTouchEvent(ReaderTest.event(MotionEvent.ACTION_DOWN, 100));
        assertFalse(detector.isScaling());
    }

    private static void pinch(FolioViewGestureDetector detector) {
        for (MotionEvent event : ReaderTest.pinch()) {
            detector.onTouchEvent(event);
        }
    }
}
