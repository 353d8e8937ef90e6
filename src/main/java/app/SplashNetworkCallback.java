/*
 * Handles a connectivity result for the splash screen's network check task. When online, it closes
 * any showing internet dialog, reveals seekLayout, loads the ad list and starts the timeout. When
 * offline, it only shows a toast.
 */
package app;

import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.fenrevo.fancyclockwidgets.ACW_SplashActivity.ConnectivityCallback;
import com.fenrevo.fancyclockwidgets.ACW_SplashActivity.NetworkCheckTask;

public final class SplashNetworkCallback implements ConnectivityCallback {
    @Override
    public final void onResult(Boolean connected) {
        NetworkCheckTask this_ = this.owner;
        // connected is unboxed here, so it must not be null.
        if (connected) {
            // Exceptions from checking or dismissing the dialog are swallowed, so the online steps
            // still run.
            try {
                Dialog dialog2 = this_.activity.internetDialog;
                if (dialog2 != null && dialog2.isShowing()) {
                    this_.activity.internetDialog.dismiss();
                }
            } catch (Exception ignored) {
            }
            this_.activity.seekLayout.setVisibility(View.VISIBLE);
            this_.activity.loadAdList();
            this_.activity.startTimeout();
            Log.d("TAG", "odfnCreate: net on");
        } else {
            Toast.makeText(this_.activity, "Please check your internet connection!", Toast.LENGTH_SHORT).show();
        }
    }

    public SplashNetworkCallback(NetworkCheckTask splashActivity) {
        this.owner = splashActivity;
    }

    public final NetworkCheckTask owner;
}
