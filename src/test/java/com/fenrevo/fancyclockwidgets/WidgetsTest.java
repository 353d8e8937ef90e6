/*
 * Robolectric tests that drive the clock and battery widget providers through
 * ShadowAppWidgetManager, then read back what they produced: the views held for each widget id,
 * the activities started by taps, the broadcasts sent and the alarms set. Input reaches the code
 * under test in two ways. battery() posts a sticky ACTION_BATTERY_CHANGED broadcast, and size()
 * builds the option bundle that updateAppWidgetOptions hands to a provider. Work posted to the
 * main looper runs only when idle() is called, so clicks are followed by it before any assertion.
 * The two shadows named in @Config replace text measuring and record canvas drawing, which the
 * resize and battery-ring tests rely on; legacy graphics mode is set because both extend legacy
 * shadows.
 */
package com.fenrevo.fancyclockwidgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.AlarmClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.ads.battery.BatteryLevels;
import app.ads.battery.BatteryRingView;

import com.fenrevo.fancyclockwidgets.BatteryWidget.BatteryRingWidget;
import com.fenrevo.fancyclockwidgets.BatteryWidget.BatteryService;
import com.fenrevo.fancyclockwidgets.WidgetUtils.*;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowPaint;

/**
 * Widgets: clock widget taps and resizing, the clock list's pin requests, the battery
 * screen's ring, and the battery widget with its service and update alarm.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(shadows = {WidgetsTest.WidthPaint.class, WidgetsTest.RecordingCanvas.class})
public class WidgetsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AppWidgetManager manager = AppWidgetManager.getInstance(app);
    // The shadow of manager: it creates widget ids for a provider and layout, keeps each id's
    // current view tree, and has switches for pin support and rotation that the tests flip.
    private final ShadowAppWidgetManager widgets = shadowOf(manager);

    /** Text width as a real font gives it: half the text size per character (legacy gives length). */
    @Implements(Paint.class)
    public static class WidthPaint extends ShadowPaint {
        @Implementation
        protected float measureText(String text) {
            // Example: text size 20 and a 19-character string give 20 * 19 / 2 = 190, which is how
            // the resize bands get an app-name width of 9.5 * s.
            return getTextSize() * text.length() / 2;
        }
    }

    /** Writes the arcs and texts drawn on a bitmap into its description, for the battery ring. */
    @Implements(Canvas.class)
    public static class RecordingCanvas extends ShadowLegacyCanvas {
        @Implementation
        protected void drawArc(RectF oval, float start, float sweep, boolean center, Paint paint) {
            // Super runs first so the legacy canvas keeps its own record of the call; the entry
            // appended after it rounds the sweep to whole degrees, so a sweep of 323.6 is written
            // as "arc 324".
            super.drawArc(oval, start, sweep, center, paint);
            // Integer.toHexString writes an opaque colour as eight digits starting with ff; the
            // tests find a colour by searching for a space followed by the same hex string.
            appendDescription("arc " + Math.round(sweep) + " " + Integer.toHexString(paint.getColor()));
        }

        @Implementation
        protected void drawText(String text, float x, float y, Paint paint) {
            super.drawText(text, x, y, paint);
            // The tests look for entries such as "text 90%" to learn the percentage printed inside
            // the ring.
            appendDescription("text " + text);
        }
    }

    // Robolectric keeps the main looper paused, so handlers posted by clicks, receivers and
    // pending intents stay queued until this runs them.
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // The broadcast is sticky, so an activity or widget created later in the test can still read
    // the last level. Example: level 45 of scale 50 shows as 90%.
    private void battery(int level, int scale, int status) {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, scale).putExtra(BatteryManager.EXTRA_STATUS, status));
        idle();
    }

    // Sizes are in dp. A launcher shows a widget as min width by max height in portrait and as max
    // width by min height in landscape, so size(100, 200, 150, 250) means 100x250 and 200x150.
    private static Bundle size(int minWidth, int maxWidth, int minHeight, int maxHeight) {
        Bundle options = new Bundle();
        options.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, minWidth);
        options.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH, maxWidth);
        options.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, minHeight);
        options.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, maxHeight);
        return options;
    }

    @Test
    public void clockDialTapOpensAlarmsScreenInNewTaskBeforeAndAfterResize() {
        // One provider per form of onUpdate/onReceive (Clock1-3/20-22 inline, Clock4-13 through
        // AdUtils, Clock14-19 mixed, the two digital clocks) and of the resize (Clock10-13); two
        // widgets each, so the loop must end. As on a launcher, each update replaces the views.
        widgets.setAlwaysRecreateViewsDuringUpdate(true);
        // Each row holds the provider class, the layout to inflate, and the view whose click must
        // open the alarms screen.
        Object[][] forms = {{Clock1Widget.class, R.layout.layout_clock1, R.id.analog_clock_dial_default_black},
                {Clock4Widget.class, R.layout.layout_clock4, R.id.analog_clock_dial_default_black},
                {Clock10Widget.class, R.layout.layout_clock10, R.id.analog_clock_dial_default_black},
                {Clock14Widget.class, R.layout.layout_clock14, R.id.analog_clock_dial_default_black},
                {DigitalClockWidget.class, R.layout.layout_digital_clock, R.id.digital_one},
                {DigitalClock2Widget.class, R.layout.layout_digital_clock2, R.id.digital_one}};
        for (Object[] form : forms) {
            // The cast is unchecked because the rows are Object[]; the 2 asks for two ids of the
            // same provider.
            @SuppressWarnings("unchecked")
            int[] ids = widgets.createWidgets((Class<? extends AppWidgetProvider>) form[0], (Integer) form[1], 2);
            for (int id : ids) {
                // Pass 0 clicks the views as first built; pass 1 clicks the views rebuilt by the
                // resize at the end of pass 0, so the click intent must survive a resize.
                for (int resized = 0; resized < 2; resized++) {
                    widgets.getViewFor(id).findViewById((Integer) form[2]).performClick();
                    idle();
                    // Taking the next started activity removes it from the queue, so each pass
                    // sees only its own click; null means the click started nothing.
                    Intent opened = shadowOf(app).getNextStartedActivity();
                    assertTrue(form[0] + " " + id + " resized " + resized, opened != null);
                    assertEquals(form[0] + " " + id, AlarmClock.ACTION_SHOW_ALARMS, opened.getAction());
                    // A bitwise test, since other flags may be set alongside NEW_TASK.
                    assertTrue(form[0].toString(), (opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
                    manager.updateAppWidgetOptions(id, size(150, 300, 150, 300));
                }
            }
        }
    }

    /**
     * Resizes a clock widget and checks, for each band of the fitted size s (the largest searched
     * size whose app-name width, 9.5 * s here, is under the smaller of the widget's minimum width
     * and height, the sides it shows in portrait and landscape), the text size of week_text and
     * which bump view shows.
     */
    private void assertResizeBands(Class<? extends AppWidgetProvider> provider, int layout) {
        // One widget serves every band, so each band also checks that a resize replaces what the
        // previous one set.
        int id = widgets.createWidget(provider, layout);
        // side in dp (density 1), lowest and highest expected week_text size in px, shown bump
        Object[][] bands = {{2000, 39.6f, 40f, R.id.viewBigBump}, {875, 36.6f, 36.85f, R.id.view90Bump},
                {712, 29.7f, 29.98f, R.id.viewMidBump}, {380, 13f, 13.2f, 0}};
        for (Object[] band : bands) {
            int side = (Integer) band[0];
            // Min width and min height are both side, so the smaller of the two is side itself.
            manager.updateAppWidgetOptions(id, size(side, side + 300, side, side + 300));
            View view = widgets.getViewFor(id);
            float textSize = ((TextView) view.findViewById(R.id.week_text)).getTextSize();
            // Both bounds are inclusive: at side 712, any size from 29.7 to 29.98 px passes.
            assertTrue(provider.getSimpleName() + " " + side + ": " + textSize,
                    textSize >= (Float) band[1] && textSize <= (Float) band[2]);
            // Exactly the band's bump must be VISIBLE and the other two GONE.
            for (int bump : new int[]{R.id.viewBigBump, R.id.view90Bump, R.id.viewMidBump}) {
                assertEquals(provider.getSimpleName() + " " + side, bump == (Integer) band[3] ? View.VISIBLE : View.GONE,
                        view.findViewById(bump).getVisibility());
            }
        }
    }

    // The resize code comes in four forms: Clock1-3/20-22 inline, Clock4-9 through AdUtils,
    // Clock10-13 with the low/high search, Clock14-19 with unit 1 and the high/low search.
    @Test
    public void resizeFitsWeekTextAndShowsBandBump_inlineSearch() {
        assertResizeBands(Clock1Widget.class, R.layout.layout_clock1);
    }

    @Test
    public void resizeFitsWeekTextAndShowsBandBump_sharedSearchStep() {
        assertResizeBands(Clock4Widget.class, R.layout.layout_clock4);
    }

    @Test
    public void resizeFitsWeekTextAndShowsBandBump_lowHighSearch() {
        assertResizeBands(Clock10Widget.class, R.layout.layout_clock10);
    }

    @Test
    public void resizeFitsWeekTextAndShowsBandBump_unitOneSearch() {
        assertResizeBands(Clock14Widget.class, R.layout.layout_clock14);
    }

    @Test
    public void clockListAsksToPinTheTappedWidget() {
        ACW_ClocksActivity list = Robolectric.buildActivity(ACW_ClocksActivity.class).setup().get();
        // The digital-one tile has no field, so it is taken as the child just before
        // digitalTwoLayout in their shared parent; if that layout order changes, this lookup
        // breaks.
        ViewGroup tiles = (ViewGroup) list.digitalTwoLayout.getParent();
        View digitalOne = tiles.getChildAt(tiles.indexOfChild(list.digitalTwoLayout) - 1);
        // Pin requests are unsupported by default, so this first click must add no
        // DigitalClockWidget.
        digitalOne.performClick();
        assertEquals(0, manager.getAppWidgetIds(new ComponentName(app, DigitalClockWidget.class)).length);

        // With support on, this shadow adds a widget for each pin request at once, which lets the
        // loop count them.
        widgets.setRequestPinAppWidgetSupported(true);
        View[] entries = {digitalOne, list.digitalTwoLayout, list.clock1Layout, list.clock2Layout, list.clock3Layout,
                list.clock4Layout, list.clock5Layout, list.clock6Layout, list.clock7Layout, list.clock8Layout,
                list.clock9Layout, list.clock10Layout, list.clock11Layout, list.clock12Layout, list.clock13Layout,
                list.clock14Layout, list.clock15Layout, list.clock16Layout, list.clock17Layout, list.clock18Layout,
                list.clock19Layout, list.clock20Layout, list.clock21Layout, list.clock22Layout};
        // pinned[i] is the provider that entries[i] must pin; both arrays must keep the same order
        // and length.
        Class<?>[] pinned = {DigitalClockWidget.class, DigitalClock2Widget.class, Clock1Widget.class, Clock2Widget.class,
                Clock3Widget.class, Clock4Widget.class, Clock5Widget.class, Clock6Widget.class, Clock7Widget.class,
                Clock8Widget.class, Clock9Widget.class, Clock10Widget.class, Clock11Widget.class, Clock12Widget.class,
                Clock13Widget.class, Clock14Widget.class, Clock15Widget.class, Clock16Widget.class, Clock17Widget.class,
                Clock18Widget.class, Clock19Widget.class, Clock20Widget.class, Clock21Widget.class, Clock22Widget.class};
        for (int i = 0; i < entries.length; i++) {
            entries[i].performClick();
            idle();
            // Each provider appears once in pinned, so exactly one id means the tap pinned the
            // right provider, and only once.
            assertEquals(pinned[i].getSimpleName(), 1, manager.getAppWidgetIds(new ComponentName(app, pinned[i])).length);
        }
    }

    @Test
    public void batteryScreenRingFollowsBroadcastLevelAndCharging() {
        // 45 of 50 is 90%. It is sent before the activity is built, so the screen finds it as the
        // sticky value.
        battery(45, 50, BatteryManager.BATTERY_STATUS_DISCHARGING);
        // visible() attaches the window so the views are measured and laid out, which the width
        // check needs.
        ACW_BatteryWidgetActivity screen = Robolectric.buildActivity(ACW_BatteryWidgetActivity.class).setup().visible().get();
        idle();
        ViewGroup container = screen.findViewById(R.id.l_battery_ring);
        BatteryRingView ring = (BatteryRingView) container.getChildAt(0);
        assertTrue(ring.ready);
        // The ring fills the container's width less its start and end padding, and it is 200 dp
        // high.
        float padding = container.getPaddingStart() + container.getPaddingEnd();
        assertEquals(container.getWidth() - padding, ring.width, 0.01f);
        assertEquals(200 * app.getResources().getDisplayMetrics().density, ring.height, 0.01f);
        assertEquals(90, ring.batteryLevel);
        assertEquals(BatteryLevels.BLUE, ring.progressPaint.getColor());

        // 10 of 100 while charging. The same ring object updates without the screen being rebuilt,
        // and charging switches it to the default GREEN even at a low level.
        battery(10, 100, BatteryManager.BATTERY_STATUS_CHARGING);
        assertEquals(10, ring.batteryLevel);
        assertTrue(ring.useDefaultColor);
        assertEquals(BatteryLevels.GREEN, ring.progressPaint.getColor());
    }

    // Describes what the battery widget drew as "WxH " plus the recorded arcs and texts, or
    // returns null when the ring image has no drawable yet.
    private String ring(int id) {
        ImageView image = widgets.getViewFor(id).findViewById(R.id.ring_view);
        if (image.getDrawable() == null) {
            return null;
        }
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        return bitmap.getWidth() + "x" + bitmap.getHeight() + " " + shadowOf(bitmap).getDescription();
    }

    @Test
    public void batteryWidgetDrawsOnceSizedAndSkipsUnsized() {
        battery(45, 50, BatteryManager.BATTERY_STATUS_DISCHARGING);
        int id = widgets.createWidget(BatteryRingWidget.class, R.layout.layout_battery1);
        // With no size options yet, the provider draws nothing.
        assertNull(ring(id));

        manager.updateAppWidgetOptions(id, size(100, 200, 150, 250));
        String drawn = ring(id);
        // Portrait is min width by max height: 100 by 250.
        assertTrue(drawn, drawn.startsWith("100x250 "));
        assertTrue(drawn, drawn.contains("text 90%"));
        assertTrue(drawn, drawn.contains(" " + Integer.toHexString(BatteryLevels.BLUE)));
        // The qualifier must change before the rebuild so the widget is laid out in landscape,
        // which is max width by min height: 200 by 150.
        RuntimeEnvironment.setQualifiers("+land");
        widgets.reconstructWidgetViewAsIfPhoneWasRotated(id);
        assertTrue(ring(id), ring(id).startsWith("200x150 "));
    }

    @Test
    public void batteryWidgetTapRedrawsTheRing() {
        battery(45, 50, BatteryManager.BATTERY_STATUS_DISCHARGING);
        int id = widgets.createWidget(BatteryRingWidget.class, R.layout.layout_battery1);
        manager.updateAppWidgetOptions(id, size(120, 120, 120, 120));
        // No service runs in this test, so the new 30% level alone leaves the drawn ring at 90%.
        battery(30, 100, BatteryManager.BATTERY_STATUS_DISCHARGING);
        assertTrue(ring(id), ring(id).contains("text 90%"));

        // A tap makes the provider redraw with the latest sticky level, 30%.
        widgets.getViewFor(id).findViewById(R.id.battery_container).performClick();
        idle();
        assertTrue(ring(id), ring(id).contains("text 30%"));
    }

    @Test
    public void batteryWidgetChargingRingUsesStoredLevelsUnlessMalformed() {
        battery(50, 100, BatteryManager.BATTERY_STATUS_CHARGING);
        int id = widgets.createWidget(BatteryRingWidget.class, R.layout.layout_battery1);
        // Both the preferences file and the key are named by the widget id; mode 0 is
        // MODE_PRIVATE.
        String key = "preferences:" + id;
        android.content.SharedPreferences prefs = app.getSharedPreferences("BatteryWidgetPreferences" + id, 0);
        String magenta = " " + Integer.toHexString(Color.MAGENTA);
        String green = " " + Integer.toHexString(BatteryLevels.GREEN);

        // Charging at 50% with a well-formed stored value paints magenta and never the default
        // green. Color.MAGENTA is negative, so it is written as the signed decimal -65281.
        prefs.edit().putString(key, "20:1~80:2`" + Color.MAGENTA).commit();
        // The options update triggers the redraw that reads the preference.
        manager.updateAppWidgetOptions(id, size(120, 120, 120, 120));
        assertTrue(ring(id), ring(id).contains(magenta) && !ring(id).contains(green));

        // Each value breaks one part of the well-formed one: a pair lacks its colon, there is no
        // colour after the backquote, a pair holds a non-number, or the colour is a non-number.
        for (String malformed : new String[]{"20:1~80`" + Color.MAGENTA, "20:1~80:2", "20:x`" + Color.MAGENTA, "20:1`x"}) {
            // commit writes synchronously, so the redraw on the next line reads the new value.
            prefs.edit().putString(key, malformed).commit();
            manager.updateAppWidgetOptions(id, size(120, 120, 120, 120));
            // Any malformed value must fall back wholly to the default green.
            assertTrue(malformed + ": " + ring(id), ring(id).contains(green) && !ring(id).contains(magenta));
        }
    }

    @Test
    public void batteryServiceForwardsBatteryEventToWidget() {
        battery(45, 50, BatteryManager.BATTERY_STATUS_DISCHARGING);
        int id = widgets.createWidget(BatteryRingWidget.class, R.layout.layout_battery1);
        manager.updateAppWidgetOptions(id, size(120, 120, 120, 120));
        // create() and then startCommand (flags 0, start id 1) let the service register for
        // battery broadcasts before the next one is sent.
        ServiceController<BatteryService> service = Robolectric.buildService(BatteryService.class).create().startCommand(0, 1);
        try {
            battery(40, 100, BatteryManager.BATTERY_STATUS_DISCHARGING);
            assertTrue(ring(id), ring(id).contains("text 40%"));
            List<Intent> sent = shadowOf(app).getBroadcastIntents();
            // The service's forward must be the last broadcast recorded: an explicit
            // ACTION_APPWIDGET_UPDATE to BatteryRingWidget with the widget's id first in the id
            // array.
            Intent forwarded = sent.get(sent.size() - 1);
            assertEquals(AppWidgetManager.ACTION_APPWIDGET_UPDATE, forwarded.getAction());
            assertEquals(BatteryRingWidget.class.getName(), forwarded.getComponent().getClassName());
            assertEquals(id, forwarded.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS)[0]);
        } finally {
            // Destroyed in finally, so the service stops even when an assertion fails.
            service.destroy();
        }
    }

    @Test
    public void enablingBatteryWidgetSetsRepeatingAlarmAndDisablingCancelsIt() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(android.content.Context.ALARM_SERVICE));
        ComponentName provider = new ComponentName(app, BatteryRingWidget.class);
        // An explicit ENABLED broadcast reaches only this provider, as the system sends it when
        // the first instance is added.
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED).setComponent(provider));
        idle();
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        assertEquals(1, scheduled.size());
        // The alarm repeats every 15 minutes and fires its pending intent back at the provider.
        assertEquals(AlarmManager.INTERVAL_FIFTEEN_MINUTES, scheduled.get(0).getIntervalMs());
        Intent fired = shadowOf(scheduled.get(0).operation).getSavedIntent();
        assertEquals(provider, fired.getComponent());

        // Disabling must cancel that same alarm, leaving none scheduled.
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED).setComponent(provider));
        idle();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }
}
