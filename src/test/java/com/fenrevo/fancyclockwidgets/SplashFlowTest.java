/*
 * Robolectric tests of the splash flow. Once the probe succeeds, seekLayout shows. After
 * TIMEOUT_MILLIS the splash opens ACW_FirstActivity if the how-to-use screen was marked as shown,
 * and ACW_HowToUseActivity otherwise. Offline, it shows a dialog whose Retry button probes again.
 * A timeout that fires while the splash is stopped is held until it comes back. passTimeout moves
 * the main looper's clock forward by exactly the timeout, so no real time passes.
 */
package com.fenrevo.fancyclockwidgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import app.prefs.BlockerPrefs;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashFlowTest {
    private static void passTimeout() {
        // idleFor runs the tasks due within that span of looper time without sleeping.
        shadowOf(Looper.getMainLooper()).idleFor(ACW_SplashActivity.TIMEOUT_MILLIS, TimeUnit.MILLISECONDS);
    }

    private static String nextScreen(ACW_SplashActivity splash) {
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void laterRunOpensFirstScreen() throws Exception {
        new BlockerPrefs(RuntimeEnvironment.getApplication()).setHowToUseShown(true);
        TestBackend.online();
        ACW_SplashActivity splash = Robolectric.buildActivity(ACW_SplashActivity.class).setup().get();
        // Time is advanced only once the layout is visible, so the test covers the online path
        // rather than a probe still in progress.
        TestBackend.await(() -> splash.seekLayout.getVisibility() == View.VISIBLE);
        passTimeout();
        TestBackend.await(splash::isFinishing);
        assertEquals(ACW_FirstActivity.class.getName(), nextScreen(splash));
    }

    @Test
    public void offlineShowsDialogAndRetryOnlineCarriesOn() throws Exception {
        TestBackend.offline();
        ACW_SplashActivity splash = Robolectric.buildActivity(ACW_SplashActivity.class).setup().get();
        TestBackend.await(() -> splash.internetDialog != null);
        assertTrue(splash.internetDialog.isShowing());
        // While offline the seek layout stays hidden behind the dialog.
        assertEquals(View.GONE, splash.seekLayout.getVisibility());

        TestBackend.online();
        splash.internetDialog.findViewById(R.id.btnRetry).performClick();
        TestBackend.await(() -> !splash.internetDialog.isShowing());
        assertEquals(View.VISIBLE, splash.seekLayout.getVisibility());
        passTimeout();
        TestBackend.await(splash::isFinishing);
        // This test never marks the how-to-use screen as shown, so the first-run path opens it.
        assertEquals(ACW_HowToUseActivity.class.getName(), nextScreen(splash));
    }

    @Test
    public void timeoutInBackgroundWaitsForReturn() throws Exception {
        TestBackend.online();
        ActivityController<ACW_SplashActivity> controller = Robolectric.buildActivity(ACW_SplashActivity.class).setup();
        ACW_SplashActivity splash = controller.get();
        TestBackend.await(() -> splash.seekLayout.getVisibility() == View.VISIBLE);
        // The splash is stopped before the timeout elapses, so the timeout fires in the
        // background.
        controller.pause().stop();
        passTimeout();
        // timedOut is set even while stopped. The sleep and idle then give any deferred work a
        // chance to run before the assertions that nothing has started.
        TestBackend.await(() -> splash.timedOut);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Returning to the foreground carries out the navigation that was held back.
        controller.restart().resume();
        TestBackend.await(splash::isFinishing);
        assertEquals(ACW_HowToUseActivity.class.getName(), nextScreen(splash));
    }
}
