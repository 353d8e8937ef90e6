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
 * Widget on layout_clock6 that sizes week_text to its bounds and opens the alarms screen when the
 * dial is tapped.
 */
public class Clock6Widget extends AppWidgetProvider {
    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
        float textSize;
        String text = context.getString(R.string.app_name);
        int minWidth = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
        int minHeight = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT);

        // The smaller dimension is the fit limit: the minimum width is shown in portrait and the
        // minimum height in landscape. Bundle.getInt returns 0 for a missing key, which takes the
        // zero branch below.
        int displayHeight = (int) AdUtils.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, Math.min(minHeight, minWidth));

        RemoteViews views =  new RemoteViews(context.getPackageName(), R.layout.layout_clock6);
        if (displayHeight <= 0) {
            textSize = 0.0f;
        } else {
            // Binary search for the largest text size whose measured width still fits
            Paint textPaint = new Paint();
            float minSize = 2;
            float maxSize = 100;
            float precision = 0.5f;
            // Ends once the bounds are within 0.5, which requires each helper result to move a
            // bound inward.
            while ((maxSize - minSize) > precision) {
                float size = AdUtils.applyMidpointSize(maxSize, minSize, 2.0f, textPaint);
                // A size whose width reaches the limit becomes the upper bound, so minSize keeps
                // the largest tested size that fit, or 2.
                if (textPaint.measureText(text) >= displayHeight) maxSize = size;
                else minSize = size;
            }

            textSize = minSize;
        }

        // Sizes under 50 lose 7 before scaling, to no less than 0: 40 gives 13.2 px, while 50
        // gives 20 px.
        if (textSize < 50.0f) {
            textSize = Math.max(0f, textSize - 7f);
        }
        float finalTextSize = textSize/2.5f;
        views.setTextViewTextSize(R.id.week_text, TypedValue.COMPLEX_UNIT_PX, finalTextSize);

        // Every branch sets all three bump views, so at most one is visible, and none below 60.
        if (textSize >= 95) {
            views.setViewVisibility(R.id.viewBigBump, View.VISIBLE);
            views.setViewVisibility(R.id.view90Bump, View.GONE);
            views.setViewVisibility(R.id.viewMidBump, View.GONE);
        } else if (textSize >= 90) {
            views.setViewVisibility(R.id.viewBigBump, View.GONE);
            views.setViewVisibility(R.id.view90Bump, View.VISIBLE);
            views.setViewVisibility(R.id.viewMidBump, View.GONE);
        } else {
            views.setViewVisibility(R.id.viewBigBump, View.GONE);
            if (textSize >= 60){
                views.setViewVisibility(R.id.view90Bump, View.GONE);
                views.setViewVisibility(R.id.viewMidBump, View.VISIBLE);
            } else {
                views.setViewVisibility(R.id.viewMidBump, View.GONE);
                views.setViewVisibility(R.id.view90Bump, View.GONE);
            }
        }

        views.setTextViewTextSize(R.id.week_text, TypedValue.COMPLEX_UNIT_PX, finalTextSize);
        // A full update replaces the widget's views, so these carry the label and the dial's tap too.
        views.setTextViewText(R.id.week_text, text);
        views.setOnClickPendingIntent(R.id.analog_clock_dial_default_black,
                PendingIntent.getBroadcast(context, 0, new Intent(context, getClass()).setAction("OpenClock"), 0));
        // Instruct the widget manager to update the widget

        appWidgetManager.updateAppWidget(appWidgetId, views);
    }


    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        int count = appWidgetIds.length;

        for (int i = 0;i < count; ) {
            int appWidgetId = appWidgetIds[i];

            String key = AdUtils.logAndGetString("onUpddfate: ", appWidgetIds, "TAG", context, R.string.app_name);
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.layout_clock6);
            views.setTextViewText(R.id.week_text, key);
            appWidgetManager.updateAppWidget(appWidgetId, views);

            // rv is a fresh inflation and replaces views above, so it gets the text too.
            RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.layout_clock6);
            rv.setTextViewText(R.id.week_text, key);
            PendingIntent.getBroadcast(context, 0, AdUtils.createBroadcastIntent(context, Clock6Widget.class,
                    AppWidgetManager.ACTION_APPWIDGET_UPDATE, "appWidgetIds", appWidgetIds), PendingIntent.FLAG_UPDATE_CURRENT);
            // The action must match the "OpenClock" check in onReceive.
            Intent mIntent1 = new Intent(context, getClass());
            mIntent1.setAction("OpenClock");
            // The helper also advances the loop index
            i = AdUtils.bindClickAndUpdate(context, 0, mIntent1, 0, rv, R.id.analog_clock_dial_default_black,
                    appWidgetManager, appWidgetId, rv, i, 1);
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
        super.onReceive(context, intent);

        if ("OpenClock".equals(intent.getAction())) {
            // A receiver's Context is not an activity, so the new-task flag is required.
            AdUtils.startActivityForAction("android.intent.action.SHOW_ALARMS", Intent.FLAG_ACTIVITY_NEW_TASK, context);
        }
    }
}
