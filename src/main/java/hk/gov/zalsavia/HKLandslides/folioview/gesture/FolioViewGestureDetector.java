/*
 * Wraps Android's GestureDetector so each touch event also reaches a scale detector built on the
 * same listener. A two-finger scale in progress takes the event and skips the base detector. Two
 * flags are tracked. One marks a pointer down; it is set on down, cleared on up or cancel, and
 * callers may set it too. The other marks scaling and stays true for 100 ms after the lift through
 * a main-looper Handler. The next down cancels that pending reset.
 */
package hk.gov.zalsavia.HKLandslides.folioview.gesture;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.MotionEvent;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * This is a gesture detector that detects both gesture and scale.
 */
@Singleton
public class FolioViewGestureDetector extends GestureDetector {
	private FolioViewGestureListener _gestureListener;
	private FolioViewScaleGestureDetector _scaleGestureDetector;
	private boolean _dpsHandlingPointer = false;
	private boolean _isScaling = false;
	// Shared so that a pending reset can be cancelled on the next touch down.
	private final Handler _handler = new Handler(Looper.getMainLooper());
	
	@Inject
	public FolioViewGestureDetector(Context context, FolioViewGestureListener listener) {
		super(context, listener);
		// The listener has already been handed to super, so the check only stops the scale
		// detector and onUp calls from getting null.
		if (listener == null) throw new IllegalArgumentException("Listener must not be null.");
		// Holding a finger still never turns into a long press.
		this.setIsLongpressEnabled(false);
		_gestureListener = listener;
		_scaleGestureDetector = new FolioViewScaleGestureDetector(context, _gestureListener);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The scale detector sees every event first, even ones the base detector then skips.
		_scaleGestureDetector.onTouchEvent(ev);
		boolean handled = false;
		// With three fingers down this test fails even mid-scale, so the event goes to the base
		// detector.
		if (_scaleGestureDetector.isInProgress() && ev.getPointerCount() == 2) {
			handled = true;
			_isScaling = true;
		} else {
			handled |= super.onTouchEvent(ev);
		}
		
		final int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			_dpsHandlingPointer = true;
			_isScaling = false;
			// Without this, a reset still pending from the last gesture could clear a scaling flag
			// set within the first 100 ms of this one.
			_handler.removeCallbacks(_resetIsScaling);
		} else if (action == MotionEvent.ACTION_UP) {
			handled |= _gestureListener.onUp(ev);
			_dpsHandlingPointer = false;
			// onUp has already run with the flag intact, and code checking isScaling within 100 ms
			// still sees a finished scale.
			_handler.postDelayed(_resetIsScaling, 100);
		} else if (action == MotionEvent.ACTION_CANCEL) {
			// No reset is posted here, so the scaling flag stays as it is until the next down.
			_dpsHandlingPointer = false;
		}
		
		return handled;
	}

	/***
	 * @return true while the pointer is being handled.
	 */
	public boolean isDpsHandlingPointer() {
		return _dpsHandlingPointer;
	}

	public void setDpsHandlingPointer(boolean dpsHandlingPointer) {
		this._dpsHandlingPointer = dpsHandlingPointer;
	}

	/***
	 * 
	 * @return true if scaling is in progress.
	 */
	public boolean isScaling() {
		return _isScaling;
	}
	
	/**
	 * Posted on the main looper, so it runs on the UI thread.
	 */
	private Runnable _resetIsScaling = new Runnable() {
		@Override
		public void run() {
			_isScaling = false;
		}
	};
}
