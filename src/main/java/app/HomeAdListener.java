package app;

import android.view.View;

import com.fenrevo.fancyclockwidgets.ACW_HomeActivity;

import c.f.b.a.a.b_2;
import c.f.b.a.a.k;

/**
 * Banner callbacks for the home screen. u does nothing, so the placeholder stays visible.
 */
public class HomeAdListener extends b_2 {
    public HomeAdListener(ACW_HomeActivity activity) {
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

    public final ACW_HomeActivity activity;
}
