// A plain stand-in of the Google Mobile Ads SDK (no network, no inventory):
// only the members the app calls.
package com.google.android.gms.ads;

import android.content.Context;

/** A banner size; only its width in dp is kept. */
public class AdSize {
    private final int width;

    private AdSize(int width) {
        this.width = width;
    }

    /**
     * Width only; the SDK also derives a device-fitted height.
     */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width);
    }

    public int getWidth() {
        return width;
    }
}
