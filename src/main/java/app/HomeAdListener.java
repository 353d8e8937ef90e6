package app;

import android.view.View;

import com.fenrevo.fancyclockwidgets.ACW_HomeActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

/**
 * Banner callbacks for the home screen. onAdFailedToLoad does nothing, so the placeholder stays
 * visible.
 */
public class HomeAdListener extends AdListener {
    public HomeAdListener(ACW_HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
    }

    // Hides the placeholder shown in place of the banner.
    @Override
    public void onAdLoaded() {
        this.activity.loaderBanner.setVisibility(View.GONE);
    }

    public final ACW_HomeActivity activity;
}
