package app;

import com.fenrevo.fancyclockwidgets.ACW_ExitActivity;

import com.google.android.gms.ads.VideoController;

/**
 * The activity argument is ignored, and onVideoEnd() has an empty body.
 */
public class EmptyAdCallback extends VideoController.VideoLifecycleCallbacks {
	public EmptyAdCallback(ACW_ExitActivity activity) {
	}

	@Override
	public void onVideoEnd() {
	}
}
