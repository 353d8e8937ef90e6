package app;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import app.ads.battery.BatteryRingView;

/**
 * Sizes the ring once after the first layout pass and then removes itself.
 */
public class ViewSizeListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final ViewGroup container;
    public final BatteryRingView clockSettings;
    public final float marginLeft;
    public final float marginRight;

    public ViewSizeListener(ViewGroup container, BatteryRingView clockSettings, float marginLeft, float marginRight) {
        this.container = container;
        this.clockSettings = clockSettings;
        this.marginLeft = marginLeft;
        this.marginRight = marginRight;
    }

    @Override
    public void onGlobalLayout() {
        container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // The ring gets the container width minus marginLeft, e.g. 1080 − 40 = 1040 px.
        clockSettings.width = container.getWidth() - marginLeft;
        clockSettings.height = marginRight;
        clockSettings.setupRing();
    }
}
