/*
 * Schedules ShowOverlayTask with the given activity as both the poster and the context.
 */
package app.prefs;

import android.app.Activity;
import android.os.Handler;

import app.widgets.lock.overlay.ShowOverlayTask;

/**
 * Shows the overlay the way OverlayService.showOverlay does: ShowOverlayTask posted 100 ms later.
 */
public class OverlayLauncher {
    public static void showOverlay(Activity activity) {
        // The no-argument Handler uses the calling thread's Looper, so call this on the main
        // thread.
        new Handler().postDelayed(new ShowOverlayTask(activity, activity), 100);
    }
}
