/*
 * A full-screen activity shown over the lock screen that hosts OverlayFragment and closes on
 * volume-down or through its a() method. While open it holds a proximity screen-off wake lock, so
 * covering the sensor turns the display off, and it stores each proximity reading in BlockerPrefs
 * as a locked flag. It passes itself to b_2 as the a_2 implementation, calls b() on that object in
 * onResume, and cancels the pending CancellationSignal read from it in onPause.
 */
package com.fenrevo.fancyclockwidgets;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.PowerManager;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import app.OverlayFragment;
import app.prefs.BlockerPrefs;
import c.g.a.a_2;
import c.g.a.b_2;

import com.fenrevo.fancyclockwidgets.BatteryWidget.BatteryService;

public class ACW_LockOnActivity extends Activity implements SensorEventListener, a_2 {

    public BlockerPrefs settings;
    public PowerManager powerManager;
    public PowerManager.WakeLock wakeLock;
    public Sensor proximitySensor;
    public SensorManager sensorManager;
    /**
     * Set to the newest instance on each onCreate and never cleared here.
     */
    public static ACW_LockOnActivity instance;

    public b_2 fingerprintHelper;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settings = new BlockerPrefs(this);

        instance = this;
        powerManager = (PowerManager) getApplicationContext().getSystemService(Context.POWER_SERVICE);
        // Created on every start but acquired only on API 21+ where the device supports this
        // level; later releases check isHeld, so a lock that was never acquired is left alone.
        wakeLock = this.powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "tag:aaaaaa");
        if (Build.VERSION.SDK_INT >= 21 && powerManager.isWakeLockLevelSupported(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK))
            wakeLock.acquire();

        try {
            this.sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
            // Devices without a proximity sensor skip registration and leave proximitySensor null,
            // which the teardown code tests before unregistering.
            if (this.sensorManager != null && sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY) != null) {
                this.proximitySensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
                Sensor sensor = this.proximitySensor;
                if (sensor != null)
                    this.sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        fingerprintHelper = new b_2(this, this);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        // Reuses a fragment already registered under "overlay", for example one restored after
        // recreation, so replace does not add a second copy.
        Fragment f = getFragmentManager().findFragmentByTag("overlay");
        if (f == null) {
            f = new OverlayFragment();
        }
        FragmentTransaction transaction = getFragmentManager()
                .beginTransaction();
        transaction.replace(android.R.id.content, f, "overlay");
        transaction.commit();
        // Immersive sticky hides the status and navigation bars; a swipe shows them briefly, then
        // they hide again.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);



        BatteryService.ensureServiceStarted(this);
    }

    public void onAccuracyChanged(Sensor sensor, int accuracy) {}

    public void onDestroy() {

        try {
            settings.setUserMsgCode(false);

            if (proximitySensor != null)
                this.sensorManager.unregisterListener(this);
            if (wakeLock != null && wakeLock.isHeld())
                wakeLock.release();

        } catch (Exception exception) {
            exception.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Returns true for every key, so all key presses are consumed; only volume down acts, by
     * finishing.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                finish();
        }
        return true;
    }

    public void onResume() {
        super.onResume();
        try {
            fingerprintHelper.b();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onSensorChanged(SensorEvent sensorEvent) {
        // Proximity values are in centimetres, and a reading that rounds below 3 counts as locked.
        // For example, 0 gives true, 2.4 rounds to 2 and gives true, 2.6 rounds to 3 and gives
        // false, and 5 gives false.
        settings.setSensorLocked(Math.round(sensorEvent.values[0]) < 3);
    }

    /**
     * Runs the same teardown as onDestroy before finish, so the wake lock is released at once;
     * finish then leads to onDestroy, whose isHeld check skips a second release.
     */
    public void a() {
        settings.setUserMsgCode(false);
        if (proximitySensor != null)
            this.sensorManager.unregisterListener(this);
        if (wakeLock != null && wakeLock.isHeld())
            wakeLock.release();
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Ignores code and message and gives one 100 ms vibration: a one-shot VibrationEffect on API
     * 26+, which returns early, and the older duration call below that.
     */
    public void b(int code, String message) {
        try {
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            if (Build.VERSION.SDK_INT >= 26) {
                if (vibrator != null)
                    vibrator.vibrate(VibrationEffect.createOneShot(100L, VibrationEffect.DEFAULT_AMPLITUDE));
                return;
            }
            if (vibrator != null)
                vibrator.vibrate(100L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onPause() {

        try {
            // Cancels only when a CancellationSignal is pending; f is set true before the cancel,
            // and e is nulled after it so a later pause finds nothing to cancel.
            b_2 fingerprintManagerHandler = fingerprintHelper;
            CancellationSignal cancellationSignal = fingerprintManagerHandler.e;
            if (cancellationSignal != null) {
                fingerprintManagerHandler.f=true;
                cancellationSignal.cancel();
                fingerprintHelper.e = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onPause();
    }
}
