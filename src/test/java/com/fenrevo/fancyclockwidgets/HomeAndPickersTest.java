/*
 * Robolectric tests that click through the home screen, the always-on hub, the digital and analog
 * clock pickers, the memo screen and the always-on settings screen. After each click they read
 * back what the screen did: the activity or service it started, the dialog or toast it showed, and
 * what it wrote to the BlockerPrefrences shared preferences. Small helpers turn the next started
 * intent into a class name or action and read the resource id a drawable was made from. Another
 * helper makes GetNotiService appear to be running. Others lay out the colour grid so that its
 * cells exist to be clicked. AppCompat's default night mode is static, so it is reset after every
 * test.
 */
package com.fenrevo.fancyclockwidgets;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;

import com.fenrevo.fancyclockwidgets.BatteryWidget.BatteryService;
import com.fenrevo.fancyclockwidgets.services.GetNotiService;
import com.fenrevo.fancyclockwidgets.services.OverlayService;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeAndPickersTest {
    /**
     * Exact texts of the two permission dialogs; dialogSaying compares the shown dialog's message
     * against them.
     */
    private static final String NOTIFICATION_MESSAGE = "Please enable notification permission for the best use of this feature.";
    private static final String OVERLAY_MESSAGE = "We need Draw over other apps permission to enable this feature.";

    @After
    public void resetNightMode() {
        // The default night mode outlives a single test, and the night-mode test asserts that it
        // starts at follow-system.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static SharedPreferences blocker() {
        // This file, under this spelling, holds the flags, clock style, colour and memo the
        // screens save; mode 0 is MODE_PRIVATE.
        return app().getSharedPreferences("BlockerPrefrences", 0);
    }

    private static String next(Activity activity) {
        // Each call pops one intent from the queue, so two calls in a row check two separate
        // starts.
        Intent started = shadowOf(activity).getNextStartedActivity();
        if (started == null) {
            return null;
        }
        // An intent with no component, such as the runtime permission request, is named by its
        // action instead.
        return started.getComponent() == null ? started.getAction() : started.getComponent().getClassName();
    }

    private static int resId(Drawable drawable) {
        // Robolectric records which resource a drawable was inflated from, which tells
        // icon_switch_on apart from icon_switch_off.
        return shadowOf(drawable).getCreatedFromResId();
    }

    /**
     * Makes ActivityManager report GetNotiService as the only running service. The always-on test
     * shows that the home screen then treats notification access as on.
     */
    private static void notificationListenerRunning() {
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(app(), GetNotiService.class);
        ActivityManager manager = (ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(manager).setServices(Collections.singletonList(info));
    }

    /** The dialog on screen, with its message checked, or null when none is showing. */
    private static AlertDialog dialogSaying(String message) {
        // A dialog that was shown and then dismissed counts as none. A null message only works
        // when no dialog is expected, because a showing dialog would fail the text check.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        return (AlertDialog) dialog;
    }

    private static ShadowActivity.IntentForResult yesOn(AlertDialog dialog, Activity activity) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Draining the main looper lets the click handler run before the checks below.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The for-result launch must also head the plain started-activity queue; popping it there
        // keeps later next() calls from seeing it.
        assertEquals(started.intent, shadowOf(activity).getNextStartedActivity());
        return started;
    }

    private static void afterDelay() {
        // 150 ms of main-looper time lets the screens' delayed steps run; the settings-result test
        // checks that nothing starts before this.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
    }

    @Test
    public void homeTilesOpenTheirScreensAndBackOpensFirstScreen() {
        ACW_HomeActivity home = Robolectric.buildActivity(ACW_HomeActivity.class).setup().get();
        // Each tile's start is popped right after its click, so every check sees exactly that
        // tile's intent.
        home.startButton.performClick();
        assertEquals(ACW_ClocksActivity.class.getName(), next(home));
        home.batteryButton.performClick();
        assertEquals(ACW_BatteryWidgetActivity.class.getName(), next(home));
        home.howToUseButton.performClick();
        Intent howTo = shadowOf(home).getNextStartedActivity();
        assertEquals(ACW_HowToUseActivity.class.getName(), howTo.getComponent().getClassName());
        assertTrue(howTo.getBooleanExtra("fromHomm", false));

        home.onBackPressed();
        assertEquals(ACW_FirstActivity.class.getName(), next(home));
        // Back opens the first screen and finishes home, so it does not stay underneath.
        assertTrue(home.isFinishing());
    }

    @Test
    public void alwaysOnTileAsksEachPermissionInTurnThenOpensAlwaysOnScreen() {
        ACW_HomeActivity home = Robolectric.buildActivity(ACW_HomeActivity.class).setup().get();

        home.startGoButton.performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertEquals(238, request.requestCode);
        assertArrayEquals(new String[] {Manifest.permission.READ_PHONE_STATE}, request.requestedPermissions);
        // No explanation dialog comes before the runtime permission request.
        assertNull(dialogSaying(null));
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", next(home));
        // The permission request is the only thing started, and nothing else follows it.
        assertNull(next(home));

        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        home.startGoButton.performClick();
        ShadowActivity.IntentForResult toSettings = yesOn(dialogSaying(NOTIFICATION_MESSAGE), home);
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", toSettings.intent.getAction());
        assertEquals(240, toSettings.requestCode);

        notificationListenerRunning();
        home.startGoButton.performClick();
        ShadowActivity.IntentForResult toOverlay = yesOn(dialogSaying(OVERLAY_MESSAGE), home);
        assertEquals("android.settings.action.MANAGE_OVERLAY_PERMISSION", toOverlay.intent.getAction());
        assertEquals("package:" + app().getPackageName(), toOverlay.intent.getDataString());
        assertEquals(239, toOverlay.requestCode);

        // With overlays allowed nothing is left to ask for, so the tap goes straight to the hub.
        ShadowSettings.setCanDrawOverlays(true);
        home.startGoButton.performClick();
        assertEquals(ACW_AlwaysHomeActivity.class.getName(), next(home));
    }

    @Test
    public void settingsResultsCarryTheAlwaysOnFlowOnOrToast() {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ACW_HomeActivity home = Robolectric.buildActivity(ACW_HomeActivity.class).setup().get();
        home.startGoButton.performClick();
        Intent notificationSettings = yesOn(dialogSaying(NOTIFICATION_MESSAGE), home).intent;

        // Back from notification settings with access still off: a toast and nothing else.
        shadowOf(home).receiveResult(notificationSettings, Activity.RESULT_CANCELED, null);
        afterDelay();
        assertEquals("please allow Notification permission", ShadowToast.getTextOfLatestToast());
        assertNull(next(home));

        // With access on, the overlay question follows.
        notificationListenerRunning();
        shadowOf(home).receiveResult(notificationSettings, Activity.RESULT_OK, null);
        afterDelay();
        Intent overlaySettings = yesOn(dialogSaying(OVERLAY_MESSAGE), home).intent;

        // Clearing the toasts means a missing toast reads as null instead of the earlier
        // notification toast.
        ShadowToast.reset();
        shadowOf(home).receiveResult(overlaySettings, Activity.RESULT_CANCELED, null);
        afterDelay();
        assertEquals("Please give draw over the app permission for always on service..", ShadowToast.getTextOfLatestToast());
        assertNull(next(home));

        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(home).receiveResult(overlaySettings, Activity.RESULT_OK, null);
        // The hub is not opened at once; it only appears after the delay.
        assertNull(next(home));
        afterDelay();
        assertEquals(ACW_AlwaysHomeActivity.class.getName(), next(home));
    }

    @Test
    public void homeStartsBatteryServiceAndWithAllPermissionsTheOverlay() {
        ACW_HomeActivity bare = Robolectric.buildActivity(ACW_HomeActivity.class).setup().get();
        // Only one service start is expected, so the second poll must find the queue empty.
        assertEquals(BatteryService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
        assertNull(shadowOf(app()).getNextStartedService());
        afterDelay();
        assertNull(next(bare));

        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        notificationListenerRunning();
        ShadowSettings.setCanDrawOverlays(true);
        ACW_HomeActivity home = Robolectric.buildActivity(ACW_HomeActivity.class).setup().get();
        assertTrue(blocker().getBoolean("tddownloadsms", false));
        assertFalse(blocker().getBoolean("isFirstTime", true));
        assertEquals(OverlayService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
        List<String> started = new ArrayList<>();
        // Every service start is drained because BatteryService and others may start again; the
        // test only needs OverlayService to be among them.
        for (Intent s; (s = shadowOf(app()).getNextStartedService()) != null; ) {
            started.add(s.getComponent().getClassName());
        }
        assertTrue(started.toString(), started.contains(OverlayService.class.getName()));
        // The lock-on start is posted with a delay, so 400 ms of looper time is run before
        // checking for it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(ACW_LockOnActivity.class.getName(), next(home));
    }

    @Test
    public void startUpAppliesStoredNightModeAndSwitchFlipsStoredNightModeAndIcon() throws Exception {
        // Earlier tests' screens are never destroyed, and AppCompat would recreate them on a mode change.
        Field activeDelegates = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        // Reflection reaches AppCompatDelegate's static set of live delegates so it can be emptied
        // before the mode changes.
        activeDelegates.setAccessible(true);
        ((Collection<?>) activeDelegates.get(null)).clear();
        // The reset after each test ensures this starting mode.
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode());
        blocker().edit().putBoolean("isNighModeEnable", true).commit();
        ((ACW_MyApp) app()).onCreate();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        ACW_HomeActivity night = Robolectric.buildActivity(ACW_HomeActivity.class).setup().get();
        assertEquals(R.drawable.icon_switch_on, resId(night.nightModeButton.getDrawable()));
        // Masking uiMode keeps only the night bits, which shows the screen's resources really use
        // the night configuration.
        assertEquals(Configuration.UI_MODE_NIGHT_YES,
                night.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);

        blocker().edit().putBoolean("isNighModeEnable", false).commit();
        ((ACW_MyApp) app()).onCreate();
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        ACW_HomeActivity home = Robolectric.buildActivity(ACW_HomeActivity.class).setup().get();
        assertEquals(R.drawable.icon_switch_off, resId(home.nightModeButton.getDrawable()));

        // Each switch tap flips three things together: the default mode, the stored flag and the
        // icon.
        home.nightModeButton.performClick();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertTrue(blocker().getBoolean("isNighModeEnable", false));
        assertEquals(R.drawable.icon_switch_on, resId(home.nightModeButton.getDrawable()));

        home.nightModeButton.performClick();
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        assertFalse(blocker().getBoolean("isNighModeEnable", true));
        assertEquals(R.drawable.icon_switch_off, resId(home.nightModeButton.getDrawable()));
    }

    @Test
    public void alwaysOnScreenOpensPickersAndSettingsAndBackGoesHome() {
        ACW_AlwaysHomeActivity hub = Robolectric.buildActivity(ACW_AlwaysHomeActivity.class).setup().get();
        // Settings opens on top of the hub without finishing it.
        hub.findViewById(R.id.btnAlwaysSettings).performClick();
        assertEquals(ACW_SettingAlwaysActivity.class.getName(), next(hub));
        assertFalse(hub.isFinishing());

        hub.findViewById(R.id.btnDigitalClock).performClick();
        assertEquals(ACW_DigitalClocksActivity.class.getName(), next(hub));
        // The digital picker replaces the hub, so a new hub is built for each later check.
        assertTrue(hub.isFinishing());

        ACW_AlwaysHomeActivity again = Robolectric.buildActivity(ACW_AlwaysHomeActivity.class).setup().get();
        again.findViewById(R.id.btnAnalogClock).performClick();
        assertEquals(ACW_AnalogClockActivity.class.getName(), next(again));

        ACW_AlwaysHomeActivity third = Robolectric.buildActivity(ACW_AlwaysHomeActivity.class).setup().get();
        third.onBackPressed();
        // Back from the hub returns to home and finishes the hub.
        assertEquals(ACW_HomeActivity.class.getName(), next(third));
        assertTrue(third.isFinishing());
    }

    /** Lays out the whole 18-cell colour grid and taps the cell at the position. */
    private static void tapColour(Activity picker, int position, int clickableId) {
        // At 4000 pixels high every cell gets a child view, so 18 children confirms the whole
        // palette was laid out before the tap.
        assertEquals(18, tapColour(picker, position, clickableId, 4000).getChildCount());
    }

    /** Lays out the colour grid at the height in pixels and taps the cell at the position. */
    private static GridView tapColour(Activity picker, int position, int clickableId, int height) {
        // GridView creates child views only for the cells that fit during layout. Measuring and
        // laying it out first is what lets getChildAt find the cell; a position beyond the created
        // children gives null, and the tap then throws.
        GridView grid = picker.findViewById(R.id.gv_color);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, height);
        // The caller names which child of the cell to click: rClickColor in the digital picker,
        // iv_fontstyle in the analog one.
        grid.getChildAt(position).findViewById(clickableId).performClick();
        return grid;
    }

    /** A tap while the grid shows only some of its 18 cells rings just the tapped one. */
    private static void tapColourInShortGrid(Activity picker, int clickableId) {
        // At 60 pixels only a few cells get views. The grid starts at its top, so child index 1 is
        // still adapter position 1.
        GridView grid = tapColour(picker, 1, clickableId, 60);
        assertTrue(grid.getChildCount() < 18);
        // ColorIndexMapper gives the colour for grid index 1, which is the value the tap should
        // save under u_id.
        assertEquals(new app.prefs.ColorIndexMapper().colorForIndex(1), blocker().getInt("u_id", 0));
        for (int i = 0; i < grid.getChildCount(); i++) {
            // iv_fontstyle_o is the selection ring: it is visible on the tapped cell and GONE on
            // every other created cell.
            assertEquals(i == 1 ? View.VISIBLE : View.GONE, grid.getChildAt(i).findViewById(R.id.iv_fontstyle_o).getVisibility());
        }
    }

    @Test
    public void digitalPickerWrapsStylesAppliesStyleAndCancelRestoresColour() {
        new app.prefs.BlockerPrefs(app()).setClockColor(R.color.colorArr2);
        // Fixing the density to xhdpi gives _15sdp a known pixel size for the text-size check.
        RuntimeEnvironment.setQualifiers("xhdpi");
        ACW_DigitalClocksActivity picker = Robolectric.buildActivity(ACW_DigitalClocksActivity.class).setup().visible().get();
        assertEquals(0, picker.selectedStyle);
        picker.iv_prev.performClick();
        assertEquals(3, picker.selectedStyle);
        // Style 3 sizes its clock to the _15sdp dimension in pixels.
        assertEquals(app().getResources().getDimensionPixelSize(R.dimen._15sdp),
                ((TextView) picker.findViewById(R.id.digitalClock_show2)).getTextSize(), 0.01f);
        picker.iv_next.performClick();
        assertEquals(0, picker.selectedStyle);
        picker.iv_next.performClick();
        picker.iv_next.performClick();
        picker.iv_next.performClick();
        picker.iv_next.performClick();
        assertEquals(0, picker.selectedStyle);
        // The picker goes back to style 3 before the colour tap, so Apply stores 3 under
        // lastmsgid.
        picker.iv_prev.performClick();

        tapColour(picker, 5, R.id.rClickColor);
        assertEquals(R.color.colorArr5, blocker().getInt("u_id", 0));
        // Apply saves the selected style, opens the hub and finishes the picker.
        picker.txtApply.performClick();
        assertEquals(3, blocker().getInt("lastmsgid", -1));
        assertEquals(ACW_AlwaysHomeActivity.class.getName(), next(picker));
        assertTrue(picker.isFinishing());

        // A stored style outside 0-2 opens at 3; Cancel and back keep the stored style and put
        // back the colour found on opening.
        blocker().edit().putInt("lastmsgid", 9).commit();
        ACW_DigitalClocksActivity again = Robolectric.buildActivity(ACW_DigitalClocksActivity.class).setup().visible().get();
        assertEquals(3, again.selectedStyle);
        // Next from 3 wraps to 0, but without Apply, lastmsgid stays at 9.
        again.iv_next.performClick();
        tapColour(again, 7, R.id.rClickColor);
        assertEquals(R.color.colorArr7, blocker().getInt("u_id", 0));
        again.txtCancel.performClick();
        assertEquals(R.color.colorArr5, blocker().getInt("u_id", 0));
        assertEquals(9, blocker().getInt("lastmsgid", -1));
        assertEquals(ACW_AlwaysHomeActivity.class.getName(), next(again));

        // This picker opens with colorArr5 stored. After taps on indexes 1 and 9, back puts
        // colorArr5 back.
        ACW_DigitalClocksActivity third = Robolectric.buildActivity(ACW_DigitalClocksActivity.class).setup().visible().get();
        tapColourInShortGrid(third, R.id.rClickColor);
        tapColour(third, 9, R.id.rClickColor);
        third.onBackPressed();
        assertEquals(R.color.colorArr5, blocker().getInt("u_id", 0));
        assertEquals(ACW_AlwaysHomeActivity.class.getName(), next(third));
    }

    private static int shownAnalogStyle(ACW_AnalogClockActivity picker) {
        // Maps the single visible clock to a style number, 4 for the first through 7 for the
        // fourth. It returns -1 when no clock shows and fails if two are visible.
        View[] clocks = {picker.firstClock, picker.secondClock, picker.thirdClock, picker.fourthClock};
        int shown = -1;
        for (int i = 0; i < clocks.length; i++) {
            if (clocks[i].getVisibility() == View.VISIBLE) {
                assertEquals("only one clock shows", -1, shown);
                shown = 4 + i;
            }
        }
        return shown;
    }

    @Test
    public void analogPickerWrapsStylesAppliesStyleAndCancelRestoresColour() {
        // Style 4 is in range, so the picker opens on it.
        blocker().edit().putInt("lastmsgid", 4).commit();
        ACW_AnalogClockActivity picker = Robolectric.buildActivity(ACW_AnalogClockActivity.class).setup().visible().get();
        assertEquals(4, shownAnalogStyle(picker));
        picker.prevButton.performClick();
        assertEquals(7, shownAnalogStyle(picker));
        picker.nextButton.performClick();
        assertEquals(4, shownAnalogStyle(picker));
        picker.nextButton.performClick();
        assertEquals(5, shownAnalogStyle(picker));

        tapColour(picker, 3, R.id.iv_fontstyle);
        assertEquals(R.color.colorArr3, blocker().getInt("u_id", 0));
        picker.applyButton.performClick();
        assertEquals(5, blocker().getInt("lastmsgid", -1));
        assertEquals(ACW_AlwaysHomeActivity.class.getName(), next(picker));
        assertTrue(picker.isFinishing());

        // A stored style outside 4-6 (here a digital one) opens at 7; Cancel and back put back the
        // colour found on opening and keep the stored style.
        blocker().edit().putInt("lastmsgid", 2).commit();
        ACW_AnalogClockActivity again = Robolectric.buildActivity(ACW_AnalogClockActivity.class).setup().visible().get();
        assertEquals(7, shownAnalogStyle(again));
        again.nextButton.performClick();
        assertEquals(4, shownAnalogStyle(again));
        // Index 11 holds colorArr11 only until Cancel restores colorArr3, which the earlier Apply
        // left stored.
        tapColour(again, 11, R.id.iv_fontstyle);
        assertEquals(R.color.colorArr11, blocker().getInt("u_id", 0));
        again.cancelButton.performClick();
        assertEquals(R.color.colorArr3, blocker().getInt("u_id", 0));
        assertEquals(2, blocker().getInt("lastmsgid", -1));
        assertEquals(ACW_AlwaysHomeActivity.class.getName(), next(again));

        ACW_AnalogClockActivity third = Robolectric.buildActivity(ACW_AnalogClockActivity.class).setup().visible().get();
        // This picker opens with colorArr3 stored, so back after two colour taps puts colorArr3
        // back.
        tapColourInShortGrid(third, R.id.iv_fontstyle);
        tapColour(third, 9, R.id.iv_fontstyle);
        third.onBackPressed();
        assertEquals(R.color.colorArr3, blocker().getInt("u_id", 0));
        assertEquals(ACW_AlwaysHomeActivity.class.getName(), next(third));
    }

    @Test
    public void textScreenStoresTypedMemoAndSwitchFlipsMemoFlag() {
        ACW_DisplayTextlockActivity screen = Robolectric.buildActivity(ACW_DisplayTextlockActivity.class).setup().get();
        // This is the field's text before any memo has been saved in this test.
        assertEquals("Good Day! 😊", screen.memoInput.getText().toString());
        assertEquals(R.drawable.icon_switch_on, resId(screen.lockButton.getBackground()));
        screen.lockButton.performClick();
        assertFalse(blocker().getBoolean("memo_id", true));
        assertEquals(R.drawable.icon_switch_off, resId(screen.lockButton.getBackground()));
        screen.lockButton.performClick();
        assertTrue(blocker().getBoolean("memo_id", false));
        assertEquals(R.drawable.icon_switch_on, resId(screen.lockButton.getBackground()));

        screen.memoInput.setText("Back at six");
        screen.titleSetButton.performClick();
        assertEquals("Back at six", blocker().getString("u_code", null));
        assertEquals("Title changed successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());

        // A new screen fills the field from the memo saved under u_code.
        ACW_DisplayTextlockActivity again = Robolectric.buildActivity(ACW_DisplayTextlockActivity.class).setup().get();
        assertEquals("Back at six", again.memoInput.getText().toString());
        // An empty memo is stored as an empty string rather than skipped.
        again.memoInput.setText("");
        again.titleSetButton.performClick();
        assertEquals("", blocker().getString("u_code", null));
    }

    @Test
    public void settingsSwitchesFlipValuesAndAlwaysOnStartsAndStopsOverlayService() {
        ACW_SettingAlwaysActivity settings = Robolectric.buildActivity(ACW_SettingAlwaysActivity.class).setup().get();
        assertEquals(R.drawable.icon_switch_off, resId(settings.alwaysOnButton.getDrawable()));
        assertEquals(R.drawable.icon_switch_on, resId(settings.batteryModeButton.getDrawable()));

        settings.alwaysOnButton.performClick();
        assertTrue(blocker().getBoolean("tddownloadsms", false));
        assertEquals(R.drawable.icon_switch_on, resId(settings.alwaysOnButton.getDrawable()));
        assertEquals(OverlayService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());

        settings.alwaysOnButton.performClick();
        assertFalse(blocker().getBoolean("tddownloadsms", true));
        assertEquals(R.drawable.icon_switch_off, resId(settings.alwaysOnButton.getDrawable()));
        assertEquals(OverlayService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());

        settings.batteryModeButton.performClick();
        assertFalse(blocker().getBoolean("u_batt_mode", true));
        assertEquals(R.drawable.icon_switch_off, resId(settings.batteryModeButton.getDrawable()));
        settings.batteryModeButton.performClick();
        assertTrue(blocker().getBoolean("u_batt_mode", false));
        assertEquals(R.drawable.icon_switch_on, resId(settings.batteryModeButton.getDrawable()));
    }
}
