/*
 * Widget provider for the layout_digital_clock layout; a tap on its digital_one view opens the
 * system alarms screen. onUpdate gives every widget id a RemoteViews whose click handler is a
 * broadcast with action "OpenClock" aimed at this provider's own class. onReceive turns that
 * broadcast into an activity start after the base class has dispatched the standard widget
 * actions.
 */
package com.fenrevo.fancyclockwidgets.WidgetUtils;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.fenrevo.fancyclockwidgets.R;

public class DigitalClockWidget extends AppWidgetProvider {

	    @Override
	    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
	        int length = appWidgetIds.length;
	        for (int i = 0; i < length; i++) {
	            int appWidgetId = appWidgetIds[i];
	            context.getString(R.string.app_name);
	            // A plain copy of the layout is pushed first and then overwritten by the copy with
	            // the click handler at the end of this loop body.
	            appWidgetManager.updateAppWidget(appWidgetId, new RemoteViews(context.getPackageName(), R.layout.layout_digital_clock));
	            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.layout_digital_clock);
	            Intent updateIntent = new Intent(context, DigitalClockWidget.class);
	            updateIntent.setAction("android.appwidget.action.APPWIDGET_UPDATE");
	            updateIntent.putExtra("appWidgetIds", appWidgetIds);
	            PendingIntent.getBroadcast(context, 0, updateIntent, PendingIntent.FLAG_UPDATE_CURRENT);
	            // getClass() aims the broadcast at this provider's runtime class, and request code
	            // 0 with an equal intent makes every widget id share one PendingIntent.
	            final Intent intent = new Intent(context, getClass());
	            intent.setAction("OpenClock");
	            // Tapping the clock sends "OpenClock" back to this provider
	            views.setOnClickPendingIntent(R.id.digital_one, PendingIntent.getBroadcast(context, 0, intent, 0));
	            appWidgetManager.updateAppWidget(appWidgetId, views);
	        }
	    }

	    @Override
	    public void onReceive(Context context, Intent intent) {
	        super.onReceive(context, intent);
	        if ("OpenClock".equals(intent.getAction())) {
	            // FLAG_ACTIVITY_NEW_TASK is required because the receiver's context is not an
	            // Activity.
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
