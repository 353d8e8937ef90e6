/*
 * Runs as a notification listener and exposes notification removal to the rest of the app through
 * a broadcast channel. onCreate registers NotiCommandReceiver for the
 * "com.noti.NOTIFICATION_LISTENER_SERVICE" action and sets the ENABLE_NOTI preference, and
 * onDestroy undoes both. Each posted or removed notification sends a "list" command on that same
 * action. Other code can send "clearnoti" or "clearallnoti" commands to have the listener cancel
 * notifications. The static instance lets ClearNotiTask reach the live service.
 */
package com.fenrevo.fancyclockwidgets.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

public class GetNotiService extends NotificationListenerService {
    /**
     * Set in onCreate and never cleared, so it stays null until the service has been created once.
     */
    public static GetNotiService instance;

    /**
     * Shared with ClearNotiTask, it is false between that task's onPreExecute and onPostExecute.
     */
    public static boolean taskIdle = true;
    public GetNotiService.NotiCommandReceiver notiReceiver;

    @Override
    public void onCreate() {
        getApplicationContext();
        notiReceiver = new GetNotiService.NotiCommandReceiver();
        IntentFilter filter;
        filter = new IntentFilter();
        filter.addAction("com.noti.NOTIFICATION_LISTENER_SERVICE");
        instance = this;
        // From Android 13, RECEIVER_NOT_EXPORTED limits the command receiver to broadcasts sent
        // from inside this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(notiReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // Before Android 13 a runtime receiver is exported; the signature permission keeps
            // other apps' broadcasts out.
            registerReceiver(notiReceiver, filter, "com.fenrevo.fancyclockwidgets.permission.NOTI_COMMAND", null);
        }
        // ENABLE_NOTI in the GLANCE_PLUS preferences tracks whether the listener is alive: true
        // here and false in onDestroy.
        SharedPreferences.Editor e = getSharedPreferences("GLANCE_PLUS", Context.MODE_PRIVATE).edit();
        e.putBoolean("ENABLE_NOTI", true);
        e.apply();
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(notiReceiver);
        SharedPreferences.Editor e = getSharedPreferences("GLANCE_PLUS", MODE_PRIVATE).edit();
        e.putBoolean("ENABLE_NOTI", false);
        e.apply();
        super.onDestroy();
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        // Every posted notification triggers a "list" broadcast to receivers of this action. The
        // service's own receiver ignores it.
        Intent intent1 = new Intent("com.noti.NOTIFICATION_LISTENER_SERVICE");
        intent1.putExtra("command", "list");
        sendBroadcast(intent1);
        super.onNotificationPosted(sbn);
    }

    @Override
    public void onNotificationRankingUpdate(RankingMap rankingMap) {
        super.onNotificationRankingUpdate(rankingMap);
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        Intent intent1 = new Intent("com.noti.NOTIFICATION_LISTENER_SERVICE");
        intent1.putExtra("command", "list");
        sendBroadcast(intent1);
        super.onNotificationRemoved(sbn);
    }

    /**
     * doInBackground reaches the service through the static instance. A null instance or a failing
     * call is caught and its stack trace printed.
     */
    public static class ClearNotiTask extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            taskIdle = true;
        }

        @Override
        public void onPreExecute() {
            taskIdle = false;
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... voids) {
            try {
                instance.getActiveNotifications();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    public class NotiCommandReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // "clearnoti" cancels one notification named by the idNotyRemove extra.
                // "clearallnoti" cancels all of them. Any thrown exception is swallowed by the
                // outer catch.
                if (intent.getStringExtra("command") != null) {
                    if (intent.getStringExtra("command").equalsIgnoreCase("clearnoti")) {
                        String packagerNoti;
                        packagerNoti = intent.getStringExtra("packagerNoti");
                        intent.getStringExtra("tagNoti");
                        // Below API 21, idNotyRemove must be an integer string, which is paired
                        // with packagerNoti and a null tag. A non-number throws
                        // NumberFormatException, which the outer catch absorbs.
                        if (Build.VERSION.SDK_INT < 21) {
                            int idNotyRemove = Integer.parseInt(intent.getStringExtra("idNotyRemove"));
                            cancelNotification(packagerNoti, null, idNotyRemove);
                        } else if (Build.VERSION.SDK_INT >= 21) {

                            // From API 21 the same extra is treated as the notification key, so
                            // senders must put the key there and not a numeric id.
                            cancelNotification(intent.getStringExtra("idNotyRemove"));
                        }
                    } else if (intent.getStringExtra("command").equalsIgnoreCase("list")) {
                        // nothing to do for a list request
                    } else if (intent.getStringExtra("command").equalsIgnoreCase("clearallnoti")) {
                        cancelAllNotifications();
                    }
                }
            } catch (Exception e) {
            }
        }
    }
}
