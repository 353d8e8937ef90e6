/*
 * Builds an adaptive banner AdView and loads it into the battery activity's adplaceholder. The
 * work runs inside run(). It creates the view, sizes the banner to the placeholder width in dp,
 * sends a plain request, and attaches BatteryAdListener to hide the loading view.
 */
package app;

import android.util.DisplayMetrics;
import android.view.Display;

import com.fenrevo.fancyclockwidgets.ACW_BatteryWidgetActivity;
import com.fenrevo.fancyclockwidgets.ACW_MyApp;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import util.AdUtils;

public class BatteryAdLoader implements Runnable{
    public final ACW_BatteryWidgetActivity activity;

    public BatteryAdLoader(ACW_BatteryWidgetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.adView = new AdView(activity);
        AdUtils.setupAdView(ACW_MyApp.instance, activity.adView);
        activity.adplaceholder.addView(activity.adView);
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        float adWidthPixels = activity.adplaceholder.getWidth();
        // A placeholder that has not been laid out yet reports width 0, so the full screen width
        // is used instead.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }
        // Converts pixels to dp, the unit the adaptive size expects. For example, 1080 px at
        // density 2.75 gives 392 after truncation.
        int adWidth = (int) (adWidthPixels / density);
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
        activity.adView.setAdSize(adSize);
        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest adRequest = builder.build();
        activity.adView.loadAd(adRequest);
        activity.adView.setAdListener(new BatteryAdListener(activity));
    }
}
