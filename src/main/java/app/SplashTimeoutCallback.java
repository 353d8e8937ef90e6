/*
 * Handles a connectivity result for the splash timeout task. When online, it closes any showing
 * internet dialog and logs the foreground state. Only if the activity is in the foreground does it
 * leave the splash, to the how-to-use screen on first launch or to the first activity otherwise.
 * When offline, it hides seekLayout, closes any showing dialog and calls showNoInternetDialog.
 */
package app;

import android.app.Dialog;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import app.prefs.BlockerPrefs;

import com.fenrevo.fancyclockwidgets.ACW_FirstActivity;
import com.fenrevo.fancyclockwidgets.ACW_HowToUseActivity;
import com.fenrevo.fancyclockwidgets.ACW_SplashActivity.ConnectivityCallback;
import com.fenrevo.fancyclockwidgets.ACW_SplashActivity.TimeoutRunnable;

import util.AdUtils;

public final class SplashTimeoutCallback implements ConnectivityCallback {
    @Override
    public final void onResult(Boolean connected) {
        TimeoutRunnable this_ = this.owner;
        if (connected) {
            try {
                Dialog dialog2 = this_.activity.internetDialog;
                if ((dialog2 == null || !dialog2.isShowing())) {

                } else {
                    this_.activity.internetDialog.dismiss();
                }
            } catch (Exception e) {

            }
            Log.d("TAG", AdUtils.builderOf("odfnCreate: 15 second over").append(this_.activity.isForeground).toString());
            // Nothing is started or finished while the activity is in the background.
            if (this_.activity.isForeground) {
                // BlockerPrefs.prefs is reloaded from the private BlockerPrefrences file. With
                // isHowtousedhows unset (default false), the how-to-use screen opens and is marked
                // shown beforehand.
                if (!(BlockerPrefs.prefs = BlockerPrefs.context.getSharedPreferences("BlockerPrefrences", 0)).getBoolean("isHowtousedhows", false)) {
                    this_.activity.blockerSettings.setHowToUseShown(Boolean.TRUE);
                    this_.activity.startActivity(new Intent(this_.activity, ACW_HowToUseActivity.class));
                } else {
                    this_.activity.startActivity(new Intent(this_.activity, ACW_FirstActivity.class));
                }
                // Switches screens with no transition animation, and finish() removes the splash
                // from the back stack.
                this_.activity.overridePendingTransition(0, 0);
                this_.activity.finish();
            }
            return;
        }
        // The offline path hides the progress area and closes any showing dialog before
        // showNoInternetDialog is called.
        this_.activity.seekLayout.setVisibility(View.GONE);
        try {
            Dialog dialog3 = this_.activity.internetDialog;
            if ((dialog3 == null || !dialog3.isShowing())) {

            } else {
                this_.activity.internetDialog.dismiss();
            }
        } catch (Exception e2) {

        }
        this_.activity.showNoInternetDialog();
    }

    public SplashTimeoutCallback(TimeoutRunnable splashActivity) {
        this.owner = splashActivity;
    }

    public final TimeoutRunnable owner;
}
