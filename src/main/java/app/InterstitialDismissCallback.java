/*
 * Works only on the static ACW_MyApp.instance, whose interstitialAd, adsEnabled and
 * pendingCallback fields it shares with the interstitial loading code.
 */
package app;

import android.os.Handler;
import android.os.Looper;

import com.fenrevo.fancyclockwidgets.ACW_MyApp;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Once the shown interstitial is dismissed: the ad is spent, ads pause for adCooldown seconds and
 * the stored callback opens the tapped screen.
 */
public class InterstitialDismissCallback extends FullScreenContentCallback {
    public final ACW_MyApp.InterstitialLoadCallback owner;

    public InterstitialDismissCallback(ACW_MyApp.InterstitialLoadCallback owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        ACW_MyApp app = ACW_MyApp.instance;
        app.interstitialAd = null;
        app.adsEnabled = false;
        // The reset is queued on the main looper with a delay in milliseconds; 1000L makes the
        // product a long, so an adCooldown of 30 gives 30000 ms.
        new Handler(Looper.getMainLooper()).postDelayed(new AppFlagSetter(app), app.adCooldown * 1000L);
        // Called last, so the screen it opens already sees ads paused.
        app.pendingCallback.onProceed();
    }
}
