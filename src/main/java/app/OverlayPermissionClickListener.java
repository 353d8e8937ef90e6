/*
 * Dialog button handler that cancels the dialog and opens the system screen for granting
 * draw-over-other-apps permission. It starts that screen for a result with request code 239.
 */
package app;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.fenrevo.fancyclockwidgets.ACW_HomeActivity;

import util.AdUtils;

public class OverlayPermissionClickListener implements DialogInterface.OnClickListener {
    public final ACW_HomeActivity activity;

    public OverlayPermissionClickListener(ACW_HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        // The data Uri is "package:" followed by the app's package name, which points the settings
        // screen at this app.
        this.activity.startActivityForResult(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse(AdUtils.builderOf("package:").append(this.activity.getApplicationContext().getPackageName()).toString())), 239);
    }
}
