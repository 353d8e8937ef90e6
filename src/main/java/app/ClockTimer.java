/*
 * Background loop that posts a UI-thread refresh of the overlay's digital clock every 10 seconds.
 * It returns as soon as running is false or the fragment has no activity.
 */
package app;

import android.util.Log;

public class ClockTimer implements Runnable {
    public final OverlayFragment overlayFragment;

    public ClockTimer(OverlayFragment overlayFragment) {
        this.overlayFragment = overlayFragment;
    }

    @Override
    public void run() {
        while (true) {
            if (this.overlayFragment.running && this.overlayFragment.getActivity() != null) {
                try {
                    this.overlayFragment.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A non-zero style refreshes the S8 clock. Style 0 refreshes the small
                            // clock, and only when it was found.
                            if (overlayFragment.blockerSettings.getClockStyle() != 0) {
                                overlayFragment.clockViews.digitalClockS8Holder.updateTime();
                            } else if (overlayFragment.clockViews.digitalClockSmall != null) {
                                overlayFragment.clockViews.digitalClockSmall.updateTime();

                            }
                            Log.i("iamino", " Timer call");
                        }
                    });
                    Thread.sleep(10000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else {
                return;
            }
        }
    }
}
