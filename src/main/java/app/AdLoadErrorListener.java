package app;

import android.util.Log;

import com.fenrevo.fancyclockwidgets.ACW_ExitActivity;

import c.f.b.a.a.b_2;
import c.f.b.a.a.k;

/**
 * The activity argument is ignored. Only u() is overridden, and it just logs.
 */
public class AdLoadErrorListener extends b_2 {
	public AdLoadErrorListener(ACW_ExitActivity activity) {
	}

	@Override
	public void u(k adError) {
		// Logs adError.a and adError.b under the tag "#DEBUG".
		Log.e("#DEBUG", "  loadAdMobNativeLarge: Error: " + adError.a + "  " + adError.b);
	}
}
