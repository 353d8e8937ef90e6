package app;

import android.util.Log;

import com.fenrevo.fancyclockwidgets.ACW_SettingAlwaysActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

/**
 * The activity argument is not kept. A failed load only logs error.getCode() and
 * error.getMessage().
 */
public class SettingAdListener extends AdListener {
    public SettingAdListener(ACW_SettingAlwaysActivity activity) {
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        String errorMsg = "  loadAdMobNativeLarge: Error: " + error.getCode() + "  " + error.getMessage();
        Log.e("#DEBUG", errorMsg);
    }
}
