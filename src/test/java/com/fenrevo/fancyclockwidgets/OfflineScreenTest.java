/*
 * Robolectric tests checking that a watched screen opens the InternetConnection offline screen
 * when a connectivity broadcast arrives and either there is no active network or the network probe
 * set through TestBackend fails. connectivityChanged fakes that broadcast and drains the main
 * looper. offlineScreenFrom polls with TestBackend.await because the probe answers in the
 * background and posts its result later. The last three tests cover the offline screen itself:
 * back is ignored, and retry or a new broadcast closes it only when the probe works. It is
 * declared single-top, so a repeated launch arrives as a new intent.
 */
package com.fenrevo.fancyclockwidgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.fenrevo.fancyclockwidgets.InterNetworkCheck.InternetConnection;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OfflineScreenTest {
    private static void connectivityChanged(boolean networkUp) throws InterruptedException {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only the "down" case clears the active network. With networkUp true the shadow keeps its
        // default network, so the outcome then depends only on the probe setting.
        if (!networkUp) {
            shadowOf(manager).setActiveNetworkInfo(null);
        }
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Runs the receivers queued by the broadcast. Without it the assertions would run before
        // any screen had reacted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent offlineScreenFrom(Activity activity) throws InterruptedException {
        // The launch can come after a background probe, so peek, which does not consume, is polled
        // until something is queued. getNextStartedActivity then removes it, so the next call sees
        // only a later launch.
        TestBackend.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** A watched screen that keeps the intents it starts itself. */
    public static class StartingScreen extends ACW_HowToUseActivity {
        /**
         * Records every intent given to startActivity before passing it on, so the test can count
         * the launches made by this one instance.
         */
        public final List<Intent> started = new ArrayList<>();

        @Override
        public void startActivity(Intent intent) {
            started.add(intent);
            super.startActivity(intent);
        }
    }

    @Test
    public void lostNetworkOpensOfflineScreenFromTheScreenStartedLast() throws Exception {
        ActivityController<ACW_HowToUseActivity> first = Robolectric.buildActivity(ACW_HowToUseActivity.class).setup();
        connectivityChanged(false);
        assertEquals(InternetConnection.class.getName(), offlineScreenFrom(first.get()).getComponent().getClassName());

        // The first screen is destroyed before the second is built, so the test shows that the
        // screen started last launches the offline screen.
        first.pause().stop().destroy();
        StartingScreen second = Robolectric.buildActivity(StartingScreen.class).setup().get();
        connectivityChanged(false);
        // Exactly one recorded start means the lost network produced a single offline launch from
        // the second screen.
        assertEquals(1, second.started.size());
        assertEquals(InternetConnection.class.getName(), second.started.get(0).getComponent().getClassName());
    }

    @Test
    public void networkWithFailingProbeOpensOfflineScreenAndWorkingProbeDoesNot() throws Exception {
        Activity screen = Robolectric.buildActivity(ACW_HowToUseActivity.class).setup().get();
        TestBackend.offline();
        connectivityChanged(true);
        assertEquals(InternetConnection.class.getName(), offlineScreenFrom(screen).getComponent().getClassName());

        TestBackend.online();
        connectivityChanged(true);
        // A working probe posts nothing, so there is no condition to await. A fixed sleep gives
        // the probe time, and the idle then delivers anything it posted before the assertion that
        // nothing started.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void splashIsNotWatched() throws Exception {
        TestBackend.online();
        // The splash is built with a working probe and then sees a lost network. The same
        // sleep-then-idle pattern shows it never launches the offline screen.
        ACW_SplashActivity splash = Robolectric.buildActivity(ACW_SplashActivity.class).setup().get();
        connectivityChanged(false);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void retryClosesOnlyWhenOnlineAndBackIsSwallowed() throws Exception {
        ActivityController<InternetConnection> controller = Robolectric.buildActivity(InternetConnection.class).setup();
        InternetConnection screen = controller.get();
        // Back must be swallowed, so the offline screen cannot be dismissed without a working
        // network.
        screen.onBackPressed();
        assertFalse(screen.isFinishing());

        TestBackend.offline();
        screen.retryButton.performClick();
        // The probe answer arrives asynchronously, so the test waits for the toast before
        // comparing its text.
        TestBackend.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Please connect internet", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        TestBackend.online();
        screen.retryButton.performClick();
        TestBackend.await(screen::isFinishing);
        assertTrue(screen.isFinishing());
        controller.pause().stop().destroy();
    }

    @Test
    public void offlineScreenOnTopIsReusedAndOneRetryOnlineClosesIt() throws Exception {
        TestBackend.offline();
        Activity screen = Robolectric.buildActivity(ACW_HowToUseActivity.class).setup().get();
        connectivityChanged(false);
        // The offline screen is built from the intent the watched screen actually started, so it
        // carries that launch's extras and flags.
        ActivityController<InternetConnection> offline =
                Robolectric.buildActivity(InternetConnection.class, offlineScreenFrom(screen)).setup();

        connectivityChanged(false);
        Intent again = offlineScreenFrom(screen);
        // Robolectric does not reuse a single-top activity by itself. The test therefore reads the
        // declared launch mode and then delivers the second intent with newIntent, as the system
        // would for an instance already on top.
        ActivityInfo info = screen.getPackageManager().getActivityInfo(again.getComponent(), 0);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, info.launchMode);
        offline.newIntent(again);

        TestBackend.online();
        offline.get().retryButton.performClick();
        // One retry with a working probe finishes the screen even after it has received two launch
        // intents.
        TestBackend.await(offline.get()::isFinishing);
        assertTrue(offline.get().isFinishing());
    }

    @Test
    public void connectivityBroadcastClosesItOnceOnlineAndItIsDestroyed() throws Exception {
        TestBackend.online();
        ActivityController<InternetConnection> controller = Robolectric.buildActivity(InternetConnection.class).setup();
        InternetConnection screen = controller.get();
        // With true, the active network stays in place and the probe works, so the screen finishes
        // without any button press.
        connectivityChanged(true);
        TestBackend.await(screen::isFinishing);
        assertTrue(screen.isFinishing());
        controller.pause().stop().destroy();
    }
}
