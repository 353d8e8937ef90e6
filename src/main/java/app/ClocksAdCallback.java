package app;

import com.fenrevo.fancyclockwidgets.ACW_ClocksActivity;
import com.google.android.gms.ads.VideoController;

/**
 * Ignores its activity argument, and onVideoEnd() does nothing.
 */
public class ClocksAdCallback extends VideoController.VideoLifecycleCallbacks {
    public ClocksAdCallback(ACW_ClocksActivity activity) {

    }


    @Override
    public void onVideoEnd() {

    }
}
