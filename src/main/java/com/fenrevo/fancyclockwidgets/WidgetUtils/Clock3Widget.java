package com.fenrevo.fancyclockwidgets.WidgetUtils;

import static android.content.Intent.FLAG_ACTIVITY_NEW_TASK;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.provider.AlarmClock;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;

import com.fenrevo.fancyclockwidgets.R;

import java.util.Arrays;

/**
 * Widget provider for layout_clock3: a tap on the dial opens the system alarms screen, and
 * resizing scales week_text and shows at most one bump view.
 */
public class Clock3Widget extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        for (int appWidgetId : appWidgetIds) {
            String message = "onUpddfate: " + Arrays.toString(appWidgetIds);
            Log.d("TAG", message);
            String appName = context.getString(R.string.app_name);

            // Update the TextView
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.layout_clock3);
            views.setTextViewText(R.id.week_text, appName);
            appWidgetManager.updateAppWidget(appWidgetId, views);

            views = new RemoteViews(context.getPackageName(), R.layout.layout_clock3);
            views.setTextViewText(R.id.week_text, appName);

            // Create an intent to update the widget
            Intent updateIntent = new Intent(context, Clock3Widget.class);
            updateIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);

            // Create a PendingIntent for the widget update
            PendingIntent.getBroadcast(context, 0, updateIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            // Clicking the dial sends "OpenClock" back to this widget, handled in onReceive
            Intent intent = new Intent(context, getClass());
            intent.setAction("OpenClock");
            // "OpenClock" must match the action onReceive checks, and the explicit class keeps the
            // broadcast inside this provider.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
            views.setOnClickPendingIntent(R.id.analog_clock_dial_default_black, pendingIntent);

            // Apply the remote views to the widget
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }

    @Override
    public void onEnabled(Context context) {
    }

    @Override
    public void onDisabled(Context context) {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Called first so the standard widget broadcasts still reach onUpdate and the other
        // callbacks.
        super.onReceive(context, intent);
        // Handle widget click here
        if ("OpenClock".equals(intent.getAction())) {
            // Open the system alarms screen
            Intent launchIntent = new Intent(AlarmClock.ACTION_SHOW_ALARMS);

            // Add flags to launch the activity in a new task
            launchIntent.setFlags(FLAG_ACTIVITY_NEW_TASK);
            // The receiver Context is not an Activity, so this start needs the new-task flag set
            // above.
            context.startActivity(launchIntent);
        }
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);

        String appName = context.getString(R.string.app_name);

        // Get the new widget options: the minimum width is the portrait width and the minimum
        // height the landscape height, so the smaller of them is shown in either orientation.
        int minWidth = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
        int minHeight = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT);

        // The smaller side is converted from dp to pixels, so dp holds pixels: at density 2.0,
        // min(300, 200) gives 400. Absent size keys read as 0 and take the dp <= 0 branch below.
        int dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, Math.min(minHeight, minWidth), context.getResources().getDisplayMetrics());

        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.layout_clock3);

        float maxFontSize = 100.0f; // Maximum font size you want to consider
        float minFontSize = 2;
        float fontSizeStep = 0.5f;
        float optimalFontSize = minFontSize;

        if (dp <= 0) {
            // Handle invalid widget dimensions
            optimalFontSize = 0.0f;
        } else {
            Paint paint = new Paint();

            // Binary search for the largest text size at which the app name still fits
            while (maxFontSize - minFontSize > fontSizeStep) {
                // The gap from 2 to 100 halves eight times, down to about 0.38. The result is the
                // largest tried size whose width is under the pixel count, at most about 99.6, or
                // 2 if none fits.
                float testFontSize = (maxFontSize + minFontSize) / 2.0f;
                paint.setTextSize(testFontSize);

                float textWidth = paint.measureText(appName);

                if (textWidth < dp) {
                    minFontSize = testFontSize;
                } else {
                    maxFontSize = testFontSize;
                }

                optimalFontSize = minFontSize;
            }
        }
        // Small sizes are shrunk a little further
        if (optimalFontSize < 50.0f) {
            // The threshold is tested before subtracting, so 49 becomes 42 while 50 stays 50, and
            // no result falls from 43 up to 50; 7 and under give 0. The text then gets the size
            // divided by 2.5 in pixels, so 40 gives 33 and then 13.2.
            optimalFontSize = Math.max(0.0f, optimalFontSize - 7.0f);
        }

        // Set the font size based on the optimal font size
        views.setTextViewTextSize(R.id.week_text, TypedValue.COMPLEX_UNIT_PX, optimalFontSize / 2.5f);

        // 95 and up shows the big bump, 90 to 95 the 90 bump, 60 to 90 the mid bump, and below 60
        // none. Each branch sets all three views.
        if (optimalFontSize >= 95.0f) {
            views.setViewVisibility(R.id.viewBigBump, View.VISIBLE);
            views.setViewVisibility(R.id.view90Bump, View.GONE);
            views.setViewVisibility(R.id.viewMidBump, View.GONE);

        } else if (optimalFontSize >= 90.0f) {
            views.setViewVisibility(R.id.viewBigBump, View.GONE);
            views.setViewVisibility(R.id.view90Bump, View.VISIBLE);
            views.setViewVisibility(R.id.viewMidBump, View.GONE);
        } else {
            // Hide the big bump if the font size is below 90.0f
            views.setViewVisibility(R.id.viewBigBump, View.GONE);

            if (optimalFontSize >= 60.0f) {
                views.setViewVisibility(R.id.view90Bump, View.GONE);
                views.setViewVisibility(R.id.viewMidBump, View.VISIBLE);
            } else {
                views.setViewVisibility(R.id.viewMidBump, View.GONE);
                views.setViewVisibility(R.id.view90Bump, View.GONE);
            }
        }

        // Update the font size
        views.setTextViewTextSize(R.id.week_text, TypedValue.COMPLEX_UNIT_PX, optimalFontSize / 2.5f);
        // A full update replaces the widget's views, so these carry the label and the dial's tap too.
        views.setTextViewText(R.id.week_text, appName);
        views.setOnClickPendingIntent(R.id.analog_clock_dial_default_black,
                PendingIntent.getBroadcast(context, 0, new Intent(context, getClass()).setAction("OpenClock"), 0));


        appWidgetManager.updateAppWidget(appWidgetId, views);
    }
}
