/*
 * Links the first screen's native ad load to NativeAdListener.show. The frame and placeholder
 * given at construction serve whichever ad arrives, and each ad gets a new FirstAdCallback.
 */
package app;

import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.fenrevo.fancyclockwidgets.ACW_FirstActivity;
import com.google.android.gms.ads.nativead.NativeAd;

/**
 * The first screen's native ad: a loaded ad is kept in activity.nativeAd, its headline
 * replaces the placeholder in the frame, and its video controller gets FirstAdCallback.
 */
public class FirstNativeListener implements NativeAd.OnNativeAdLoadedListener {
    public final ACW_FirstActivity activity;
    public final FrameLayout frame;
    public final LinearLayout placeholder;

    public FirstNativeListener(ACW_FirstActivity activity, FrameLayout frame, LinearLayout placeholder) {
        this.activity = activity;
        this.frame = frame;
        this.placeholder = placeholder;
    }

    @Override
    public void onNativeAdLoaded(NativeAd ad) {
        // Stored before showing, so the screen holds the ad now on display; any ad held earlier is
        // replaced without being destroyed.
        activity.nativeAd = ad;
        NativeAdListener.show(frame, placeholder, ad, new FirstAdCallback(activity));
    }
}
