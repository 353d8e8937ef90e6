/*
 * Holds the display step that all four native ad listeners share, plus the clocks screen's own
 * listener that feeds it. Each listener stores the ad on its activity, then show swaps the loading
 * view for a plain TextView with the headline and attaches the given video callbacks.
 */
package app;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrevo.fancyclockwidgets.ACW_ClocksActivity;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.nativead.NativeAd;

/**
 * The clock-widget screen's native ad: a loaded ad is kept in activity.nativeAd, its headline
 * replaces the placeholder in the frame, and its video controller gets ClocksAdCallback.
 */
public class NativeAdListener implements NativeAd.OnNativeAdLoadedListener {
    public final ACW_ClocksActivity activity;
    public final FrameLayout frame;
    public final LinearLayout placeholder;

    public NativeAdListener(ACW_ClocksActivity activity, FrameLayout frame, LinearLayout placeholder) {
        this.activity = activity;
        this.frame = frame;
        this.placeholder = placeholder;
    }

    @Override
    public void onNativeAdLoaded(NativeAd ad) {
        // Replaces any earlier ad in the field without destroying it.
        activity.nativeAd = ad;
        show(frame, placeholder, ad, new ClocksAdCallback(activity));
    }

    /**
     * Shows a loaded ad's headline in the frame in place of the placeholder and hands the ad's video
     * controller the screen's callbacks.
     */
    public static void show(FrameLayout frame, LinearLayout placeholder, NativeAd ad,
                            VideoController.VideoLifecycleCallbacks callbacks) {
        // The placeholder is removed first, so the headline becomes the only new child; the test
        // expects the frame to read just the headline.
        frame.removeView(placeholder);
        TextView headline = new TextView(frame.getContext());
        headline.setText(ad.getHeadline());
        frame.addView(headline);
        ad.getVideoController().setVideoLifecycleCallbacks(callbacks);
    }
}
