package app;

import android.view.View;

import com.fenrevo.fancyclockwidgets.ACW_DisplayTextlockActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

/**
 * Hides activity.loaderBanner when onAdLoaded() is called. onAdFailedToLoad() is left empty, so the
 * loader stays visible in that case.
 */
public class HideOnAdListener extends AdListener {
	public final ACW_DisplayTextlockActivity activity;

	public HideOnAdListener(ACW_DisplayTextlockActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAdLoaded() {
		activity.loaderBanner.setVisibility(View.GONE);
	}

	@Override
	public void onAdFailedToLoad(LoadAdError adError) {
	}
}
