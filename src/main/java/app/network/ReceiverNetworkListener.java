/*
 * Has the same success path as NetworkFinishListener: it finishes the InternetConnection screen
 * and unregisters its connectionReceiver. Here it is reached through a ConnectionReceiver, and a
 * false result does nothing.
 */
package app.network;

import android.util.Log;

import com.fenrevo.fancyclockwidgets.InterNetworkCheck.InternetConnection;

import java.util.Objects;

public final class ReceiverNetworkListener implements InternetConnection.ResultCallback {
    public final InternetConnection.ConnectionReceiver receiver;

    public ReceiverNetworkListener(InternetConnection.ConnectionReceiver receiver) {
        this.receiver = receiver;
    }

    @Override // com.fenrevo.fancyclockwidgets.InterNetworkCheck.InternetConnection.ResultCallback
    public final void onResult(Boolean connected) {
        InternetConnection.ConnectionReceiver receiver = this.receiver;
        // A null receiver fails here with NullPointerException; a null result fails on unboxing
        // below.
        Objects.requireNonNull(receiver);
        if (connected) {
            Log.e("TAGgaya", "onReceive: finish");
            receiver.connection.finish();
            // Ignoring the exception keeps finish in effect even if the receiver was already
            // unregistered.
            try {
                receiver.connection.unregisterReceiver(receiver.connection.connectionReceiver);
            } catch (Exception e) {
            }
        }
    }
}
