/*
 * One-shot layout callback that sizes a BatteryRingView once its container has been measured, then
 * has the ring set itself up.
 */
package app;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import app.ads.battery.BatteryRingView;

public class ViewSizeListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final ViewGroup container;
    public final BatteryRingView ring;
    /**
     * Subtracted from the container width to give the ring's width.
     */
    public final float padding;
    public final float height;

    public ViewSizeListener(ViewGroup container, BatteryRingView ring, float padding, float height) {
        this.container = container;
        this.ring = ring;
        this.padding = padding;
        this.height = height;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first, so later layout passes do not resize the ring again.
        container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // The ring gets the container width minus padding, e.g. 1080 − 40 = 1040 px.
        ring.width = container.getWidth() - padding;
        ring.height = height;
        ring.setupRing();
    }
}
