/*
 * Dialog button handler that cancels the dialog, then opens the system notification-listener
 * access settings. It starts them for a result with request code 240, so the home activity can
 * react when the user returns.
 */
package app;

import android.content.DialogInterface;
import android.content.Intent;

import com.fenrevo.fancyclockwidgets.ACW_HomeActivity;

public class NotificationSettingsClickListener implements DialogInterface.OnClickListener {
    public final ACW_HomeActivity activity;

    public NotificationSettingsClickListener(ACW_HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        this.activity.startActivityForResult(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"), 240);
    }
}
