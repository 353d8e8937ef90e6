/*
 * Builds and loads an adaptive anchored banner for the home screen when run. It creates the
 * activity's adView, adds it to adContainer, sizes it from the container width in dp, requests an
 * ad, and attaches a HomeAdListener that hides loaderBanner once an ad has loaded.
 */
package app;

import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.fenrevo.fancyclockwidgets.ACW_HomeActivity;
import com.fenrevo.fancyclockwidgets.ACW_MyApp;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import util.AdUtils;

public class HomeAdLoader implements Runnable {
    public HomeAdLoader(ACW_HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ACW_HomeActivity activity = this.activity;
        activity.adView = new AdView(activity);
        AdUtils.setupAdView(ACW_MyApp.instance, activity.adView);
        activity.adContainer.addView(activity.adView);
        WindowManager windowManager = activity.getWindowManager();
        DisplayMetrics displayMetrics = AdUtils.getDisplayMetrics(windowManager.getDefaultDisplay());
        float widthPixels = displayMetrics.widthPixels;
        float density = displayMetrics.density;
        float width = activity.adContainer.getWidth();
        // Before layout getWidth() is 0, so the screen width is used as the fallback.
        if (width == 0)
            width = widthPixels;
        // Converts pixels to dp and truncates: 1440 px at density 3.5 gives 411 dp.
        int adWidth = (int) (width / density);
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
        AdRequest.Builder adRequestBuilder = AdUtils.prepareAdRequest(activity.adView, adSize);
        AdRequest adRequest = adRequestBuilder.build();
        activity.adView.loadAd(adRequest);
        activity.adView.setAdListener(new HomeAdListener(activity));
    }

    public final ACW_HomeActivity activity;
}
