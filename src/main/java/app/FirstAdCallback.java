/*
 * Video lifecycle callback that FirstNativeListener attaches to the first screen's native ad; it
 * reacts to no video event.
 */
package app;

import com.fenrevo.fancyclockwidgets.ACW_FirstActivity;

import com.google.android.gms.ads.VideoController;

/**
 * Does nothing: the constructor ignores the activity and onVideoEnd() has an empty body.
 */
public class FirstAdCallback extends VideoController.VideoLifecycleCallbacks {
    public FirstAdCallback(ACW_FirstActivity activity) {
    }

    @Override
    public void onVideoEnd() {
    }
}
