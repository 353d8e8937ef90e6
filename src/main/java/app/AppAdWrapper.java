package app;

import com.fenrevo.fancyclockwidgets.ACW_MyApp;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Holds a reference to its AppAdManager and adds no behaviour.
 */
public class AppAdWrapper extends FullScreenContentCallback {
    public final ACW_MyApp.AppAdManager owner;

    public AppAdWrapper(ACW_MyApp.AppAdManager owner) {
        super();
        this.owner = owner;
    }
}
