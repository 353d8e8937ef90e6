/*
 * Runs the home screen: it sends taps to the clock, battery, how-to and always-on screens, toggles
 * night mode, and on creation may restart the overlay service and load a bottom banner. Every
 * navigation tap passes the same ad gate in ACW_MyApp. With ads disabled it opens the target at
 * once. With an interstitial loaded it shows the ad and opens the target from the proceed
 * callback. Otherwise it starts a load for a later tap and opens the target now. The always-on
 * path needs phone-state permission, a running GetNotiService and overlay permission, checked in
 * that order, and onActivityResult resumes that chain for request codes 240 and 239.
 */
package com.fenrevo.fancyclockwidgets;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.HomeAdLoader;
import app.HomeDialogCancelListener;
import app.HomeDialogDismissListener;
import app.NotificationSettingsClickListener;
import app.OverlayPermissionClickListener;
import app.prefs.BlockerPrefs;
import app.prefs.OverlayLauncher;

import com.fenrevo.fancyclockwidgets.BatteryWidget.BatteryService;
import com.fenrevo.fancyclockwidgets.services.GetNotiService;
import com.fenrevo.fancyclockwidgets.services.OverlayService;
import com.google.android.gms.ads.AdView;

public class ACW_HomeActivity extends AppCompatActivity {
    public ImageView startButton, startGoButton, batteryButton, howToUseButton, nightModeButton;
    public static final int defaultState = 0;
    /**
     * Holds this screen's view of the stored settings, used here for the night mode, always-on,
     * in-call and first-run flags.
     */
    public BlockerPrefs settings;
    /**
     * onCreate never assigns this, so it stays null until other code sets it; onResume, onPause
     * and onDestroy test for null before calling it.
     */
    public AdView adView;
    public LinearLayout loaderBanner;

    public FrameLayout adContainer;

