package com.fenrevo.fancyclockwidgets.WidgetUtils;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.provider.AlarmClock;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;

import util.AdUtils;

import com.fenrevo.fancyclockwidgets.R;

/**
 * Clock widget whose week text is sized to the widget's smaller side, with one decoration view
 * shown per size band.
 */
public class Clock13Widget extends AppWidgetProvider {


    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId,
                                          Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);


        String test = context.getString(R.string.app_name);
        // Bundle.getInt returns 0 for a missing option, which sends the search to the zero-width
        // branch.
        int mWidth = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
        int minHeight = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT);

        // The smaller of min height (landscape) and min width (portrait), converted from dp to
        // pixels, is the width the app name must fit in, in either orientation.
        int width = (int) AdUtils.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP,
                Math.min(minHeight, mWidth));

        int atleast = width;
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.layout_clock13);


        float high = 100.0f;
        float low = 2.0f;
        float ratio = 2.0f;


        float result;
        // A zero or negative width gives size 0, which the rule below keeps at 0.
        if (atleast <= 0) {
            result = 0;
        } else {
            final Paint paint = new Paint();

            // binary search for the largest text size at which the app name is narrower than the widget
            while (high - low > 0.5f) {
                // The loop exits once high and low are within 0.5. low keeps its start value 2 if
                // no step measured narrower than atleast.
                float textSize = AdUtils.applyMidpointSize(high, low, ratio, paint);

                if (paint.measureText(test) < atleast) {
                    low = textSize;
                } else {
                    high = textSize;
                }
            }

            result = low;
        }


        float size = result;

        // Sizes under 50 shrink by 7, to no less than 0. For example, 49 becomes 42 with a week
        // size of 16.8, while 50 stays 50 and gives 20.
        if (size < 50) {
            size = Math.max(0, size - 7);
        }

        float weekSize = (float) size / (float) 2.5;

        views.setTextViewTextSize(R.id.week_text, TypedValue.COMPLEX_UNIT_PX, (float) weekSize);
        // Bands use the adjusted size: 95 and up shows viewBigBump, 90 to under 95 view90Bump, 60
        // to under 90 viewMidBump, below 60 none. Each branch hides the other two.
        if (size >= 95) {
            views.setViewVisibility(R.id.viewBigBump, View.VISIBLE);
            views.setViewVisibility(R.id.view90Bump, View.GONE);
            views.setViewVisibility(R.id.viewMidBump, View.GONE);
        } else if (size >= 90) {
            views.setViewVisibility(R.id.viewBigBump, View.GONE);
            views.setViewVisibility(R.id.view90Bump, View.VISIBLE);
            views.setViewVisibility(R.id.viewMidBump, View.GONE);
        } else {
            views.setViewVisibility(R.id.viewBigBump, View.GONE);
            if (size >= 60) {
                views.setViewVisibility(R.id.view90Bump, View.GONE);
                views.setViewVisibility(R.id.viewMidBump, View.VISIBLE);
            } else {
                views.setViewVisibility(R.id.viewMidBump, View.GONE);
                views.setViewVisibility(R.id.view90Bump, View.GONE);
            }
        }
        //weeksize
        views.setTextViewTextSize(R.id.week_text, TypedValue.COMPLEX_UNIT_PX, (float) weekSize);
        // A full update replaces the widget's views, so these carry the label and the dial's tap too.
        views.setTextViewText(R.id.week_text, test);
        views.setOnClickPendingIntent(R.id.analog_clock_dial_default_black,
                PendingIntent.getBroadcast(context, 0, new Intent(context, getClass()).setAction("OpenClock"), 0));


        appWidgetManager.updateAppWidget(appWidgetId, views);

    }


    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {


        final int N = appWidgetIds.length;
        String test = null;
        // The loop has no increment. i moves only to the value bindClickAndUpdate returns, so that
        // value must reach N for the loop to end.
        for (int i = 0; i < N; ) {

            int appWidgetId = appWidgetIds[i];

            test = AdUtils.logAndGetString("onUpddfate: ", appWidgetIds, "TAG", context, R.string.app_name);
            RemoteViews updateViews = new RemoteViews(context.getPackageName(), R.layout.layout_clock13);
            updateViews.setTextViewText(R.id.week_text, test);
            appWidgetManager.updateAppWidget(appWidgetId, updateViews);
            RemoteViews views = new RemoteViews(context.getPackageName(),
                    R.layout.layout_clock13);

            PendingIntent.getBroadcast(
                    context,
                    0,
                    AdUtils.createBroadcastIntent(context, Clock13Widget.class, AppWidgetManager.ACTION_APPWIDGET_UPDATE,
                            "appWidgetIds", appWidgetIds),
                    PendingIntent.FLAG_UPDATE_CURRENT);


            // Targets this provider with action OpenClock, which onReceive below turns into the
            // alarms screen.
            Intent clockIntent = new Intent(context, getClass());
            clockIntent.setAction("OpenClock");
            views.setTextViewText(R.id.week_text, test);

            i = AdUtils.bindClickAndUpdate(context, 0, clockIntent, 0, views, R.id.analog_clock_dial_default_black,
                    appWidgetManager, appWidgetId, views, i, 1);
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
        // Called first so the standard widget broadcasts still reach onUpdate and
        // onAppWidgetOptionsChanged.
        super.onReceive(context, intent);

        String action = intent.getAction();
        if ("OpenClock".equals(action)) {

            // Starting an activity from a receiver context, which is not an activity, needs
            // FLAG_ACTIVITY_NEW_TASK.
            AdUtils.startActivityForAction(AlarmClock.ACTION_SHOW_ALARMS, Intent.FLAG_ACTIVITY_NEW_TASK, context);

        }

    }


}
