/*
 * Watches every activity in the app and pushes the InternetConnection screen over the last-started
 * one when connectivity is lost. Each started activity, except splash and ad activities, becomes
 * current and gets the shared receiver registered on it; the receiver is unregistered when that
 * activity stops. On a connectivity broadcast, if ConnectivityManager reports no usable active
 * network, the screen opens at once. Otherwise GoneNetworkCheckTask runs
 * InternetConnection.probe() and opens the screen only if the probe fails.
 */
package com.fenrevo.fancyclockwidgets.InterNetworkCheck;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import app.network.StrongActivityRef;

import com.fenrevo.fancyclockwidgets.ACW_MyApp;

public class InternetManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {


    /**
     * A marker with no methods. GoneNetworkCheckTask holds its target through it.
     */
    public interface ActivityRef {
    }

    public final ACW_MyApp app;

    /**
     * One receiver instance shared by all watched activities, created on the first watched start.
     */
    public BroadcastReceiver receiver;

    /** The watched activity started last; released once it stops. */
    public Activity current;

    public InternetManager(ACW_MyApp app) {
        this.app = app;
        // Callbacks arrive only for activities started after this registration.
        this.app.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityStarted(Activity startedActivity) {


        // The match is a substring test on toString(), which includes the class name. Skipped
        // activities get no receiver and leave current unchanged.
        if (startedActivity.toString().contains("ACW_SplashActivity") || startedActivity.toString().contains("AdActivity"))
            return;


        // The receiver is built only once and registered on each started activity. The launches
        // below go through current, the activity started last.
        current = startedActivity;
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @SuppressLint("WrongConstant")
                @Override
                public void onReceive(Context ctx, Intent intent) {

                    Log.e("TAGgaya", "onReceive: connection changed");

                    ConnectivityManager connectivityManager =
                            (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);

                    boolean isConnected = false;
                    // A network counts only if there is an active one and it is both available and
                    // connected. Any failed check falls through to the no-internet launch.
                    if (connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isAvailable() && connectivityManager.getActiveNetworkInfo().isConnected()) {
                        Log.v("AppOpenManager", "Internet is working");
                        isConnected = true;
                    } else {
                        Log.v("AppOpenManager", "Internet Connection Not Present");

                    }

                    // When the system reports no network, the screen opens without a probe.
                    if (!isConnected) {
                        Log.e("TAGgaya", "onReceive: net gone1");

                        Intent netGone = new Intent(current, InternetConnection.class);

                        int flags = Intent.FLAG_ACTIVITY_NO_ANIMATION;
                        netGone.addFlags(flags);

                        current.startActivity(netGone);
                    } else {
                        Log.e("TAGgaya", "onReceive: net on");

                        // A reported network can still be unable to reach a host, so the probe
                        // confirms it. The current activity is wrapped now, so the task uses it
                        // even if current changes later.
                        new GoneNetworkCheckTask(new StrongActivityRef(current));
                    }

                }
            };
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        startedActivity.registerReceiver(receiver, intentFilter);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Only the last-started activity clears current, so stopping an older one leaves it alone.
        if (activity == current) {
            current = null;
        }

        if (receiver != null) {
            try {
                // Skipped splash and ad activities never registered the receiver, so unregistering
                // on them throws; the exception is caught and logged.
                activity.unregisterReceiver(receiver);
            } catch (Exception e) {
                Log.e("TAGnointernet", "onActivityStopped: " + e);
            }

        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        Log.e("#DEBUG", "onStart");
    }


    /**
     * Built only from the receiver, and the constructor starts it right away.
     */
    public class GoneNetworkCheckTask extends AsyncTask<Void, Void, Boolean> {
        public ActivityRef target;


        public GoneNetworkCheckTask(ActivityRef target) {
            this.target = target;
            execute();
        }

        @Override
        public Boolean doInBackground(Void... voids) {
            return InternetConnection.probe();
        }

        @Override
        public void onPostExecute(Boolean isSuccess) {

            // The only caller passes a StrongActivityRef. Any other ActivityRef makes this
            // cast throw ClassCastException.
            Activity activity = ((StrongActivityRef) target).activity;

            // A successful probe does nothing; only a failure opens the screen, started from the
            // wrapped activity rather than from current.
            if (!isSuccess) {
                Log.e("TAGgaya", "onReceive: net gone2");

                Intent netGone = new Intent(activity, InternetConnection.class);
                int flags = Intent.FLAG_ACTIVITY_NO_ANIMATION;
                netGone.addFlags(flags);
                activity.startActivity(netGone);

            }


        }


    }


}
