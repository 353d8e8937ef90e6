/*
 * Every network check goes through NetworkCheckTask, which probes off the main thread and passes
 * the result to a ConnectivityCallback the caller chooses: one for the first start, one for a
 * restart, one for the retry button and one for the timeout. The activity exposes timedOut,
 * isForeground, the dialog and the settings as public fields for those callbacks. loadAdList saves
 * the fetched configuration to preferences, then starts the push and interstitial setup.
 */
package com.fenrevo.fancyclockwidgets;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.SplashNetworkCallback;
import app.SplashNetworkStateCallback;
import app.SplashStartCallback;
import app.SplashTimeoutCallback;
import app.ads.api.AdsResponse;
import app.ads.api.ApiClient;
import app.prefs.BlockerPrefs;

import com.fenrevo.fancyclockwidgets.ApiAdModels.ApiAdInterface;
import com.fenrevo.fancyclockwidgets.InterNetworkCheck.InternetConnection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Launcher. Checks the network, fetches the ad configuration and the promoted apps, and after the
 * timeout opens how-to-use on the first run, else the first screen.
 */
public class ACW_SplashActivity extends AppCompatActivity {
    /**
     * 15 000 ms, that is 15 seconds after startTimeout is called.
     */
    public static final long TIMEOUT_MILLIS = 15000L;

    public Dialog internetDialog;
    public LinearLayout seekLayout;
    /**
     * Set only by TimeoutRunnable, before its final network check.
     */
    public boolean timedOut = false;
    /**
     * True between onResume and onPause; it is cleared before super.onPause runs.
     */
    public boolean isForeground = false;
    public BlockerPrefs blockerSettings;

    public interface ConnectivityCallback {
        void onResult(Boolean connected);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        blockerSettings = new BlockerPrefs(this);
        seekLayout = findViewById(R.id.seekLayout);

        // The callback field must be set before execute, since onPostExecute calls it without a
        // null check.
        NetworkCheckTask task = new NetworkCheckTask(this);
        task.callback = new SplashNetworkStateCallback(this);
        task.execute();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Coming back to this screen checks the network again, with a different callback.
        NetworkCheckTask task = new NetworkCheckTask(this);
        task.callback = new SplashStartCallback(this);
        task.execute();
    }

    @Override
    public void onResume() {
        super.onResume();
        isForeground = true;
    }

    @Override
    public void onPause() {
        isForeground = false;
        super.onPause();
    }

    /**
     * Stores the answer's app detail and promoted apps as JSON in "MyAdsPrefs". A failed request
     * keeps the stored values.
     */
    public void loadAdList() {
        ApiAdInterface api = ApiClient.getRetrofit().create(ApiAdInterface.class);
        api.getAll(getPackageName()).enqueue(new Callback<AdsResponse>() {
            @Override
            public void onResponse(Call<AdsResponse> call, Response<AdsResponse> response) {
                AdsResponse body = response.body();
                // Retrofit gives a null body for an error status; the stored configuration then
                // stays and both follow-up calls are skipped.
                if (body == null) {
                    return;
                }
                // apply updates the in-memory preferences at once and writes to disk later, so
                // code reading these preferences in the calls below sees the new values.
                ACW_MyApp.instance.prefs.edit()
                        .putString("app_details", ApiClient.gson.toJson(body.getAppDetail()))
                        .putString("ads_details", ApiClient.gson.toJson(body.getAdsDetail()))
                        .apply();
                ACW_MyApp.instance.initOneSignal();
                ACW_MyApp.instance.loadInterstitial();
            }

            @Override
            public void onFailure(Call<AdsResponse> call, Throwable t) {
                // Only logged; nothing is retried here.
                Log.e("TAG", "loadAdList: " + t);
            }
        });
    }

    public void startTimeout() {
        // Uses the main looper so TimeoutRunnable runs on the UI thread; each call schedules one
        // more run.
        new Handler(Looper.getMainLooper()).postDelayed(new TimeoutRunnable(this), TIMEOUT_MILLIS);
    }

    public void showNoInternetDialog() {
        internetDialog = new Dialog(this);
        internetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        internetDialog.setContentView(R.layout.dialog_no_internet);
        // Back and outside taps cannot dismiss it.
        internetDialog.setCancelable(false);
        internetDialog.findViewById(R.id.btnRetry).setOnClickListener(view -> {
            // Each tap starts a new check; SplashNetworkCallback is given the task, not the
            // activity.
            NetworkCheckTask task = new NetworkCheckTask(this);
            task.callback = new SplashNetworkCallback(task);
            task.execute();
        });
        internetDialog.show();
    }

    /**
     * Probes the network in the background and hands the result to its callback on the main
     * thread.
     */
    public static class NetworkCheckTask extends AsyncTask<Void, Void, Boolean> {
        public final ACW_SplashActivity activity;
        public ConnectivityCallback callback;

        public NetworkCheckTask(ACW_SplashActivity activity) {
            this.activity = activity;
        }

        @Override
        public Boolean doInBackground(Void... voids) {
            // Runs on a background thread, so the probe's network wait never blocks the UI.
            return InternetConnection.probe();
        }

        @Override
        public void onPostExecute(Boolean isSuccess) {
            callback.onResult(isSuccess);
        }
    }

    /**
     * The end of the splash timeout: marks it passed, then checks the network once more.
     */
    public static class TimeoutRunnable implements Runnable {
        public final ACW_SplashActivity activity;

        public TimeoutRunnable(ACW_SplashActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // Set before the check starts, so the callback can see that the timeout has passed.
            activity.timedOut = true;
            NetworkCheckTask task = new NetworkCheckTask(activity);
            // SplashTimeoutCallback receives this runnable and reaches the activity through it.
            task.callback = new SplashTimeoutCallback(this);
            task.execute();
        }
    }
}
