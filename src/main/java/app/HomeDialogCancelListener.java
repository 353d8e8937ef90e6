/*
 * Dialog button handler that closes its dialog with cancel(), which also runs any cancel listener
 * the dialog has.
 */
package app;

import android.content.DialogInterface;

import com.fenrevo.fancyclockwidgets.ACW_HomeActivity;

public class HomeDialogCancelListener implements DialogInterface.OnClickListener {
    public HomeDialogCancelListener(ACW_HomeActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
