// A plain stand-in of the Google Mobile Ads SDK (no network, no inventory):
// only the members the app calls.
package com.google.android.gms.ads.nativead;

import com.google.android.gms.ads.VideoController;

/** A native ad: a headline and a video controller; the stand-in's loads never make one. */
public class NativeAd {
    private final String headline;
    private final VideoController videoController = new VideoController();

    public NativeAd(String headline) {
        this.headline = headline;
    }

    public String getHeadline() {
        return headline;
    }

    public VideoController getVideoController() {
        return videoController;
    }

    /**
     * Empty here, whereas the SDK's destroy releases the ad's resources.
     */
    public void destroy() {
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }
}
