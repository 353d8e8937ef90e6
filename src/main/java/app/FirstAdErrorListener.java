package app;

import android.util.Log;

import com.fenrevo.fancyclockwidgets.ACW_FirstActivity;

import c.f.b.a.a.b_2;
import c.f.b.a.a.k;

/**
 * The activity argument is ignored. u() only writes adError.a and adError.b to the log.
 */
public class FirstAdErrorListener extends b_2 {
	public FirstAdErrorListener(ACW_FirstActivity activity) {
	}

	@Override
	public void u(k adError) {
		Log.e("#DEBUG", "  loadAdMobNativeLarge: Error: " + adError.a + "  " + adError.b);
	}
}
