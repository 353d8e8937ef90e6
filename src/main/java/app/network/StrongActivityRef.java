/*
 * Carries an Activity as an InternetManager.ActivityRef in a public final field that is set at
 * construction and never cleared.
 */
package app.network;

import android.app.Activity;

import com.fenrevo.fancyclockwidgets.InterNetworkCheck.InternetManager;

/**
 * Keeps a strong reference, so the Activity lives as long as this object.
 */
public final class StrongActivityRef implements InternetManager.ActivityRef {
    public final Activity activity;

    public StrongActivityRef(Activity activity) {
        this.activity = activity;
    }
}
