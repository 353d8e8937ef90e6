package com.fenrevo.fancyclockwidgets.WidgetUtils;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;

import util.AdUtils;

import com.fenrevo.fancyclockwidgets.R;

/**
 * Home-screen widget provider for layout_clock16. A tap on the dial broadcasts OpenClock back to
 * this class, and a resize refits week_text and picks a bump view.
 */
public class Clock16Widget extends AppWidgetProvider {
    @Override
    public void onEnabled(Context context) {
    }

    @Override
    public void onDisabled(Context context) {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The base call dispatches the standard widget broadcasts to onUpdate and
        // onAppWidgetOptionsChanged; only OpenClock is handled here.
        super.onReceive(context, intent);
        if (OpenClock.equals(intent.getAction())) {
            AdUtils.startActivityForAction("android.intent.action.SHOW_ALARMS", 268435456, context);
        }
    }
    /**
     * Must match the action set on the dial's click intent in onUpdate, or onReceive ignores the
     * tap.
     */
    static final String OpenClock = "OpenClock";

    @Override
    public void onUpdate(Context context, AppWidgetManager widgetManager, int[] widgetIds) {
        for (int widgetId : widgetIds) {
            String label = AdUtils.logAndGetString("onUpddfate: ", widgetIds, "TAG", context, R.string.app_name);
            RemoteViews views =
                    new RemoteViews(context.getPackageName(), R.layout.layout_clock16);
            views.setTextViewText(R.id.week_text, label );
            widgetManager.updateAppWidget(widgetId, views);
            // Each updateAppWidget call sends its own RemoteViews; this one carries the label
            // again and the dial's click handler.
            views = new RemoteViews(context.getPackageName(),
                    R.layout.layout_clock16);
            views.setTextViewText(R.id.week_text, label);

            /* Button intent */
            Intent buttonIntent = new Intent(context, Clock16Widget.class);
            buttonIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            buttonIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds);
            PendingIntent pendingIntent =
                    PendingIntent.getBroadcast(context, 0, buttonIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            buttonIntent = new Intent(context, getClass());
            buttonIntent.setAction(OpenClock);
            pendingIntent = PendingIntent.getBroadcast(context, 0, buttonIntent, 0);
            /* Button handler */
            views.setOnClickPendingIntent(R.id.analog_clock_dial_default_black, pendingIntent);
            widgetManager.updateAppWidget(widgetId, views);
        }
    }

    // Fits the week text to the widget's new size and shows the matching bump view
    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
        String widgetPreviewLabel = context.getString(R.string.app_name);
        // Bundle.getInt gives 0 for a missing key, which leads to the zero-size branch below.
        int minWidth = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
        int minHeight = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT);
        int dimensionUnit = 1;
        // The shorter side limits the text, so a tall narrow widget is sized by its width. The
        // minimum width shows in portrait and the minimum height in landscape.
        int r = Math.min(minHeight, minWidth);
        int w = (int) AdUtils.applyDimension(context, dimensionUnit, r);

        final RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.layout_clock16);
        // Determine the required text size of custom value
        float tw, tsize = 2;

        int definedWidth = w;
        if (definedWidth <= 0) {
            tsize = 0;
        } else {
            float high = 100;
            float low = tsize;
            // Increase or decrease the particular text size to fit rect area
            final Paint textPaint = new Paint();
            // Narrows [low, high] until it is at most 0.5 wide; low only moves to a size whose
            // measurement fell under definedWidth.
            while ((high - low) > 0.5f) {
                final float size = AdUtils.applyMidpointSize(high, low, 2.0f, textPaint);
                if (textPaint.measureText(widgetPreviewLabel) >= definedWidth) {
                    high = size; // too big
                } else {
                    low = size;  // too small
                }
            }
            // Use low, to ensure that text fits to the rect area
            tsize = low;
        }
        // Below 50 the size drops by 7, to no less than 0, so 45 becomes 38 and tw 15.2; such
        // sizes never reach the 60 band.
        if (tsize < 50) {
            tsize = Math.max(0, tsize - 7);
        }
        tw = tsize / 2.5f;
        // Set final text size
        views.setTextViewTextSize(R.id.week_text, TypedValue.COMPLEX_UNIT_PX, tw);
        // Every branch sets all three bumps, so state from an earlier resize is cleared. 96 shows
        // the big one, 92 the 90 view, 70 the mid one.
        if (tsize >= 95) {
            views.setViewVisibility(R.id.viewBigBump, View.VISIBLE);
            views.setViewVisibility(R.id.view90Bump, View.GONE);
            views.setViewVisibility(R.id.viewMidBump, View.GONE);
        }
        else if (tsize >= 90) {
            views.setViewVisibility(R.id.viewBigBump, View.GONE);
            views.setViewVisibility(R.id.view90Bump, View.VISIBLE);
            views.setViewVisibility(R.id.viewMidBump, View.GONE);
        }else {
            views.setViewVisibility(R.id.viewBigBump, View.GONE);
            if (tsize >= 60) {
                views.setViewVisibility(R.id.view90Bump, View.GONE);
                views.setViewVisibility(R.id.viewMidBump, View.VISIBLE);
            }else {
                views.setViewVisibility(R.id.viewMidBump, View.GONE);
                views.setViewVisibility(R.id.view90Bump, View.GONE);
            }
        }
        views.setTextViewTextSize(R.id.week_text, TypedValue.COMPLEX_UNIT_PX, tw);
        // A full update replaces the widget's views, so these carry the label and the dial's tap too.
        views.setTextViewText(R.id.week_text, widgetPreviewLabel);
        views.setOnClickPendingIntent(R.id.analog_clock_dial_default_black,
                PendingIntent.getBroadcast(context, 0, new Intent(context, getClass()).setAction(OpenClock), 0));
        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }
}
