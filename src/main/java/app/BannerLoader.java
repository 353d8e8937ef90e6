/*
 * Creates an AdView for the text-lock display activity, stores it in activity.adView, adds it to
 * activity.adContainer and loads an anchored adaptive banner sized to that container. A
 * HideOnAdListener is attached so that activity.loaderBanner is hidden once an ad loads.
 */
package app;

import android.util.DisplayMetrics;

import com.fenrevo.fancyclockwidgets.ACW_DisplayTextlockActivity;
import com.fenrevo.fancyclockwidgets.ACW_MyApp;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import util.AdUtils;

public class BannerLoader implements Runnable {
	public final ACW_DisplayTextlockActivity activity;

	public BannerLoader(ACW_DisplayTextlockActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.adView = new AdView(activity);
		AdUtils.setupAdView(ACW_MyApp.instance, activity.adView);
		activity.adContainer.addView(activity.adView);
		final DisplayMetrics outMetrics = AdUtils.getDisplayMetrics(activity.getWindowManager().getDefaultDisplay());
		float density = outMetrics.density;
		float adWidthPixels = activity.adContainer.getWidth();
		// The container reports a width of 0 before layout, so the display's full pixel width is
		// used instead.
		if (adWidthPixels == 0) {
			adWidthPixels = outMetrics.widthPixels;
		}
		// The size call expects dp, so pixels are divided by density: 1080 px at density 2.75
		// gives 392.7, truncated to 392.
		int adWidth = (int) (adWidthPixels / density);
		AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
		AdRequest.Builder adRequestBuilder = AdUtils.prepareAdRequest(activity.adView, adSize);
		AdRequest adRequest = adRequestBuilder.build();
		activity.adView.loadAd(adRequest);
		activity.adView.setAdListener(new HideOnAdListener(activity));
	}
}
