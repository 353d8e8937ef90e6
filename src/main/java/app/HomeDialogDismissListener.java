/*
 * Dialog button handler that cancels the dialog it is attached to; the activity passed in is not
 * stored.
 */
package app;

import android.content.DialogInterface;

import com.fenrevo.fancyclockwidgets.ACW_HomeActivity;

public class HomeDialogDismissListener implements DialogInterface.OnClickListener {
    public HomeDialogDismissListener(ACW_HomeActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
