/*
 * Draws a battery ring widget as bitmaps and redraws it whenever any broadcast reaches the
 * provider. updateWidget reads the sticky battery intent for the percentage and charging state,
 * and sizes one ring per orientation with computeWidgetSize. It loads this widget's saved level
 * settings from its own SharedPreferences file, renders each ring with renderViewToBitmap and
 * pushes a RemoteViews that switches by orientation. onEnabled schedules a repeating alarm to this
 * provider and onDisabled cancels it, while onUpdate also makes sure BatteryService is running,
 * whose receiver sends more update broadcasts on battery changes.
 */
package com.fenrevo.fancyclockwidgets.BatteryWidget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import app.ads.battery.BatteryLevel;
import app.ads.battery.BatteryLevels;
import app.ads.battery.BatteryRingView;
import app.ads.battery.Size2D;
import util.AdUtils;

import com.fenrevo.fancyclockwidgets.R;

import java.util.ArrayList;

/**
 * Implementation of App Widget functionality.
 */
public class BatteryRingWidget extends AppWidgetProvider {

    /**
     * Landscape pairs the maximum width with the minimum height, and portrait pairs the minimum
     * width with the maximum height; both numbers pass through AdUtils.applyDimension with
     * argument 1 before being returned. Missing option keys read as 0, which updateWidget treats
     * as no usable size.
     */
    public static Size2D computeWidgetSize(Context context, AppWidgetManager appWidgetManager, int appWidgetId, int screenOrientation) {
        Bundle options = appWidgetManager.getAppWidgetOptions(appWidgetId);
        int width = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH);
        int height = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT);
        int minWidth = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
        int minHeight = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT);
        if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            height = minHeight;
        } else {
            width = minWidth;
        }

        return new Size2D(AdUtils.applyDimension(context, 1, width),
                AdUtils.applyDimension(context, 1, height));
    }

    public static void updateWidget(Context context, AppWidgetManager appWidgetManager,
                             int appWidgetId) {

        // Get battery percentage and charging status
        Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        // FULL counts as charging too, so a plugged-in full battery still sets useDefaultColor.
        boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;

        // Scales to a 0-100 percentage and rounds, e.g. level 150 with scale 200 gives 15000 / 200
        // = 75, and level 45 of 100 gives 45.
        int batt = Math.round((float) (level * 100) / scale);

        // Resize size of view (based on orientation) so that it fills the available widget space
        Size2D portraitSize = computeWidgetSize(context, appWidgetManager, appWidgetId, Configuration.ORIENTATION_PORTRAIT);
        // Both sizes are computed up front because the merged RemoteViews carries a separate
        // bitmap for each orientation.
        Size2D landscapeSize = computeWidgetSize(context, appWidgetManager, appWidgetId, Configuration.ORIENTATION_LANDSCAPE);

        // Skip when no usable size is reported
        if (portraitSize.width <= 0 || portraitSize.height <= 0) {
            // Only the portrait size is checked; returning here leaves whatever the widget last
            // showed, such as the bare layout set by onUpdate.
            return;
        }

        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.layout_battery1);
        // Two copies of the same layout are needed because each gets its own bitmap and the merged
        // RemoteViews takes one per orientation.
        RemoteViews rv_landscape = new RemoteViews(context.getPackageName(), R.layout.layout_battery1);

        int color = BatteryLevels.BLUE;
        // Each widget id has its own preferences file, and the saved string sits under a key that
        // repeats the id.
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences("BatteryWidgetPreferences" + appWidgetId, context.MODE_PRIVATE);
        String str = preferences.getString("preferences:" + appWidgetId, null);

        // Parse the levels saved for this widget, keeping the defaults if any entry is invalid
        BatteryLevels levels = BatteryLevels.defaultLevels();
        // The saved string has the form "a:b~c:d`n": before the backtick, "~"-separated integer
        // pairs each become a BatteryLevel, and the single integer after it is passed to
        // BatteryLevels. For example "20:1~80:2`3" yields levels (20,1) and (80,2) with 3. A
        // malformed pair breaks out of this labelled block, and a failing parse of the last part
        // is caught, so in both cases the defaults stay.
        parsing:
        if (str != null) {
            try {
                String[] split = str.split("`");
                // A string without exactly one backtick is ignored; String.split drops trailing
                // empty parts, so "20:1`" yields one part and is ignored too.
                if (split.length == 2) {
                    ArrayList<BatteryLevel> batLevels = new ArrayList<>();

                    // An empty first part gives an empty level list instead of parsing "".
                    if (!split[0].equals("")) {
                        String[] split2 = split[0].split("~");
                        for (String k : split2) {
                            BatteryLevel batteryLevel = null;
                            if (k != null) {
                                try {
                                    String[] split3 = k.split(":");
                                    if (split3.length == 2) {
                                        batteryLevel = new BatteryLevel(Integer.parseInt(split3[0]), Integer.parseInt(split3[1]));
                                    }
                                } catch (Exception e) {
                                    Log.e("com.examplepoint", e.getMessage());
                                }
                            }

                            if (batteryLevel == null) {
                                // Leaves the whole labelled block, so a partly built list is
                                // dropped and levels keeps its defaults.
                                break parsing;
                            } else {
                                batLevels.add(batteryLevel);
                            }
                        }
                    }
                    // Reached only when every pair parsed; if split[1] is not an integer, parseInt
                    // throws into the outer catch and the defaults remain.
                    levels = new BatteryLevels(batLevels, Integer.parseInt(split[1]));
                }
            } catch (Exception e) {
                Log.e("TAG", e.getMessage());
            }
        }
        BatteryRingView ring = new BatteryRingView(context, levels);
        ring.width = portraitSize.width;
        ring.height = portraitSize.height;
        ring.batteryLevel = batt;
        ring.useDefaultColor = isCharging;
        ring.setupRing();
        rv.setImageViewBitmap(R.id.ring_view,
                renderViewToBitmap(ring, portraitSize.width, portraitSize.height));


        // Same ring setup as above, at the landscape size.
        BatteryRingView ring_landscape = new BatteryRingView(context, levels);
        ring_landscape.width = landscapeSize.width;
        ring_landscape.height = landscapeSize.height;
        ring_landscape.batteryLevel = batt;
        ring_landscape.useDefaultColor = isCharging;
        ring_landscape.setupRing();
        rv_landscape.setImageViewBitmap(R.id.ring_view,
                renderViewToBitmap(ring_landscape, landscapeSize.width, landscapeSize.height));

        // Click intent carrying this widget's id, broadcast to this provider, whose onReceive
        // redraws the rings
        Intent configureIntent = new Intent(context, BatteryRingWidget.class);
        configureIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // Using the widget id as request code keeps one distinct PendingIntent per widget, and
        // FLAG_UPDATE_CURRENT refreshes its extras if it already exists. The intent has no action,
        // so onReceive handles a tap by redrawing every widget of this provider.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, appWidgetId, configureIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Set the click listener for the widget container
        rv.setOnClickPendingIntent(R.id.battery_container, pendingIntent);
        rv_landscape.setOnClickPendingIntent(R.id.battery_container, pendingIntent);


        // Create a RemoteViews object that will be used as the actual content of the widget
        RemoteViews mergedRemoteViews = new RemoteViews(rv_landscape, rv);

        // Replaces the widget's whole view with the merged orientation pair.
        appWidgetManager.updateAppWidget(appWidgetId, mergedRemoteViews);


    }

    @Override
    public void onDisabled(Context context) {
        // Cancels the alarm set in onEnabled; the intent matches by component and action with the
        // same request code 0, so it resolves to the same PendingIntent.
        AlarmManager alarmManager = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        Intent fakeUpdateIntent = new Intent(context, BatteryRingWidget.class);
        fakeUpdateIntent.setAction("com.example.clockwidget.action.UPDATE");

        PendingIntent pendingUpdateIntent = PendingIntent.getBroadcast(context, 0, fakeUpdateIntent, 0);
        alarmManager.cancel(pendingUpdateIntent);
    }

    @Override
    public void onEnabled(Context context) {
        AlarmManager alarmManager = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);

        // Repeating alarm that sends a custom update action to this widget.
        Intent fakeUpdateIntent = new Intent(context, BatteryRingWidget.class);
        fakeUpdateIntent.setAction("com.example.clockwidget.action.UPDATE");

        PendingIntent pendingUpdateIntent = PendingIntent.getBroadcast(context, 0, fakeUpdateIntent, 0);
        // Cancelling first drops any earlier alarm so only one repeating schedule exists.
        alarmManager.cancel(pendingUpdateIntent);

        // RTC does not wake the device, so a due update waits until it is awake; the first fires
        // right away, then roughly every 15 minutes with inexact timing.
        alarmManager.setInexactRepeating(AlarmManager.RTC,
                System.currentTimeMillis(),
                AlarmManager.INTERVAL_FIFTEEN_MINUTES,
                pendingUpdateIntent);
    }

    /**
     * The same rounding is applied to the bitmap and the layout bounds so they match, e.g. 150.6
     * becomes 151 for both. Laying out before drawing gives the view its size, since a view never
     * attached to a window has none.
     */
    public static Bitmap renderViewToBitmap(View view, float width, float height) {
        Bitmap bitmap = Bitmap.createBitmap(Math.round(width),
                Math.round(height), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.layout(0, 0, Math.round(width), Math.round(height));
        view.draw(canvas);

        return bitmap;
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);

        // A resize changes the sizes computeWidgetSize returns, so the rings are redrawn at once.
        updateWidget(context, appWidgetManager, appWidgetId);
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        // Every broadcast, whatever its action, including the alarm, a tap and the service's
        // update, redraws all placed widgets before the base class dispatches the standard
        // actions.
        AppWidgetManager mgr = AppWidgetManager.getInstance(context);
        ComponentName cn = new ComponentName(context, BatteryRingWidget.class);
        int[] ids = mgr.getAppWidgetIds(cn);

        if (ids != null && ids.length > 0) {
            onUpdate(context, mgr, ids);
        }

        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        // Started here so battery changes keep producing update broadcasts between alarms.
        BatteryService.ensureServiceStarted(context);

        // Each widget first gets the bare layout, then updateWidget draws the rings over it; when
        // updateWidget returns early the bare layout remains.
        for (int appWidgetId : appWidgetIds) {
            // Construct the RemoteViews object
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.layout_battery1);

            Intent mIntent = AdUtils.createBroadcastIntent(context, BatteryRingWidget.class, AppWidgetManager.ACTION_APPWIDGET_UPDATE, AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
            PendingIntent pendingUpdate = PendingIntent.getBroadcast(
                    context, 0, mIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            // Instruct the widget manager to update the widget
            appWidgetManager.updateAppWidget(appWidgetId, views);

            // Render the battery ring
            updateWidget(context, appWidgetManager, appWidgetId);
        }
    }
}
