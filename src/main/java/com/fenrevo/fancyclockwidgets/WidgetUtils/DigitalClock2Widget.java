/*
 * Home-screen widget provider that shows the layout_digital_clock2 layout and opens the system
 * alarms screen when its digital_one view is tapped. onUpdate builds a RemoteViews for each widget
 * id and gives it a broadcast PendingIntent whose action is "OpenClock" and whose target is this
 * provider. The tap comes back through onReceive, which lets the base class handle the standard
 * widget actions before checking for that action.
 */
package com.fenrevo.fancyclockwidgets.WidgetUtils;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.fenrevo.fancyclockwidgets.R;

public class DigitalClock2Widget extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        int length = appWidgetIds.length;
        for (int i = 0; i < length; i++) {
            int appWidgetId = appWidgetIds[i];
            context.getString(R.string.app_name);
            // Each id first gets the bare layout; the second updateAppWidget call below replaces
            // it with the copy that carries the click handler.
            appWidgetManager.updateAppWidget(appWidgetId, new RemoteViews(context.getPackageName(), R.layout.layout_digital_clock2));
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.layout_digital_clock2);
            Intent updateIntent = new Intent(context, DigitalClock2Widget.class);
            updateIntent.setAction("android.appwidget.action.APPWIDGET_UPDATE");
            updateIntent.putExtra("appWidgetIds", appWidgetIds);
            PendingIntent.getBroadcast(context, 0, updateIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            Intent intent = new Intent(context, getClass());
            intent.setAction("OpenClock");
            // Tapping the clock sends "OpenClock" back to this provider
            views.setOnClickPendingIntent(R.id.digital_one, PendingIntent.getBroadcast(context, 0, intent, 0));
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The base class routes the standard widget broadcasts, such as APPWIDGET_UPDATE, to
        // onUpdate and the other callbacks.
        super.onReceive(context, intent);
        if ("OpenClock".equals(intent.getAction())) {
            // A receiver's context is not an Activity, so FLAG_ACTIVITY_NEW_TASK is needed to
            // start the alarms screen from it.
            context.startActivity(new Intent("android.intent.action.SHOW_ALARMS").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    @Override
    public void onEnabled(Context context) {
    }

    @Override
    public void onDisabled(Context context) {
    }
}
