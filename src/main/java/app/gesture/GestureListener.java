/*
 * Ends the overlay activity on a double tap; a GestureDetector must feed it the touch events.
 */
package app.gesture;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * The overlay's touch exit: a double tap reported by the detector closes the overlay activity.
 */
public class GestureListener extends GestureDetector.SimpleOnGestureListener {
    private final Activity activity;

    public GestureListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        activity.finish();
        // Returning true tells the detector the double tap was handled.
        return true;
    }
}
