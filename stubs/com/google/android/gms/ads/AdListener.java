// A plain stand-in of the Google Mobile Ads SDK (no network, no inventory):
// only the members the app calls.
package com.google.android.gms.ads;

/** Banner and native ad events; both do nothing unless overridden. */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