    @SuppressLint("MissingInflatedId")
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_home);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        settings = new BlockerPrefs(this);
        startButton = findViewById(R.id.btnStart);
        startGoButton= findViewById(R.id.btnStartGO);
        batteryButton= (ImageView) findViewById(R.id.btnGoBattery);
        nightModeButton = findViewById(R.id.imgNightMode);
        howToUseButton = findViewById(R.id.imgHowTous);
        // Night mode shows the switch as on. The click listener below toggles the same field
        // between night and day, so the icon and the stored flag stay in step.
        if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {
            nightModeButton.setImageResource(R.drawable.icon_switch_on);
        } else {
            nightModeButton.setImageResource(R.drawable.icon_switch_off);
        }

        // Below API 26 the clocks entry is hidden, so only the other entries can be used there.
        if (Build.VERSION.SDK_INT < 26) {
            startButton.setVisibility(View.GONE);
        }else{
            startButton.setVisibility(View.VISIBLE);
        }


        howToUseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ACW_MyApp.instance.isAdDisabled()) {
                    Intent i = new Intent(ACW_HomeActivity.this, ACW_HowToUseActivity.class);
                    // The key "fromHomm" must match what ACW_HowToUseActivity reads; with it true,
                    // Done and back on that screen just finish and return here.
                    i.putExtra("fromHomm", true);
                    startActivity(i);
                    return;
                }

                if (ACW_MyApp.instance.interstitialAd != null) {
                    ACW_MyApp.instance.showInterstitial(ACW_HomeActivity.this, new ACW_MyApp.ProceedCallback() {
                        @Override
                        public void onProceed() {
                            Intent i = new Intent(ACW_HomeActivity.this, ACW_HowToUseActivity.class);
                            i.putExtra("fromHomm", true);
                            startActivity(i);
                        }
                    });
                } else {
                    // The load is asynchronous, so this tap opens the target without an ad; a
                    // later tap can show the ad once it has loaded.
                    ACW_MyApp.instance.loadInterstitial();
                    Intent i = new Intent(ACW_HomeActivity.this, ACW_HowToUseActivity.class);
                    i.putExtra("fromHomm", true);
                    startActivity(i);
                }
            }
        });

        nightModeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggle: night becomes day and night mode is stored as off; any other value
                // becomes night and it is stored as on.
                if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {
                    nightModeButton.setImageResource(R.drawable.icon_switch_off);
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                    settings.setNightModeEnabled(false);
                } else {
                    nightModeButton.setImageResource(R.drawable.icon_switch_on);
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                    settings.setNightModeEnabled(true);
                }
            }
        });

        startButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (ACW_MyApp.instance.isAdDisabled()) {
                    ACW_HomeActivity.this.startActivity(new Intent(ACW_HomeActivity.this, ACW_ClocksActivity.class));
                    return;
                }

                // showInterstitial calls the ad without checking it, so this null test is its
                // precondition; the same holds in each button below.
                if (ACW_MyApp.instance.interstitialAd != null) {
                    ACW_MyApp.instance.showInterstitial(ACW_HomeActivity.this, new ACW_MyApp.ProceedCallback() {
                        @Override
                        public void onProceed() {
                            ACW_HomeActivity.this.startActivity(new Intent(ACW_HomeActivity.this, ACW_ClocksActivity.class));
                        }
                    });
                } else {
                    ACW_MyApp.instance.loadInterstitial();
                    ACW_HomeActivity.this.startActivity(new Intent(ACW_HomeActivity.this, ACW_ClocksActivity.class));
                }
            }
        });


        batteryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ACW_MyApp.instance.isAdDisabled()) {
                    startActivity(new Intent(ACW_HomeActivity.this, ACW_BatteryWidgetActivity.class));
                    return;
                }

                if (ACW_MyApp.instance.interstitialAd != null) {
                    ACW_MyApp.instance.showInterstitial(ACW_HomeActivity.this, new ACW_MyApp.ProceedCallback() {
                        @Override
                        public void onProceed() {
                            startActivity(new Intent(ACW_HomeActivity.this, ACW_BatteryWidgetActivity.class));
                        }
                    });
                } else {
                    ACW_MyApp.instance.loadInterstitial();
                    startActivity(new Intent(ACW_HomeActivity.this, ACW_BatteryWidgetActivity.class));
                }
            }
        });

        startGoButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                Context c = ACW_HomeActivity.this;

                // Below API 23, permissions are granted at install. Otherwise a result of 0
                // (PERMISSION_GRANTED) lets the flow go on, and a missing grant sends a request
                // with code 238 and ends this tap with z false.
                String[] strArr = new String[1];
                strArr[0] = Manifest.permission.READ_PHONE_STATE;
                int i = Build.VERSION.SDK_INT;
                boolean z = true;
                if (i < 23 || ContextCompat.checkSelfPermission(c, Manifest.permission.READ_PHONE_STATE) == 0) {
                } else {
                    ActivityCompat.requestPermissions(ACW_HomeActivity.this, strArr, 238);
                    z = false;
                }
                if(z)
                {
                    // Order matters: the notification service is checked first, then overlay
                    // permission, and each failing check shows its dialog and stops. For example,
                    // with neither in place the first tap shows only the notification dialog.
                    if (!isNotificationServiceRunning()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(ACW_HomeActivity.this);
                        builder.setMessage("Please enable notification permission for the best use of this feature.");
                        builder.setCancelable(true);
                        builder.setPositiveButton("yes", new NotificationSettingsClickListener(ACW_HomeActivity.this));
                        builder.setNegativeButton("No", new HomeDialogCancelListener(ACW_HomeActivity.this));
                        builder.create().show();
                    } else if (!hasOverlayPermission()) {
                        showOverlayPermissionDialog(ACW_HomeActivity.this);
                    } else {
                        if (ACW_MyApp.instance.isAdDisabled()) {
                            startActivity(new Intent(ACW_HomeActivity.this, ACW_AlwaysHomeActivity.class));
                            return;
                        }

                        if (ACW_MyApp.instance.interstitialAd != null) {
                            ACW_MyApp.instance.showInterstitial(ACW_HomeActivity.this, new ACW_MyApp.ProceedCallback() {
                                @Override
                                public void onProceed() {
                                    startActivity(new Intent(ACW_HomeActivity.this, ACW_AlwaysHomeActivity.class));
                                }
                            });
                        } else {
                            ACW_MyApp.instance.loadInterstitial();
                            startActivity(new Intent(ACW_HomeActivity.this, ACW_AlwaysHomeActivity.class));
                        }
                    }
                }
            }
        });
        // Runs on every creation, whatever the permission checks below decide.
        BatteryService.ensureServiceStarted(this);

        Context c = this;

        // This is the same phone-state check as the always-on button, but it sends no request;
        // when the grant is missing, the overlay startup below is skipped without notice.
        boolean opk = true;
        int i = Build.VERSION.SDK_INT;
        if (i < 23 || ContextCompat.checkSelfPermission(c, Manifest.permission.READ_PHONE_STATE) == 0) {
        } else {
            opk = false;
        }
        if(opk)
        {
            if(isNotificationServiceRunning() && hasOverlayPermission())
            {
                Intent serviceIntent = new Intent(ACW_HomeActivity.this, OverlayService.class);

                // On the first run with everything in place, this turns always-on on, clears the
                // in-call flag and marks the first run done. Because always-on is now true, the
                // next block runs as well, so on that run the stop and start pair is issued twice.
                if(settings.isFirstTime())
                {
                    settings.setAlwaysOnEnabled(true);
                    settings.setInCall(false);
                    settings.setFirstTime(false);
                    // Stopping before starting forces a fresh start even if the service is
                    // running; startService alone would only hand a new start command to the
                    // running instance.
                    stopService(serviceIntent);
                    startService(serviceIntent);
                }

                // While always-on is enabled, every creation of this screen restarts the overlay
                // service the same way.
                if(settings.isAlwaysOnEnabled())
                {
                    stopService(serviceIntent);
                    startService(serviceIntent);
                }

                // Posted to the main looper with a 200 ms delay, after the service calls above; it
                // runs whether or not either block restarted the service.
                new Handler(getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        OverlayLauncher.showOverlay(ACW_HomeActivity.this);
                    }
                }, 200);

            }
        }

        RelativeLayout rel = (RelativeLayout)findViewById(R.id.bottom_banner_layout);
        adContainer = (FrameLayout) findViewById(R.id.ad_view_container);

        // The banner appears only when ads are not hidden and the stored banner unit id is
        // non-empty. INVISIBLE keeps the bar's space, so the layout does not shift.
        if (ACW_MyApp.instance.isBannerHidden() || ACW_MyApp.instance.getAppDetail() == null || ACW_MyApp.instance.getAppDetail().getBannerAdId() == null || TextUtils.isEmpty(ACW_MyApp.instance.getAppDetail().getBannerAdId())) {
            rel.setVisibility(View.INVISIBLE);
        }
        else{
            rel.setVisibility(View.VISIBLE);

            LayoutInflater Inflate = LayoutInflater.from(this);
            // Inflates against adContainer for its layout params without attaching (false), then
            // adds the view explicitly.
            loaderBanner = (LinearLayout) Inflate.inflate(R.layout.loaderbanner_dialog, adContainer, false);
            adContainer.addView(loaderBanner);
            adContainer.setBackgroundResource(R.drawable.bg_applist);

            // HomeAdLoader runs from the container's message queue, after onCreate has returned,
            // and receives this activity.
            adContainer.post(new HomeAdLoader(this));
        }
    }

    /**
     * Static so it can be shown for any home activity instance; Yes and No are handled by
     * listeners built with that same activity.
     */
    public static void showOverlayPermissionDialog(final ACW_HomeActivity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("We need Draw over other apps permission to enable this feature.");
        builder.setCancelable(true);
        builder.setPositiveButton("yes", new OverlayPermissionClickListener(activity));
        builder.setNegativeButton("No", new HomeDialogDismissListener(activity));
        builder.create().show();
    }

    /**
     * Two request codes are handled. Code 240 rechecks the notification service and, if it is
     * running, moves on to the overlay check; code 239 rechecks overlay permission. Any other code
     * returns before the toast. The 100 ms posts defer the next dialog or screen until after this
     * callback. For example, code 240 with the service running but no overlay permission shows the
     * overlay dialog; with the service still stopped it shows a long toast instead.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Toast toast;
        if (requestCode == 240) {
            if (isNotificationServiceRunning()) {
                (new Handler()).postDelayed(new Runnable() {
                    public void run() {
                        if (!hasOverlayPermission()) {
                            showOverlayPermissionDialog(ACW_HomeActivity.this);
                        } else {
                            startActivity(new Intent(ACW_HomeActivity.this, ACW_AlwaysHomeActivity.class));
                        }
                    }
                },  100L);
                return;
            }
            toast = Toast.makeText(getApplicationContext(), "please allow Notification permission", Toast.LENGTH_LONG);
        } else if(requestCode == 239) {
            if (hasOverlayPermission()) {
                (new Handler()).postDelayed(new Runnable() {
                    public void run() {
                        startActivity(new Intent(ACW_HomeActivity.this, ACW_AlwaysHomeActivity.class));
                    }
                },  100L);
                return;
            }
            toast = Toast.makeText(this, "Please give draw over the app permission for always on service..", Toast.LENGTH_SHORT);
        }else{
            return;
        }
        // Reached only when the matching check failed; both such branches assign the toast.
        toast.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    /**
     * Below API 23 overlay permission comes with install, so this returns true; from 23 on it
     * reflects the user's grant through Settings.canDrawOverlays.
     */
    public boolean hasOverlayPermission() {
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        if (!Settings.canDrawOverlays(this)) {
            return false;
        }
        return true;
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Back always opens ACW_FirstActivity with no transition and finishes this screen, instead of
     * popping the back stack.
     */
    public void onBackPressed() {
        startActivity(new Intent(this, ACW_FirstActivity.class));
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Scans running services for one whose class name equals GetNotiService's; Integer.MAX_VALUE
     * asks for every entry. From API 26 the list holds only this app's own services, which still
     * covers GetNotiService.
     */
    public final boolean isNotificationServiceRunning() {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo runningServiceInfo : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (GetNotiService.class.getName().equals(runningServiceInfo.service.getClassName()))
                return true;
        }
        return false;
    }
}
