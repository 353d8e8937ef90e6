package app;

import android.util.Log;

import com.fenrevo.fancyclockwidgets.ACW_FirstActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

/**
 * The activity argument is ignored. onAdFailedToLoad() only writes adError.getCode() and
 * adError.getMessage() to the log.
 */
public class FirstAdErrorListener extends AdListener {
	public FirstAdErrorListener(ACW_FirstActivity activity) {
	}

	@Override
	public void onAdFailedToLoad(LoadAdError adError) {
		Log.e("#DEBUG", "  loadAdMobNativeLarge: Error: " + adError.getCode() + "  " + adError.getMessage());
	}
}
