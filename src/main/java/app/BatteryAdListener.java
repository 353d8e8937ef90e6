/*
 * Ad callback for the battery widget screen: once a banner has loaded, it hides the activity's
 * banner loading view so the ad shows in its place.
 */
package app;

import android.view.View;

import com.fenrevo.fancyclockwidgets.ACW_BatteryWidgetActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

/**
 * A failed load leaves llBannerLoader unchanged; only onAdLoaded() hides it.
 */
public class BatteryAdListener extends AdListener {
    /**
     * Activity whose llBannerLoader is hidden on load; set once in the constructor.
     */
    public final ACW_BatteryWidgetActivity activity;

    public BatteryAdListener(ACW_BatteryWidgetActivity activity) {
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
