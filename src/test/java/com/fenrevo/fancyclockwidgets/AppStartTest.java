/*
 * Drives a first launch through the splash screen and follows it to the how-to screen it opens.
 * TestBackend is brought online before the splash is built. The test then waits until the app has
 * saved the ads_details preference, moves the main looper past the splash timeout, and waits for
 * the splash to finish. It builds the next screen from the intent the splash started, prints the
 * texts that screen shows, and checks the privacy-policy URL and the stored ads details.
 */
package com.fenrevo.fancyclockwidgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The start command (README): launches the splash on a first run with the ads backend stand-in
 * on 127.0.0.1, follows it to the screen it opens and prints what that screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void firstRunReachesHowToUse() throws Exception {
        TestBackend.online();
        ActivityController<ACW_SplashActivity> splash = Robolectric.buildActivity(ACW_SplashActivity.class).setup();
        // The final checks read the saved ads details, so they must be stored before the looper is
        // advanced and the splash moves on.
        TestBackend.await(() -> ACW_MyApp.instance.prefs.contains("ads_details"));
        // Advancing the main looper by the full TIMEOUT_MILLIS runs any delayed step the splash
        // posted, without waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(ACW_SplashActivity.TIMEOUT_MILLIS, TimeUnit.MILLISECONDS);
        TestBackend.await(() -> splash.get().isFinishing());

        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(ACW_HowToUseActivity.class.getName(), next.getComponent().getClassName());
        // Building from the captured intent hands this screen any extras the splash put on it.
        ACW_HowToUseActivity screen = Robolectric.buildActivity(ACW_HowToUseActivity.class, next).setup().get();
        String shown = TestBackend.texts(screen.getWindow().getDecorView());
        System.out.println("Screen: " + screen.getClass().getSimpleName() + "\n" + shown);
        assertTrue(shown.contains(screen.doneButton.getText()));
        assertEquals("http://127.0.0.1/privacy-policy.html", ACW_MyApp.instance.getAppDetail().getPrivacyPolicyUrl());
        assertTrue(ACW_MyApp.instance.prefs.getString("ads_details", "").contains("Alarm Tones"));
    }
}
