package app;

import android.view.View;

import com.fenrevo.fancyclockwidgets.ACW_ExitActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

/**
 * Hides activity.loaderBanner when onAdLoaded() is called. onAdFailedToLoad() is empty, so the
 * loader remains visible then.
 */
public class ExitAdListener extends AdListener {
	public final ACW_ExitActivity activity;

	public ExitAdListener(ACW_ExitActivity activity) {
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
