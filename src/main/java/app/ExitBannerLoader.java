/*
 * Builds the exit activity's banner when run: a new AdView is stored in activity.adView, added to
 * activity.adContainer, sized as an anchored adaptive banner for the current orientation, and
 * loaded. Its ExitAdListener hides activity.loaderBanner only after a successful load.
 */
package app;

import android.util.DisplayMetrics;

import com.fenrevo.fancyclockwidgets.ACW_ExitActivity;
import com.fenrevo.fancyclockwidgets.ACW_MyApp;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import util.AdUtils;

public class ExitBannerLoader implements Runnable {
	public final ACW_ExitActivity activity;

	public ExitBannerLoader(ACW_ExitActivity activity) {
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
		if (adWidthPixels == 0) {
			adWidthPixels = outMetrics.widthPixels;
		}
		// Adaptive sizing takes dp: a 720 px container at density 2.0 yields 360, and the int cast
		// drops any fraction.
		int adWidth = (int) (adWidthPixels / density);
		AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
		AdRequest.Builder adRequestBuilder = AdUtils.prepareAdRequest(activity.adView, adSize);
		AdRequest adRequest = adRequestBuilder.build();
		activity.adView.loadAd(adRequest);
		activity.adView.setAdListener(new ExitAdListener(activity));
	}
}
