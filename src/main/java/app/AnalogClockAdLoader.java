/*
 * Builds and loads an adaptive anchored banner for the analog clock screen when run. It creates
 * the activity's adView, adds it to adContainer, sizes it from the container width in dp, requests
 * an ad, and attaches an AnalogClockAdListener that hides loaderView once an ad has loaded.
 */
package app;

import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.fenrevo.fancyclockwidgets.ACW_AnalogClockActivity;
import com.fenrevo.fancyclockwidgets.ACW_MyApp;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import util.AdUtils;

public class AnalogClockAdLoader implements Runnable {
    public AnalogClockAdLoader(ACW_AnalogClockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ACW_AnalogClockActivity activity = this.activity;
        activity.adView = new AdView(activity);
        AdUtils.setupAdView(ACW_MyApp.instance, activity.adView);
        activity.adContainer.addView(activity.adView);
        WindowManager windowManager = activity.getWindowManager();
        DisplayMetrics displayMetrics = AdUtils.getDisplayMetrics(windowManager.getDefaultDisplay());
        float widthPixels = displayMetrics.widthPixels;
        float density = displayMetrics.density;
        float width = activity.adContainer.getWidth();
        // A container that has not been laid out yet reports width 0, so the screen width stands
        // in for it.
        if (width == 0)
            width = widthPixels;
        // Converts pixels to dp and truncates: a 720 px width at density 2.0 gives 360 dp.
        int adWidth = (int) (width / density);
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
        AdRequest.Builder adRequestBuilder = AdUtils.prepareAdRequest(activity.adView, adSize);
        AdRequest adRequest = adRequestBuilder.build();
        activity.adView.loadAd(adRequest);
        activity.adView.setAdListener(new AnalogClockAdListener(activity));
    }

    public final ACW_AnalogClockActivity activity;
}
