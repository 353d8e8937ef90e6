// A plain stand-in of the Google Mobile Ads SDK (no network, no inventory):
// only the members the app calls.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

/** An interstitial ad; every load reports no fill, so only a test makes one. */
public class InterstitialAd {
    private FullScreenContentCallback fullScreenContentCallback;

    /**
     * Never fetches anything; the SDK loads an ad over the network and gives it to the callback's
     * onAdLoaded.
     */
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdFailedToLoad(new LoadAdError(3, "No fill.")));
    }

    public void setFullScreenContentCallback(FullScreenContentCallback fullScreenContentCallback) {
        this.fullScreenContentCallback = fullScreenContentCallback;
    }

    public FullScreenContentCallback getFullScreenContentCallback() {
        return fullScreenContentCallback;
    }

    /** There is no ad content to show, so the ad is reported dismissed at once. */
    public void show(Activity activity) {
        new Handler(Looper.getMainLooper()).post(() -> fullScreenContentCallback.onAdDismissedFullScreenContent());
    }
}
