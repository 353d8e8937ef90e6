/*
 * Robolectric tests for the ad wiring across the screens. Each test writes an ad configuration
 * into the app's preferences, opens screens on the main looper, and checks the banner and native
 * rows, the ad switches on ACW_MyApp, the interstitial life cycle with its cooldown, and the
 * native listeners. The tests share ACW_MyApp.instance and its preferences, so each stores a
 * configuration before relying on one.
 */
package com.fenrevo.fancyclockwidgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.InterstitialDismissCallback;
import app.ClocksAdCallback;
import app.EmptyAdCallback;
import app.ExitNativeListener;
import app.FirstAdCallback;
import app.FirstNativeListener;
import app.NativeAdListener;
import app.SettingAdCallback;
import app.SettingNativeListener;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;
import java.util.function.BiFunction;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * Ads on, with all three unit ids set.
     */
    private static final String ON = "{\"ads_status\":\"1\",\"banner_ad_id\":\"banner-unit\","
            + "\"interstitial_ad_id\":\"inter-unit\",\"native_ad_id\":\"native-unit\"}";
    /**
     * In ON only the status value is "1", so the replace turns ads off and leaves the unit ids
     * alone.
     */
    private static final String OFF = ON.replace("\"1\"", "\"0\"");
    /**
     * Ads on with an interstitial unit but empty banner and native units, which must hide those
     * rows just as ads being off does.
     */
    private static final String NO_UNITS = "{\"ads_status\":\"1\",\"banner_ad_id\":\"\","
            + "\"interstitial_ad_id\":\"inter-unit\",\"native_ad_id\":\"\"}";

    /** Screen with a banner, one of its buttons, and the screen that button opens (null: it finishes). */
    private static final Object[][] BANNER_TAPS = {
            {ACW_HomeActivity.class, R.id.btnStart, ACW_ClocksActivity.class},
            {ACW_HomeActivity.class, R.id.btnGoBattery, ACW_BatteryWidgetActivity.class},
            {ACW_HomeActivity.class, R.id.imgHowTous, ACW_HowToUseActivity.class},
            {ACW_ExitActivity.class, R.id.txtNo, ACW_FirstActivity.class},
            {ACW_AlwaysHomeActivity.class, R.id.btnDigitalClock, ACW_DigitalClocksActivity.class},
            {ACW_AlwaysHomeActivity.class, R.id.btnAnalogClock, ACW_AnalogClockActivity.class},
            {ACW_AlwaysHomeActivity.class, R.id.btnAlwaysSettings, ACW_SettingAlwaysActivity.class},
            {ACW_DigitalClocksActivity.class, R.id.txtGoodday, ACW_DisplayTextlockActivity.class},
            {ACW_DigitalClocksActivity.class, R.id.txtApply, ACW_AlwaysHomeActivity.class},
            {ACW_AnalogClockActivity.class, R.id.txtGoodday, ACW_DisplayTextlockActivity.class},
            {ACW_AnalogClockActivity.class, R.id.txtApply, ACW_AlwaysHomeActivity.class},
            {ACW_BatteryWidgetActivity.class, R.id.btnBattery, ACW_HowToUseActivity.class},
            {ACW_DisplayTextlockActivity.class, R.id.btnTitleSet, null},
    };

    /**
     * A screen may have the banner row, the native row or both; the test skips the rows a screen
     * lacks.
     */
    private static final List<Class<? extends Activity>> AD_SCREENS = List.of(ACW_HomeActivity.class,
            ACW_ExitActivity.class, ACW_AlwaysHomeActivity.class, ACW_DigitalClocksActivity.class,
            ACW_AnalogClockActivity.class, ACW_BatteryWidgetActivity.class, ACW_DisplayTextlockActivity.class,
            ACW_FirstActivity.class, ACW_ClocksActivity.class, ACW_SettingAlwaysActivity.class);

    private static void store(String appDetails) {
        // commit writes synchronously, so the next read of the configuration sees it; only
        // app_details changes.
        ACW_MyApp.instance.prefs.edit().putString("app_details", appDetails).commit();
    }

    private static <T extends Activity> T open(Class<T> screen) {
        // The battery screen gets a sticky battery state before it starts, so a battery reading
        // during setup returns level 60 of scale 100.
        if (screen == ACW_BatteryWidgetActivity.class) {
            RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                    .putExtra(BatteryManager.EXTRA_LEVEL, 60).putExtra(BatteryManager.EXTRA_SCALE, 100));
        }
        // setup drives create, start and resume; idling then runs work posted during them, such as
        // banner loaders.
        T activity = Robolectric.buildActivity(screen).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static AdView adViewIn(ViewGroup container) {
        AdView found = null;
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof AdView) {
                // Fails if a container holds a second AdView; returns null when it holds none.
                assertNull("one banner per screen", found);
                found = (AdView) container.getChildAt(i);
            }
        }
        return found;
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void bannerScreensShowPlaceholderRequestScreenWideBannerAndStillNavigate() {
        store(ON);
        // Each row opens a fresh screen, checks its banner, then taps the button and checks where
        // it leads.
        for (Object[] row : BANNER_TAPS) {
            @SuppressWarnings("unchecked")
            Activity screen = open((Class<? extends Activity>) row[0]);
            String name = screen.getClass().getSimpleName();
            assertEquals(name, View.VISIBLE, screen.findViewById(R.id.bottom_banner_layout).getVisibility());
            FrameLayout container = screen.findViewById(R.id.ad_view_container);
            // The placeholder is the container's first child, so the banner sits after it.
            assertTrue(name, container.getChildAt(0) instanceof LinearLayout);
            assertEquals(name, "Loading ad…\n", TestBackend.texts(container.getChildAt(0)));

            AdView banner = adViewIn(container);
            assertEquals(name, "banner-unit", banner.getAdUnitId());
            assertEquals(name, 411, banner.getAdSize().getWidth());

            // With no interstitial held, the tap navigates at once.
            screen.findViewById((Integer) row[1]).performClick();
            Intent next = shadowOf(screen).getNextStartedActivity();
            // A null target means the button only finishes its screen without starting another.
            if (row[2] == null) {
                assertNull(name, next);
                assertTrue(name, screen.isFinishing());
            } else {
                assertEquals(name, ((Class<?>) row[2]).getName(), next.getComponent().getClassName());
            }
            shadowOf(Looper.getMainLooper()).idle();
            // Even after posted work runs, no interstitial is held.
            assertNull(name, ACW_MyApp.instance.interstitialAd);
        }
    }

    @Test
    public void adsOffOrMissingUnitIdsHideAdRowsAndRequestNothing() {
        // Both configurations must give the same result: ads off, and ads on without banner or
        // native units.
        for (String config : new String[] {OFF, NO_UNITS}) {
            store(config);
            for (Class<? extends Activity> screenClass : AD_SCREENS) {
                Activity screen = open(screenClass);
                String name = screenClass.getSimpleName() + " " + config;
                for (int[] ids : new int[][] {{R.id.bottom_banner_layout, R.id.ad_view_container},
                        {R.id.rlNative, R.id.admobNativeLarge}}) {
                    View row = screen.findViewById(ids[0]);
                    // A screen without this row returns null and is skipped.
                    if (row != null) {
                        // The row is not visible and its container is empty, so no placeholder or
                        // AdView was ever added.
                        assertNotEquals(name, View.VISIBLE, row.getVisibility());
                        assertEquals(name, 0, ((ViewGroup) screen.findViewById(ids[1])).getChildCount());
                    }
                }
            }
        }
    }

    @Test
    public void adSwitchesFollowStoredStatusAndUnitIds() {
        ACW_MyApp app = ACW_MyApp.instance;
        store("");
        assertTrue(app.isAdDisabled());
        assertTrue(app.isBannerHidden());

        // Ads on with all units: interstitials allowed and the banner shown.
        store(ON);
        assertFalse(app.isAdDisabled());
        assertFalse(app.isBannerHidden());

        store(OFF);
        assertTrue(app.isAdDisabled());
        assertTrue(app.isBannerHidden());

        // An empty interstitial unit disables interstitials yet keeps the banner, so the two
        // switches are checked separately.
        store("{\"ads_status\":\"1\",\"banner_ad_id\":\"banner-unit\",\"interstitial_ad_id\":\"\"}");
        assertTrue(app.isAdDisabled());
        assertFalse(app.isBannerHidden());

        store(ON);
        // adsEnabled is the cooldown flag: clearing it disables interstitials but leaves the
        // banner.
        app.adsEnabled = false;
        assertTrue(app.isAdDisabled());
        assertFalse(app.isBannerHidden());
    }

    @Test
    public void interstitialCallbackKeepsLoadedAdAndFailedOrIncompleteLoadLeavesNone() {
        ACW_MyApp app = ACW_MyApp.instance;
        InterstitialAd ad = new InterstitialAd();
        // InterstitialLoadCallback is an inner class, so it is created through the app instance.
        ACW_MyApp.InterstitialLoadCallback callback = app.new InterstitialLoadCallback();
        callback.onAdLoaded(ad);
        assertSame(ad, app.interstitialAd);
        // Loading also attaches the dismissal handler that starts the cooldown.
        assertTrue(ad.getFullScreenContentCallback() instanceof InterstitialDismissCallback);

        // A failed load clears the held ad.
        callback.onAdFailedToLoad(new LoadAdError(3, "No fill."));
        assertNull(app.interstitialAd);

        store(ON);
        app.interstitialAd = ad;
        // Starting a new load drops the ad held before it, even with ads on.
        app.loadInterstitial();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(app.interstitialAd);

        store(OFF);
        app.interstitialAd = ad;
        app.loadInterstitial();
        // With ads off the held ad is dropped at once, and no looper idle is needed.
        assertNull(app.interstitialAd);
    }

    @Test
    public void shownInterstitialOpensTappedScreenOnDismissalThenPausesAdsForCooldown() {
        ACW_MyApp app = ACW_MyApp.instance;
        store(ON);
        ACW_HomeActivity home = open(ACW_HomeActivity.class);
        // An ad is in place before the tap, so the tap shows it instead of navigating.
        app.new InterstitialLoadCallback().onAdLoaded(new InterstitialAd());

        home.findViewById(R.id.btnStart).performClick();
        // Nothing opens at the tap itself; the tapped screen opens only after the queued
        // main-looper work has run, and the ad is gone by then.
        assertNull(shadowOf(home).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ACW_ClocksActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertNull(app.interstitialAd);

        // The dismissal paused ads, so the next tap navigates at once with no ad.
        assertTrue(app.isAdDisabled());
        home.findViewById(R.id.btnGoBattery).performClick();
        assertEquals(ACW_BatteryWidgetActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // Example: with an adCooldown of 30, ads are still off after 29 s, and the next second
        // reaches the 30000 ms reset.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(app.adCooldown - 1));
        assertTrue(app.isAdDisabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(app.isAdDisabled());
    }

    /**
     * Shared check for one native screen: both rows are visible with the placeholder, then a
     * loaded ad replaces the placeholder with its headline.
     */
    private static void nativeAdReplacesPlaceholder(Activity screen, Class<?> videoCallbacks,
            BiFunction<FrameLayout, LinearLayout, NativeAd.OnNativeAdLoadedListener> listenerFor) throws Exception {
        String name = screen.getClass().getSimpleName();
        FrameLayout frame = screen.findViewById(R.id.admobNativeLarge);
        assertEquals(name, View.VISIBLE, frame.getVisibility());
        assertEquals(name, View.VISIBLE, screen.findViewById(R.id.rlNative).getVisibility());
        // Kept so the test can check that it was detached from the frame.
        LinearLayout placeholder = (LinearLayout) frame.getChildAt(0);
        assertEquals(name, "Loading ad…\n", TestBackend.texts(frame));

        NativeAd ad = new NativeAd("Clock Faces Pro");
        listenerFor.apply(frame, placeholder).onNativeAdLoaded(ad);
        // Read by reflection, so every screen must declare a public field named nativeAd.
        assertSame(name, ad, screen.getClass().getField("nativeAd").get(screen));
        assertNull(name, placeholder.getParent());
        assertEquals(name, "Clock Faces Pro\n", TestBackend.texts(frame));
        // The callback type shows which screen's listener attached the video callbacks.
        assertTrue(name, videoCallbacks.isInstance(ad.getVideoController().getVideoLifecycleCallbacks()));
    }

    @Test
    public void nativeListenersKeepLoadedAdAndReplacePlaceholder() throws Exception {
        store(ON);
        ACW_FirstActivity first = open(ACW_FirstActivity.class);
        // The lambda builds each screen's own listener from that screen's frame and placeholder.
        nativeAdReplacesPlaceholder(first, FirstAdCallback.class, (f, p) -> new FirstNativeListener(first, f, p));
        // The first screen's swipe button leads to the home screen even after the ad has loaded.
        first.swipeButton.performClick();
        assertEquals(ACW_HomeActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        ACW_ExitActivity exit = open(ACW_ExitActivity.class);
        nativeAdReplacesPlaceholder(exit, EmptyAdCallback.class, (f, p) -> new ExitNativeListener(exit, f, p));
        ACW_ClocksActivity clocks = open(ACW_ClocksActivity.class);
        nativeAdReplacesPlaceholder(clocks, ClocksAdCallback.class, (f, p) -> new NativeAdListener(clocks, f, p));
        ACW_SettingAlwaysActivity setting = open(ACW_SettingAlwaysActivity.class);
        nativeAdReplacesPlaceholder(setting, SettingAdCallback.class, (f, p) -> new SettingNativeListener(setting, f, p));
    }
}
