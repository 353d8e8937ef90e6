package app;

import com.fenrevo.fancyclockwidgets.ACW_SettingAlwaysActivity;
import com.google.android.gms.ads.VideoController;

/**
 * Ignores its activity argument, and onVideoEnd() does nothing.
 */
public class SettingAdCallback extends VideoController.VideoLifecycleCallbacks {
    public SettingAdCallback(ACW_SettingAlwaysActivity activity) {

    }


    @Override
    public void onVideoEnd() {

    }
}
