/*
 * Robolectric tests of the always-on overlay: OverlayService opens ACW_LockOnActivity on
 * screen-off, and the fragment tagged "overlay" shows the stored clock style, colour, date,
 * battery and memo. The tests also cover each way the overlay closes and the receivers and
 * notification listener that write into the "BlockerPrefrences" preferences. Inputs are mostly
 * broadcasts followed by draining the main looper. Settings are written straight into those
 * preferences with commit, so they are stored before the code under test reads them. setUp sends a
 * sticky battery broadcast at 80%, so each test starts above the low-battery limits. tearDown
 * destroys every overlay built through overlay().
 */
package com.fenrevo.fancyclockwidgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.hardware.fingerprint.FingerprintManager;
import android.os.BatteryManager;
import android.os.SystemClock;
import android.os.Vibrator;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.OverlayFragment;
import app.prefs.BlockerPrefs;

import com.fenrevo.fancyclockwidgets.services.GetNotiService;
import com.fenrevo.fancyclockwidgets.services.OverlayService;
import com.fenrevo.fancyclockwidgets.services.PhonecallReceiver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationListenerService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class OverlayTest {
    private Application app;
    private SharedPreferences blocker;
    /**
     * Every overlay built by overlay() is kept here so that tearDown can destroy it.
     */
    private final List<ActivityController<ACW_LockOnActivity>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The file name must match the one the code under test uses, character for character.
        // Otherwise every setting written here would go to a file the overlay never reads.
        blocker = app.getSharedPreferences("BlockerPrefrences", Context.MODE_PRIVATE);
        battery(80);
    }

    @After
    public void tearDown() {
        // Stops the clock thread of the digital styles with its activity.
        for (ActivityController<ACW_LockOnActivity> c : opened) {
            // Controllers a test has already destroyed are skipped, so the lifecycle is not driven
            // past its end.
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        // Clears the executor override from the notification test, so later tests get the default
        // AsyncTask behaviour.
        ShadowPausedAsyncTask.reset();
    }

    private void battery(int level) {
        // Sticky, so receivers registered later still read the current level. With EXTRA_SCALE 100
        // the level is a percentage, for example 57 shows as "57%".
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100));
        ShadowLooper.idleMainLooper();
    }

    private ACW_LockOnActivity overlay() {
        ActivityController<ACW_LockOnActivity> c = Robolectric.buildActivity(ACW_LockOnActivity.class).setup();
        opened.add(c);
        return c.get();
    }

    private static OverlayFragment fragment(ACW_LockOnActivity activity) {
        return (OverlayFragment) activity.getFragmentManager().findFragmentByTag("overlay");
    }

    private Intent screenOffOpens() {
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Advances the looper clock by only 100 ms, so just the work due in that window runs. A
        // null result means no overlay was launched.
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void screenOffOpensOverlayUnlessInCallSensorLockedOrLowBatteryInBatteryMode() {
        // The service is created and started before any screen-off broadcast, so the receiver it
        // relies on is in place.
        Robolectric.buildService(OverlayService.class).create().startCommand(0, 1);

        Intent shown = screenOffOpens();
        assertEquals(ACW_LockOnActivity.class.getName(), shown.getComponent().getClassName());
        // FLAG_ACTIVITY_NEW_TASK is required when an activity is started from a non-activity
        // context such as a service.
        assertTrue((shown.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue((shown.getFlags() & Intent.FLAG_ACTIVITY_NO_ANIMATION) != 0);

        // "ishaalarm" is the in-call flag (see callReceiverSetsInCallFlagWhileACallIsOn), and
        // "setsensorlocked" also blocks the overlay. Each flag is reset before the next case so
        // that only one condition blocks at a time.
        blocker.edit().putBoolean("ishaalarm", true).commit();
        assertNull(screenOffOpens());
        blocker.edit().putBoolean("ishaalarm", false).putBoolean("setsensorlocked", true).commit();
        assertNull(screenOffOpens());
        blocker.edit().putBoolean("setsensorlocked", false).commit();

        // Boundary check: at 20% nothing opens and at 21% the overlay opens while "u_batt_mode" is
        // at its default. With that mode off, even 10% opens it.
        battery(20);
        assertNull(screenOffOpens());
        battery(21);
        assertTrue(screenOffOpens() != null);
        battery(10);
        blocker.edit().putBoolean("u_batt_mode", false).commit();
        assertTrue(screenOffOpens() != null);
    }

    @Test
    public void overlayShowsStoredStyleColourDateBatteryAndMemo() {
        int colour = ContextCompat.getColor(app, R.color.colorArr5);
        // "lastmsgid" picks the style (1 digital, 5 analog, 3 the digitalClock_show2 layout
        // below). "u_id" holds a colour resource id, not a colour value. "memo_id" switches the
        // memo on and "u_code" is its text. With "asrtime" at 85 the memo is expected at 70 sp.
        blocker.edit().putInt("lastmsgid", 1).putInt("u_id", R.color.colorArr5)
                .putBoolean("memo_id", true).putString("u_code", "Buy milk").putInt("asrtime", 85).commit();
        battery(57);
        ACW_LockOnActivity activity = overlay();
        View root = fragment(activity).getView();

        View digital = root.findViewById(R.id.new_digital_S8clock);
        assertEquals(View.VISIBLE, digital.getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.analog_clock).getVisibility());
        TextView hour = digital.findViewById(R.id.digital_hour);
        // The hour is always two characters, so a single-digit hour must be padded.
        assertTrue(hour.getText().length() == 2);
        assertEquals(colour, hour.getCurrentTextColor());

        TextView date = root.findViewById(R.id.tv_date);
        assertEquals(View.VISIBLE, date.getVisibility());
        // The expected text is built from the same formats at run time, with no space after the
        // comma. A run that crosses midnight between the two clock reads could differ.
        assertEquals(new SimpleDateFormat("EE").format(new Date()) + "," + new SimpleDateFormat("dd MMMM").format(new Date()),
                date.getText().toString());
        assertEquals(colour, date.getCurrentTextColor());
        TextView level = root.findViewById(R.id.txt_battery);
        assertEquals("57%", level.getText().toString());
        // A new broadcast updates the text already on screen, so the overlay must keep listening
        // for battery changes while it is shown.
        battery(64);
        assertEquals("64%", level.getText().toString());

        TextView memo = root.findViewById(R.id.txt_memo);
        assertEquals("Buy milk", memo.getText().toString());
        // The expected size is 70 sp converted with the current display metrics, compared within
        // 0.01 px.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 70, app.getResources().getDisplayMetrics()),
                memo.getTextSize(), 0.01f);

        blocker.edit().putInt("lastmsgid", 5).putInt("u_id", R.color.colorArr10).putBoolean("memo_id", false).commit();
        // The new settings are checked on a freshly built overlay, since the earlier one already
        // shows the old style.
        View again = fragment(overlay()).getView();
        com.fenrevo.fancyclockwidgets.classes.Analog_Clock analog = again.findViewById(R.id.analog_clock);
        assertEquals(View.VISIBLE, analog.getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.new_digital_S8clock).getVisibility());
        // Style 5 uses analog_lock_bg5, tinted with SRC_IN, so the drawable keeps its shape but is
        // filled with the stored colour.
        assertEquals(R.drawable.analog_lock_bg5, shadowOf(analog.backgroundDrawable).getCreatedFromResId());
        assertEquals(new PorterDuffColorFilter(ContextCompat.getColor(app, R.color.colorArr10), PorterDuff.Mode.SRC_IN),
                analog.backgroundDrawable.getColorFilter());
        // With the memo switched off, the memo view shows empty text even though "u_code" still
        // holds "Buy milk".
        assertEquals("", ((TextView) again.findViewById(R.id.txt_memo)).getText().toString());

        // Style 3 sizes its clock to the _15sdp dimension in pixels, on a dense screen too.
        RuntimeEnvironment.setQualifiers("xhdpi");
        // The qualifier change applies to the overlay built next. The comparison uses
        // getDimensionPixelSize, so the clock must use pixels, not a dp value taken as pixels.
        blocker.edit().putInt("lastmsgid", 3).commit();
        TextView clock = fragment(overlay()).getView().findViewById(R.id.digitalClock_show2);
        assertEquals(app.getResources().getDimensionPixelSize(R.dimen._15sdp), clock.getTextSize(), 0.01f);
    }

    /** Keeps its own matrix, so the test can see where each drawable lands. */
    private static class TrackingCanvas extends Canvas {
        /**
         * Composed with pre-operations as a real Canvas is, so the newest transform applies first
         * to the drawn coordinates.
         */
        final Matrix matrix = new Matrix();
        /**
         * Stack of snapshots. restore pops the latest one, and an unbalanced restore would throw
         * IndexOutOfBoundsException.
         */
        final List<Matrix> saved = new ArrayList<>();

        @Override
        public int save() {
            // A copy is saved so that later transforms of matrix cannot change the snapshot.
            saved.add(new Matrix(matrix));
            return saved.size();
        }

        @Override
        public void restore() {
            matrix.set(saved.remove(saved.size() - 1));
        }

        @Override
        public void translate(float dx, float dy) {
            matrix.preTranslate(dx, dy);
        }

        @Override
        public void scale(float sx, float sy) {
            matrix.preScale(sx, sy);
        }

        @Override
        public void rotate(float degrees) {
            matrix.preRotate(degrees);
        }
    }

    /** A 500-pixel dial that records the rectangle it is drawn into. */
    private static class Dial extends ColorDrawable {
        /**
         * Holds the drawable's bounds mapped through the canvas matrix, that is, where the dial
         * lands in view coordinates.
         */
        final RectF drawn = new RectF();

        @Override
        public int getIntrinsicWidth() {
            return 500;
        }

        @Override
        public int getIntrinsicHeight() {
            return 500;
        }

        @Override
        public void draw(Canvas canvas) {
            // getBounds is what the clock set; mapping it through the tracked matrix adds the
            // clock's translate and scale.
            drawn.set(getBounds());
            ((TrackingCanvas) canvas).matrix.mapRect(drawn);
        }
    }

    @Test
    public void analogClockFitsItsDialInASmallerViewAndCentresIt() {
        com.fenrevo.fancyclockwidgets.classes.Analog_Clock clock = new com.fenrevo.fancyclockwidgets.classes.Analog_Clock(app, null);
        Dial dial = new Dial();
        clock.backgroundDrawable = dial;
        clock.layout(0, 0, 250, 200);
        clock.onDraw(new TrackingCanvas());
        // Worked case: the 250x200 view is smaller than the 500-pixel dial, so the dial is scaled
        // by 200/500 = 0.4 to a 200x200 square. It is centred horizontally at (250-200)/2 = 25,
        // giving 25..225 by 0..200.
        assertEquals(new RectF(25, 0, 225, 200), dial.drawn);

        clock.layout(0, 0, 550, 550);
        clock.onDraw(new TrackingCanvas());
        // Worked case: the 550x550 view is larger than the dial, so there is no upscaling. The
        // 500-pixel dial is centred at (550-500)/2 = 25 on both axes, giving 25..525.
        assertEquals(new RectF(25, 25, 525, 525), dial.drawn);
    }

    @Test
    public void lowBatteryClosesOverlayOnlyInBatteryMode() {
        ACW_LockOnActivity activity = overlay();
        // The sensor-lock flag is set so the test can show it is cleared when low battery closes
        // the overlay. The getBoolean default of true makes a missing key fail.
        blocker.edit().putBoolean("setsensorlocked", true).commit();
        battery(20);
        assertFalse(activity.isFinishing());
        // The overlay stays at 20% and closes at 19%, while screen-off already refuses to open it
        // at 20%.
        battery(19);
        assertTrue(activity.isFinishing());
        assertFalse(blocker.getBoolean("setsensorlocked", true));

        blocker.edit().putBoolean("u_batt_mode", false).commit();
        // The battery goes back to 80% before the second overlay is built, so it does not start
        // below the limit.
        battery(80);
        ACW_LockOnActivity off = overlay();
        battery(5);
        assertFalse(off.isFinishing());
    }

    @Test
    public void volumeDownClosesOverlayAndOtherKeysAreSwallowed() {
        ACW_LockOnActivity activity = overlay();
        // Back, volume-up and home each report handled and leave the overlay open.
        for (int key : new int[] {KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_HOME}) {
            assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key)));
            assertFalse(activity.isFinishing());
        }
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fingerprintSuccessClosesOverlayAndFailureOnlyVibrates() {
        // Hardware and an enrolled fingerprint are set before the overlay is built, so
        // authentication is available when it starts.
        ShadowFingerprintManager fingerprints = Shadow.extract(app.getSystemService(FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setHasEnrolledFingerprints(true);
        ACW_LockOnActivity activity = overlay();

        fingerprints.authenticationFails();
        assertFalse(activity.isFinishing());
        Vibrator vibrator = app.getSystemService(Vibrator.class);
        assertTrue(shadowOf(vibrator).isVibrating());
        // A failed read gives one 100 ms vibration and nothing else.
        assertEquals(100L, shadowOf(vibrator).getMilliseconds());

        fingerprints.authenticationSucceeds();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void doubleTapClosesOverlayButSingleTapDoesNot() {
        ACW_LockOnActivity activity = overlay();
        View root = fragment(activity).getView();
        // The second down comes 100 ms after the first up, so the two taps count as a double tap.
        // One down-up pair alone leaves the overlay open.
        long t = SystemClock.uptimeMillis();
        touch(root, t, MotionEvent.ACTION_DOWN);
        touch(root, t + 50, MotionEvent.ACTION_UP);
        assertFalse(activity.isFinishing());
        touch(root, t + 150, MotionEvent.ACTION_DOWN);
        touch(root, t + 200, MotionEvent.ACTION_UP);
        assertTrue(activity.isFinishing());
    }

    private static void touch(View view, long time, int action) {
        // Down time and event time are the same, so each event carries its own timestamp. Each
        // event is recycled after dispatch.
        MotionEvent event = MotionEvent.obtain(time, time, action, 100, 100, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void callReceiverSetsInCallFlagWhileACallIsOn() {
        // lastState is static, so it is reset to idle to keep earlier tests from leaking a call
        // state.
        PhonecallReceiver.lastState = TelephonyManager.CALL_STATE_IDLE;
        String[][] calls = {
                {TelephonyManager.EXTRA_STATE_RINGING, TelephonyManager.EXTRA_STATE_IDLE},
                {TelephonyManager.EXTRA_STATE_RINGING, TelephonyManager.EXTRA_STATE_OFFHOOK, TelephonyManager.EXTRA_STATE_IDLE},
                {TelephonyManager.EXTRA_STATE_OFFHOOK, TelephonyManager.EXTRA_STATE_IDLE}};
        for (String[] call : calls) {
            for (int i = 0; i < call.length; i++) {
                app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                        .putExtra(TelephonyManager.EXTRA_STATE, call[i]).putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "5550100"));
                ShadowLooper.idleMainLooper();
                // The flag is on after every state but the last. For example, RINGING>OFFHOOK>IDLE
                // expects true, true, false. The getBoolean default is the opposite of the
                // expected value, so a missing key fails.
                boolean on = i < call.length - 1;
                assertEquals(String.join(">", call) + " at " + i, on, blocker.getBoolean("ishaalarm", !on));
            }
        }
    }

    @Test
    public void rebootStartsOverlayServiceOnlyWithAlwaysOnSwitchedOn() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();
        // With always-on at its default, boot starts no service.
        assertNull(shadowOf(app).getNextStartedService());

        // The switch is stored through BlockerPrefs, the same way the app stores it, before the
        // second boot broadcast.
        new BlockerPrefs(app).setAlwaysOnEnabled(true);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();
        assertEquals(OverlayService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void chargingReceiverStoresChargingState() {
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        ShadowLooper.idleMainLooper();
        // The defaults are the opposite of the expected values, so the receiver must actually
        // write each state.
        assertTrue(blocker.getBoolean("charging_status", false));
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        ShadowLooper.idleMainLooper();
        assertFalse(blocker.getBoolean("charging_status", true));
    }

    @Test
    public void postedNotificationRunsOverlayClearTaskAndClearAllCommandClearsNotifications() {
        List<Runnable> background = new ArrayList<>();
        // AsyncTask work goes into this list instead of running, so the test decides when the
        // background part runs.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        GetNotiService service = Robolectric.buildService(GetNotiService.class).create().get();
        ShadowNotificationListenerService shadow = Shadow.extract(service);
        // An overlay is open while the notification arrives.
        overlay();

        Notification note = new Notification.Builder(app, "memo").setContentTitle("Hello").build();
        shadow.addActiveNotification("com.example.one", 1, note);
        shadow.addActiveNotification("com.example.two", 2, note);
        StatusBarNotification posted = service.getActiveNotifications()[0];
        service.onNotificationPosted(posted);
        // Nothing is queued after 999 ms and one task is queued at 1000 ms, so a posted
        // notification schedules the task one second later.
        ShadowLooper.idleMainLooper(999, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(background.isEmpty());
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(1, background.size());
        // taskIdle stays false from the moment the task is queued until it finishes.
        assertFalse(GetNotiService.taskIdle);

        // A second notice while the task is busy does not start another one.
        service.onNotificationRemoved(posted);
        // A full second passes after the removal and still only one task exists.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(1, background.size());
        // The queued work is run by hand, and the idle then delivers its main-thread result, which
        // sets taskIdle back to true.
        background.get(0).run();
        ShadowLooper.idleMainLooper();
        assertTrue(GetNotiService.taskIdle);

        assertEquals(2, service.getActiveNotifications().length);
        // The broadcast action with command "clearallnoti" makes the listener clear every active
        // notification, both of them here.
        app.sendBroadcast(new Intent("com.noti.NOTIFICATION_LISTENER_SERVICE").putExtra("command", "clearallnoti"));
        ShadowLooper.idleMainLooper();
        assertEquals(0, service.getActiveNotifications().length);
    }
}
