/*
 * A started service that shows a lock overlay each time the screen turns off. onStartCommand
 * creates BlockerPrefs and registers screenReceiver for screen on, screen off and a debug action,
 * and onDestroy unregisters it. On screen off the receiver checks battery level, two BlockerPrefs
 * flags and the device lock state. It then calls showOverlay, which posts ShowOverlayTask 100 ms
 * later. Screen on only records screenOn = true.
 */
package com.fenrevo.fancyclockwidgets.services;

import android.app.KeyguardManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;

import app.widgets.lock.overlay.ShowOverlayTask;
import app.prefs.BlockerPrefs;

public class OverlayService extends Service {
    /**
     * Shared between the screen-off and screen-on branches of screenReceiver, and reset to false
     * before the overlay decision.
     */
    public boolean screenOn = false;
    public BlockerPrefs blocker;


    /**
     * new Handler() binds to the calling thread's looper; receiver callbacks run on the main
     * thread, so the task runs there.
     */
    public void showOverlay(Context context) {
        new Handler().postDelayed(new ShowOverlayTask(OverlayService.this, context), 100);
    }

    @Override
    public void onDestroy() {
        // Unregistering a receiver that was never registered throws IllegalArgumentException, for
        // example when the service is destroyed before onStartCommand ran.
        try {
            if (screenReceiver != null) {
                unregisterReceiver(screenReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // blocker must exist before screenReceiver is registered, because the screen-off branch
        // calls blocker.isBatteryMode().
        blocker = new BlockerPrefs(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction("daichan4649.lockoverlay.action.DEBUG");
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenReceiver, filter);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public BroadcastReceiver screenReceiver =
            new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    new Handler();

                    if (action.equals(Intent.ACTION_SCREEN_OFF)) {
                        boolean isLocked;
                        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
                        // Passing a null receiver returns the sticky ACTION_BATTERY_CHANGED intent
                        // right away without registering anything.
                        Intent batteryStatus = registerReceiver(null, ifilter);
                        int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                        int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                        // 50 is above the 20 threshold, so when battery mode is off, or level or
                        // scale is missing, the battery check always passes.
                        float batteryPct = 50;
                        if (level != -1 && scale != -1) {
                            if (blocker.isBatteryMode()) {
                                // Example: level 15 with scale 100 gives 15.0, which fails the >
                                // 20 test, so no overlay is shown. Level 80 gives 80.0 and
                                // continues.
                                batteryPct = (float) level / scale * 100f;
                            }
                        }
                        if (batteryPct > 20) {
                            // The overlay is skipped when either "ishaalarm" or "setsensorlocked"
                            // is true. Each read also stores the BlockerPrefrences preferences
                            // into the static BlockerPrefs.prefs, using the static
                            // BlockerPrefs.context.
                            if (!(BlockerPrefs.prefs = BlockerPrefs.context.getSharedPreferences("BlockerPrefrences", Context.MODE_PRIVATE)).getBoolean("ishaalarm", false)
                                    && !(BlockerPrefs.prefs = BlockerPrefs.context.getSharedPreferences("BlockerPrefrences", Context.MODE_PRIVATE)).getBoolean("setsensorlocked", false)) {
                                // Because screenOn is cleared here, the !screenOn checks below all
                                // pass in this same callback, so every lock-state branch ends in
                                // showOverlay.
                                screenOn = false;
                                // API 23+ asks isDeviceSecure whether a PIN, pattern or password
                                // is set. Older versions combine the lock-pattern setting with
                                // isKeyguardSecure, and a missing setting counts as false.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    isLocked = ((KeyguardManager) context.
                                            getSystemService(Context.KEYGUARD_SERVICE)).isDeviceSecure();
                                } else {
                                    boolean lockPatternEnable = false;
                                    boolean lockPasswordEnable = false;

                                    try {
                                        lockPatternEnable = android.provider.Settings.Secure.getInt(
                                                context.getContentResolver(),
                                                android.provider.Settings.Secure.LOCK_PATTERN_ENABLED) == 1;
                                    } catch (Settings.SettingNotFoundException e) {
                                    }

                                    lockPasswordEnable = ((KeyguardManager) context.
                                            getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardSecure();
                                    isLocked = lockPatternEnable || lockPasswordEnable;
                                }
                                if (isLocked) {
                                    // "islocked" defaults to true when unset. Both outcomes still
                                    // call showOverlay.
                                    if ((BlockerPrefs.prefs = BlockerPrefs.context.getSharedPreferences("BlockerPrefrences", Context.MODE_PRIVATE)).getBoolean("islocked", true)) {
                                        ((KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE)).inKeyguardRestrictedInputMode();
                                        try {
                                            Settings.Secure.getInt(context.getContentResolver(), "lock_screen_lock_after_timeout", 0);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        if (!screenOn) {
                                            showOverlay(context);
                                        }
                                    } else {
                                        if (!screenOn) {
                                            showOverlay(context);
                                        }
                                    }
                                } else {
                                    if (!screenOn) {
                                        showOverlay(context);
                                    }
                                }
                                // Returning here skips the screen-on check, which could not match
                                // a screen-off action anyway.
                                return;
                            }
                        }
                    }
                    // Reached for screen on, for the debug action, and for a screen off whose
                    // battery or flag checks failed.
                    if (action.equals(Intent.ACTION_SCREEN_ON)) {
                        screenOn = true;
                    }
                }
            };
}
