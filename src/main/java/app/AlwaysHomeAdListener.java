package app;

import android.view.View;

import com.fenrevo.fancyclockwidgets.ACW_AlwaysHomeActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

/**
 * Banner callbacks for the always-home screen. onAdFailedToLoad has an empty body, so the
 * placeholder stays visible.
 */
public class AlwaysHomeAdListener extends AdListener {
    public AlwaysHomeAdListener(ACW_AlwaysHomeActivity activity) {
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

    public final ACW_AlwaysHomeActivity activity;
}
