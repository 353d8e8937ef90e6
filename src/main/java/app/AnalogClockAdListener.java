package app;

import android.view.View;

import com.fenrevo.fancyclockwidgets.ACW_AnalogClockActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

/**
 * Banner callbacks for the analog clock screen. onAdFailedToLoad does nothing, so loaderView keeps
 * its current visibility.
 */
public class AnalogClockAdListener extends AdListener {
    public AnalogClockAdListener(ACW_AnalogClockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
    }

    // Hides the placeholder shown in place of the banner.
    @Override
    public void onAdLoaded() {
        this.activity.loaderView.setVisibility(View.GONE);
    }

    public final ACW_AnalogClockActivity activity;
}
