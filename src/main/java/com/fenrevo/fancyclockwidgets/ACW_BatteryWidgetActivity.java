/*
 * Shows a full-screen battery screen whose ring view follows the battery percentage and charging
 * state. It also has a button that either asks the launcher to pin the battery ring widget or
 * opens the how-to screen, sometimes behind an interstitial ad. onCreate builds the ring and fills
 * it once from getBatteryStatus. It then refills the ring from the same method on each battery or
 * power broadcast. The receiver registered in onCreate is unregistered in onDestroy, and the
 * banner AdView, once assigned, follows the activity's pause, resume and destroy. A bottom banner
 * area is shown only when app details supply a non-empty banner ad id.
 */
package com.fenrevo.fancyclockwidgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.BatteryAdLoader;
import app.ViewSizeListener;
import app.ads.battery.BatteryLevels;
import app.ads.battery.BatteryRingView;

import util.AdUtils;

import com.fenrevo.fancyclockwidgets.ApiAdModels.AppDetail;
import com.fenrevo.fancyclockwidgets.BatteryWidget.BatteryRingWidget;
import com.google.android.gms.ads.AdView;

public class ACW_BatteryWidgetActivity extends AppCompatActivity {
    public ImageView ivBack;
    public AdView adView;
    public FrameLayout adplaceholder;
    public LinearLayout llBannerLoader;

    public ImageView btnBattery;
    public BroadcastReceiver batteryReceiver;

    /**
     * Value pair built by getBatteryStatus: level is the charge as a rounded percentage of the
     * battery scale, and isCharging is true while the status is charging or full.
     */
    public class BatteryStatus {
        public int level;
        public boolean isCharging;

