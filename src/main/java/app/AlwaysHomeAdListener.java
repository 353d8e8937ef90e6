package app;

import android.view.View;

import com.fenrevo.fancyclockwidgets.ACW_AlwaysHomeActivity;

import c.f.b.a.a.b_2;
import c.f.b.a.a.k;

/**
 * Banner callbacks for the always-home screen. u has an empty body, so the placeholder stays
 * visible.
 */
public class AlwaysHomeAdListener extends b_2 {
    public AlwaysHomeAdListener(ACW_AlwaysHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void u(k error) {
    }

    // Hides the placeholder shown in place of the banner.
    @Override
    public void z() {
        this.activity.loaderBanner.setVisibility(View.GONE);
    }

    public final ACW_AlwaysHomeActivity activity;
}
