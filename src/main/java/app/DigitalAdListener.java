/*
 * Ad callback for the digital clocks screen: once a banner has loaded, it hides the activity's
 * banner loading view so the ad shows in its place.
 */
package app;

import android.view.View;

import com.fenrevo.fancyclockwidgets.ACW_DigitalClocksActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

/**
 * A failed load leaves llBannerLoader unchanged; only onAdLoaded() hides it.
 */
public class DigitalAdListener extends AdListener {
    /**
     * Activity whose llBannerLoader is hidden on load; set once in the constructor.
     */
    public final ACW_DigitalClocksActivity activity;

    public DigitalAdListener(ACW_DigitalClocksActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    @Override
    public void onAdLoaded() {
        activity.llBannerLoader.setVisibility(View.GONE);
    }


}
