package app;

import android.view.View;

import com.fenrevo.fancyclockwidgets.ACW_ExitActivity;

import c.f.b.a.a.b_2;
import c.f.b.a.a.k;

/**
 * Hides activity.loaderBanner when z() is called. u() is empty, so the loader remains visible
 * then.
 */
public class ExitAdListener extends b_2 {
	public final ACW_ExitActivity activity;

	public ExitAdListener(ACW_ExitActivity activity) {
		this.activity = activity;
	}

	@Override
	public void z() {
		activity.loaderBanner.setVisibility(View.GONE);
	}

	@Override
	public void u(k adError) {
	}
}
