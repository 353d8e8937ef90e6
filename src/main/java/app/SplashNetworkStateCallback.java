/*
 * Handles a connectivity result for the splash activity. When online, it closes any showing
 * internet dialog, reveals seekLayout, loads the ad list and starts the timeout, then returns.
 * When offline, it closes any showing dialog, hides seekLayout and calls showNoInternetDialog.
 */
package app;

import android.app.Dialog;
import android.util.Log;
import android.view.View;

import com.fenrevo.fancyclockwidgets.ACW_SplashActivity;
import com.fenrevo.fancyclockwidgets.ACW_SplashActivity.ConnectivityCallback;

public final class SplashNetworkStateCallback implements ConnectivityCallback {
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
            this_.loadAdList();
            this_.startTimeout();
            Log.d("TAG", "odfnCreate: net on");
            // Returning here keeps the offline steps below from running after the online ones.
            return;
        }
        Log.d("TAG", "odfnCreate: net off");
        // Any dialog that is showing is dismissed before showNoInternetDialog runs; exceptions
        // from dismiss are ignored.
        try {
            Dialog dialog3 = this_.internetDialog;
            if (dialog3 != null && dialog3.isShowing()) {
                this_.internetDialog.dismiss();
            }
        } catch (Exception ignored2) {
        }
        this_.seekLayout.setVisibility(View.GONE);
        this_.showNoInternetDialog();
    }

    public SplashNetworkStateCallback(ACW_SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    public final ACW_SplashActivity activity;
}
