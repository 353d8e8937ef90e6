/*
 * Builds and loads an adaptive anchored banner for the always-home screen when run. It creates the
 * activity's adView, adds it to adContainer, sizes it from the container width in dp, requests an
 * ad, and attaches an AlwaysHomeAdListener that hides loaderBanner once an ad has loaded.
 */
package app;

import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.fenrevo.fancyclockwidgets.ACW_AlwaysHomeActivity;
import com.fenrevo.fancyclockwidgets.ACW_MyApp;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import util.AdUtils;

public class AlwaysHomeAdLoader implements Runnable {
    public AlwaysHomeAdLoader(ACW_AlwaysHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ACW_AlwaysHomeActivity activity = this.activity;
        activity.adView = new AdView(activity);
        AdUtils.setupAdView(ACW_MyApp.instance, activity.adView);
        activity.adContainer.addView(activity.adView);
        WindowManager windowManager = activity.getWindowManager();
        DisplayMetrics displayMetrics = AdUtils.getDisplayMetrics(windowManager.getDefaultDisplay());
        float widthPixels = displayMetrics.widthPixels;
        float density = displayMetrics.density;
        float width = activity.adContainer.getWidth();
        // getWidth() returns 0 before the container has been laid out, so the full screen width is
        // used instead.
        if (width == 0)
            width = widthPixels;
        // Converts pixels to dp and truncates: a 1080 px width at density 2.75 gives 392 dp.
        int adWidth = (int) (width / density);
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
        AdRequest.Builder adRequestBuilder = AdUtils.prepareAdRequest(activity.adView, adSize);
        AdRequest adRequest = adRequestBuilder.build();
        activity.adView.loadAd(adRequest);
        activity.adView.setAdListener(new AlwaysHomeAdListener(activity));
    }

    public final ACW_AlwaysHomeActivity activity;
}
