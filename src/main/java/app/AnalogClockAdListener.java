package app;

import com.fenrevo.fancyclockwidgets.ACW_AnalogClockActivity;

import c.f.b.a.a.b_2;
import c.f.b.a.a.k;

/**
 * Banner callbacks for the analog clock screen. u does nothing, so loaderView keeps its current
 * visibility.
 */
public class AnalogClockAdListener extends b_2 {
    public AnalogClockAdListener(ACW_AnalogClockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void u(k error) {
    }

    // Hides the placeholder shown in place of the banner.
    @Override
    public void z() {
        this.activity.loaderView.setVisibility(8);
    }

    public final ACW_AnalogClockActivity activity;
}
