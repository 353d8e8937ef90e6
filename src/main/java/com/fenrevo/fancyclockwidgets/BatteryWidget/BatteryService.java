/*
 * Runs as a foreground service that turns battery and power events into widget update broadcasts.
 * A static running flag, read and written under the class lock, makes onStartCommand do its setup
 * once and lets ensureServiceStarted skip starting a running service. Setup creates the
 * notification channel, registers the battery receiver and calls startForeground with a
 * notification that opens the app's notification settings; onDestroy undoes the receiver and
 * foreground state and clears the flag.
 */
package com.fenrevo.fancyclockwidgets.BatteryWidget;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.fenrevo.fancyclockwidgets.R;

public class BatteryService extends Service {
    /**
     * Shared across the process; true from the first onStartCommand until onDestroy.
     */
    public static boolean running;
    public BroadcastReceiver batteryReceiver;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Repeated start commands, such as several ensureServiceStarted calls made before the flag
        // was set, reach here but skip setup, so the receiver is registered once.
        if (!isRunning()) {
            setRunning(true);
            final Context applicationContext = getApplicationContext();

            // Channel for the foreground notification on Android 8+
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The channel id must match the one given to the notification builders below.
                NotificationChannel notificationChannel =
                        new NotificationChannel("persistent_notifications",
                                "Persistent Notification", NotificationManager.IMPORTANCE_LOW);
                notificationChannel
                        .setDescription("Notifications needed to keep the widget updated");
                NotificationManager notificationManager =
                        applicationContext.getSystemService(NotificationManager.class);
                notificationManager.createNotificationChannel(notificationChannel);
            }

            // Monitor Battery state
            batteryReceiver = new BroadcastReceiver() {
                // Sends ACTION_APPWIDGET_UPDATE with every placed widget id to BatteryRingWidget,
                // whose onReceive redraws them with the new battery state.
                @Override
                public void onReceive(Context context, Intent intent) {
                    Intent update = new Intent(context.getApplicationContext(), BatteryRingWidget.class);
                    update.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);

                    AppWidgetManager mgr = AppWidgetManager.getInstance(context);
                    ComponentName cn = new ComponentName(context, BatteryRingWidget.class);
                    int[] widgetIds = mgr.getAppWidgetIds(cn);
                    mgr.notifyAppWidgetViewDataChanged(widgetIds, android.R.id.list);

                    update.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds);
                    context.sendBroadcast(update);
                }
            };

            // BATTERY_CHANGED is a sticky broadcast, so registering delivers the current state at
            // once and the widgets redraw right after the service starts.
            IntentFilter filter = new IntentFilter("android.intent.action.BATTERY_CHANGED");
            filter.addAction(Intent.ACTION_POWER_CONNECTED);
            filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
            try {
                // A failure to register is swallowed, leaving the service running without
                // battery-driven updates.
                registerReceiver(batteryReceiver, filter);
            } catch (Exception e) {
            }

            Notification notification;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The notification opens this app's notification settings
                Intent settingsIntent = new Intent();

                settingsIntent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);

                // Provide the package name in the intent.
                settingsIntent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());

                PendingIntent pendingIntent = PendingIntent
                        .getActivity(this, 0, settingsIntent, 0);

                notification = new Notification.Builder(this, "persistent_notifications")
                        .setContentTitle(getString(R.string.app_name))
                        .setContentText("Click to view notification settings")
                        .setContentIntent(pendingIntent)
                        .setSmallIcon(R.drawable.icon_notif)
                        .setColor(getColor(R.color.ring_blue))
                        .build();
            } else {
                // The app notification settings action exists only from Android 8, so the app
                // details page for this package opens instead; NEW_TASK is added because the start
                // comes from outside an activity.
                Intent settingsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                settingsIntent.setData(Uri.fromParts("package", getPackageName(), null));

                NotificationCompat.Builder notBuilder = new NotificationCompat.Builder(this, "persistent_notifications");
                notBuilder.setContentTitle(getString(R.string.app_name));
                notBuilder.setContentText("Click to view notification settings");
                notBuilder.setContentIntent(PendingIntent
                        .getActivity(this, 0, settingsIntent, 0));

                notBuilder.setSmallIcon(R.drawable.icon_notif);
                notBuilder.setColor(ContextCompat.getColor(this, R.color.ring_blue));

                notification = notBuilder.build();
            }
            // On Android 8+ a service started with startForegroundService must call
            // startForeground soon after, and this notification, id 1, meets that.
            startForeground(1, notification);
        }
        // START_STICKY asks the system to recreate the service after it is killed; a new process
        // starts with the static flag false, so setup runs again.
        return START_STICKY;
    }


    @Override
    public void onDestroy() {
        // Cleared first so a later ensureServiceStarted starts the service again.
        setRunning(false);

        try {
            // Wrapped because the receiver may be null or unregistered if setup never ran.
            unregisterReceiver(batteryReceiver);
        } catch (Exception ignored) {
        }

        stopForeground(true);
    }

    /**
     * The static synchronized modifier and the inner block lock the same class monitor, which is
     * reentrant.
     */
    public static synchronized boolean isRunning() {
        synchronized (BatteryService.class) {
            return running;
        }
    }

    public static synchronized void setRunning(boolean isRunning) {
        synchronized (BatteryService.class) {
            BatteryService.running = isRunning;
        }
    }

    /**
     * Starts the service only while the flag is false; the flag is set in onStartCommand, not
     * here, so calls made before the service starts can each send a start intent, which the check
     * in onStartCommand absorbs.
     */
    public static synchronized void ensureServiceStarted(Context context) {
        synchronized (BatteryService.class) {
            if (!isRunning()) {
                Intent intent = new Intent(context, BatteryService.class);
                // Android 8+ restricts starting plain services from the background, so the
                // foreground variant is used there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(intent);
                } else {
                    context.startService(intent);
                }
            }
        }
    }
}
