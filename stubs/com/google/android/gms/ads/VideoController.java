// A plain stand-in of the Google Mobile Ads SDK (no network, no inventory):
// only the members the app calls.
package com.google.android.gms.ads;

/** The video of a native ad; it keeps the callbacks it is given. */
public class VideoController {
    private VideoLifecycleCallbacks videoLifecycleCallbacks;

    /**
     * Only stored; the SDK calls them as video plays.
     */
    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks videoLifecycleCallbacks) {
        this.videoLifecycleCallbacks = videoLifecycleCallbacks;
    }

    public VideoLifecycleCallbacks getVideoLifecycleCallbacks() {
        return videoLifecycleCallbacks;
    }

    public abstract static class VideoLifecycleCallbacks {
        public void onVideoEnd() {
        }
    }
}
