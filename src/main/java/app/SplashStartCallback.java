/*
 * Handles a connectivity result for the splash activity. When online and the timedOut flag is set,
 * it leaves the splash screen: to the how-to-use screen if a stored flag is unset, otherwise to
 * the first activity. When offline, it hides seekLayout, closes any showing internet dialog and
 * calls showNoInternetDialog.
 */
package app;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import app.prefs.BlockerPrefs;

import com.fenrevo.fancyclockwidgets.ACW_FirstActivity;
import com.fenrevo.fancyclockwidgets.ACW_HowToUseActivity;
import com.fenrevo.fancyclockwidgets.ACW_SplashActivity;
import com.fenrevo.fancyclockwidgets.ACW_SplashActivity.ConnectivityCallback;

public final class SplashStartCallback implements ConnectivityCallback {
    @Override
    public final void onResult(Boolean connected) {
        ACW_SplashActivity this_ = this.activity;
        if (connected) {
            try {
                Dialog dialog2 = this_.internetDialog;
                if (dialog2 != null && dialog2.isShowing()) {
                    this_.internetDialog.dismiss();
                }
            } catch (Exception ignored) {
            }
            this_.seekLayout.setVisibility(View.VISIBLE);
            if (this_.timedOut) {
                // The flag is cleared before navigating, so a later online result does not start
                // navigation again.
                this_.timedOut = false;
                // Reloads BlockerPrefs.prefs from the private BlockerPrefrences file.
                // isHowtousedhows defaults to false, so with no stored value the how-to-use screen
                // is shown, after marking it shown.
                if (!(BlockerPrefs.prefs = BlockerPrefs.context.getSharedPreferences("BlockerPrefrences", 0)).getBoolean("isHowtousedhows", false)) {
                    this_.blockerSettings.setHowToUseShown(Boolean.TRUE);
                    this_.startActivity(new Intent(this_, ACW_HowToUseActivity.class));
                } else {
                    this_.startActivity(new Intent(this_, ACW_FirstActivity.class));
                }
                // Passing 0, 0 switches screens with no animation, and finish() drops the splash
                // from the back stack.
                this_.overridePendingTransition(0, 0);
                this_.finish();
            }
            return;
        }
        this_.seekLayout.setVisibility(View.GONE);
        try {
            Dialog dialog3 = this_.internetDialog;
            if ((dialog3 == null || !dialog3.isShowing())) {

            } else {
                this_.internetDialog.dismiss();
            }
        } catch (Exception ignored2) {
        }
        this_.showNoInternetDialog();
    }

    public SplashStartCallback(ACW_SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    public final ACW_SplashActivity activity;
}
