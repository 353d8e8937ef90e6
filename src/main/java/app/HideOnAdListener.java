package app;

import android.view.View;

import com.fenrevo.fancyclockwidgets.ACW_DisplayTextlockActivity;

import c.f.b.a.a.b_2;
import c.f.b.a.a.k;

/**
 * Hides activity.loaderBanner when z() is called. u() is left empty, so the loader stays visible
 * in that case.
 */
public class HideOnAdListener extends b_2 {
	public final ACW_DisplayTextlockActivity activity;

	public HideOnAdListener(ACW_DisplayTextlockActivity activity) {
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
