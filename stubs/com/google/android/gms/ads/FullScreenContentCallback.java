// A plain stand-in of the Google Mobile Ads SDK (no network, no inventory):
// only the members the app calls.
package com.google.android.gms.ads;

/** Full-screen ad events; the stand-in never shows a full-screen ad, so it reports none. */
public abstract class FullScreenContentCallback {
}
