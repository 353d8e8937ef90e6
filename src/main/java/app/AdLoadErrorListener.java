package app;

import android.util.Log;

import com.fenrevo.fancyclockwidgets.ACW_ExitActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

/**
 * The activity argument is ignored. Only onAdFailedToLoad() is overridden, and it just logs.
 */
public class AdLoadErrorListener extends AdListener {
	public AdLoadErrorListener(ACW_ExitActivity activity) {
	}

	@Override
	public void onAdFailedToLoad(LoadAdError adError) {
		// Logs adError.getCode() and adError.getMessage() under the tag "#DEBUG".
		Log.e("#DEBUG", "  loadAdMobNativeLarge: Error: " + adError.getCode() + "  " + adError.getMessage());
	}
}