        public BatteryStatus(int level, boolean isCharging) {
            this.level = level;
            this.isCharging = isCharging;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or the framework throws once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_battery_widget);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        btnBattery = (ImageView) findViewById(R.id.btnBattery);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        btnBattery.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Pin the widget directly on API 26-29, otherwise show the instructions screen
                if (Build.VERSION.SDK_INT >= 26 && Build.VERSION.SDK_INT < 30) {
                    AppWidgetManager appWidgetManager = ACW_BatteryWidgetActivity.this.getSystemService(AppWidgetManager.class); // from getSystemService()
                    ComponentName myProvider = new ComponentName(ACW_BatteryWidgetActivity.this, BatteryRingWidget.class);
                    Bundle bundle = AdUtils.createBundle("ggg", "ggg");
                    // If the launcher cannot take pin requests, the click does nothing at all on
                    // these API levels.
                    boolean success = (appWidgetManager.isRequestPinAppWidgetSupported());
                    Log.d("TAG", "onLightAdnalogCldick: supported");
                    if (success) {
                        Intent pinnedWidgetCallbackIntent = new Intent(ACW_BatteryWidgetActivity.this, BatteryRingWidget.class);
                        // This broadcast goes to BatteryRingWidget only once the user accepts the
                        // pin request.
                        PendingIntent successCallback = PendingIntent.getBroadcast(ACW_BatteryWidgetActivity.this, 0, pinnedWidgetCallbackIntent, 0);
                        appWidgetManager.requestPinAppWidget(myProvider, bundle, successCallback);
                    }
                } else if (ACW_MyApp.instance.isAdDisabled()) {
                    Intent intent = new Intent(ACW_BatteryWidgetActivity.this, ACW_HowToUseActivity.class);
                    intent.putExtra("fromHomm", true);
                    startActivity(intent);
                } else if (ACW_MyApp.instance.interstitialAd != null) {
                    // Show interstitial ad
                    ACW_MyApp.instance.showInterstitial(ACW_BatteryWidgetActivity.this, new ACW_MyApp.ProceedCallback() {
                        @Override
                        public void onProceed() {
                            Intent intent = new Intent(ACW_BatteryWidgetActivity.this, ACW_HowToUseActivity.class);
                            intent.putExtra("fromHomm", true);
                            startActivity(intent);
                        }
                    });
                } else {
                    // Interstitial ad is not ready
                    ACW_MyApp.instance.loadInterstitial();
                    Intent intent = new Intent(ACW_BatteryWidgetActivity.this, ACW_HowToUseActivity.class);
                    intent.putExtra("fromHomm", true);
                    startActivity(intent);
                }
            }
        });

        LinearLayout batteryRingContainer = findViewById(R.id.l_battery_ring);
        final BatteryRingView ring = new BatteryRingView(this, BatteryLevels.defaultLevels());
        // 200dp turned into pixels for this screen, e.g. 600px at density 3.0, and handed with the
        // container's horizontal padding to ViewSizeListener, which runs on each global layout
        // pass of the container.
        final float max = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, getResources().getDisplayMetrics());
        final float padding = batteryRingContainer.getPaddingStart() + batteryRingContainer.getPaddingEnd();
        ring.setLayoutParams( new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT) );
        // Index 0 puts the ring ahead of any children the layout already holds.
        batteryRingContainer.addView(ring, 0);
        ViewTreeObserver vto = batteryRingContainer.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewSizeListener( batteryRingContainer, ring, padding, max ));

        // First fill, so the ring shows a value before any broadcast arrives.
        BatteryStatus batteryStatus = getBatteryStatus();

        ring.batteryLevel = batteryStatus.level;
        ring.useDefaultColor = batteryStatus.isCharging;
        // setupRing runs after both fields change so it works from the new level and charging flag
        // together.
        ring.setupRing();


        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        intentFilter.addAction(Intent.ACTION_POWER_CONNECTED);
        intentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);

        registerReceiver(batteryReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The received intent is ignored and the sticky battery broadcast is read again,
                // because the power connected and disconnected actions carry no level or status
                // extras.
                BatteryStatus batteryStatus = getBatteryStatus();
                ring.batteryLevel = batteryStatus.level;
                ring.useDefaultColor = batteryStatus.isCharging;
                ring.setupRing();
            }
        }, intentFilter);



        ivBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }

        });
        RelativeLayout bottom_banner_layout = (RelativeLayout) findViewById(R.id.bottom_banner_layout);
        adplaceholder = (FrameLayout) findViewById(R.id.ad_view_container);

        AppDetail appDetail = ACW_MyApp.instance.isBannerHidden() ? null : ACW_MyApp.instance.getAppDetail();
        // A hidden banner or a missing or empty banner ad id leaves the area INVISIBLE, which
        // keeps its space in the layout, unlike GONE.
        if (appDetail == null || appDetail.getBannerAdId() == null || TextUtils.isEmpty(appDetail.getBannerAdId())) {

            bottom_banner_layout.setVisibility(View.INVISIBLE);
        } else {

            bottom_banner_layout.setVisibility(View.VISIBLE);
            llBannerLoader = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.loaderbanner_dialog, adplaceholder, false);
            adplaceholder.addView(llBannerLoader);

            adplaceholder.setBackgroundResource(R.drawable.bg_applist);
            // The loader layout is added first; BatteryAdLoader is posted to the placeholder's
            // queue, so it runs on the UI thread after onCreate returns.
            adplaceholder.post(new BatteryAdLoader(this));


        }
    }

    public static final int ZERO = 0;

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        // Pairs with the registration in onCreate; without it the receiver would outlive the
        // activity and keep it in memory.
        unregisterReceiver(batteryReceiver);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // adView stays null until a banner is assigned, so these lifecycle calls do nothing before
        // that.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }


    public final BatteryStatus getBatteryStatus() {

        // A null receiver registers nothing; the call just returns the last sticky
        // ACTION_BATTERY_CHANGED intent.
        Intent iFilter = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = iFilter.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = iFilter.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        int status = iFilter.getIntExtra(BatteryManager.EXTRA_STATUS, -1);

        // Scales the raw level to a percentage: level 57 of scale 100 gives 57, and level 3 of
        // scale 4 gives 75.
        level = Math.round((level * 100) / (float) scale);
        // A full battery counts as charging too, so the ring keeps the charging flag while the
        // device stays on power after filling.
        boolean isCharging = (status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL);

        return new BatteryStatus(level, isCharging);
    }
}
