/*
 * Handles the result of a connectivity check for the InternetConnection screen held by a
 * ConnectionCallback. When connected, it finishes that screen and unregisters its
 * connectionReceiver. Otherwise it shows a short toast asking the user to connect.
 */
package app.network;

import android.util.Log;
import android.widget.Toast;

import com.fenrevo.fancyclockwidgets.InterNetworkCheck.InternetConnection;

import java.util.Objects;

public final class NetworkFinishListener implements InternetConnection.ResultCallback {
    public final InternetConnection.ConnectionCallback callback;

    public NetworkFinishListener(InternetConnection.ConnectionCallback callback) {
        this.callback = callback;
    }

    @Override // com.fenrevo.fancyclockwidgets.InterNetworkCheck.InternetConnection.ResultCallback
    public final void onResult(Boolean connected) {
        InternetConnection.ConnectionCallback callback = this.callback;
        // Throws NullPointerException at once if a null callback was given.
        Objects.requireNonNull(callback);
        // connected is a Boolean unboxed here, so a null result throws NullPointerException.
        if (connected) {
            Log.e("TAGgaya", "onReceive: finish");
            callback.connection.finish();
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered. The empty catch lets a repeated success pass after finish has already
            // been called.
            try {
                callback.connection.unregisterReceiver(callback.connection.connectionReceiver);
            } catch (Exception e) {
            }
        } else {
            Toast.makeText(callback.connection, "Please connect internet", Toast.LENGTH_SHORT).show();
        }
    }
}
