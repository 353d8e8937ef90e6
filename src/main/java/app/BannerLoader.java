package app;

import android.util.DisplayMetrics;

import com.fenrevo.fancyclockwidgets.ACW_DisplayTextlockActivity;
import com.fenrevo.fancyclockwidgets.ACW_MyApp;
import com.google.android.gms.ads.AdView;

import app.util.AdUtils;
import c.f.b.a.a.d_2;
import c.f.b.a.a.e_2;

/**
 * Runs on its own as a Runnable. It creates the banner AdView, sizes it to the container in dp,
 * starts the request and then attaches HideOnAdListener.
 */
public class BannerLoader implements Runnable {
	public final ACW_DisplayTextlockActivity activity;

	public BannerLoader(ACW_DisplayTextlockActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		int noValue = ACW_DisplayTextlockActivity.NO_VALUE;

		activity.adView = new AdView(activity);
		AdUtils.setupAdView(ACW_MyApp.instance, activity.adView);
		// The view goes into the container before its width is read below.
		activity.adContainer.addView(activity.adView);
		final DisplayMetrics outMetrics = AdUtils.getDisplayMetrics(activity.getWindowManager().getDefaultDisplay());
		float widthPixels = outMetrics.density;
		float adWidthPixels = activity.adContainer.getWidth();
		// A container that has not been laid out yet reports 0, so the screen width is used
		// instead.
		if (adWidthPixels == 0) {
			adWidthPixels = outMetrics.widthPixels;
		}
		// Pixels are divided by density to get dp, truncated. For example, 1080 px at density 2.75
		// gives 392.
		int adWidth = (int) (adWidthPixels / widthPixels);
		e_2 adSize = e_2.a(activity, adWidth);
		d_2.a_2 adRequestBuilder = AdUtils.newRequestBuilder(activity.adView, adSize);
		d_2 adRequest = new d_2(adRequestBuilder);
		activity.adView.b(adRequest);
		activity.adView.setAdListener(new HideOnAdListener(activity));
	}
}
