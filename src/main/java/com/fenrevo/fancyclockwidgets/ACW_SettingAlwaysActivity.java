/*
 * Both switches follow one pattern: onCreate sets the icon from BlockerPrefs, and each tap reads
 * the stored value again, flips it, updates the icon and writes it back, so the prefs hold the
 * only state. The native ad path stops early when ads are off. Otherwise it sizes the frame, shows
 * a placeholder and starts an AdLoader whose SettingNativeListener fills the nativeAd field that
 * onDestroy releases.
 */
package com.fenrevo.fancyclockwidgets;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.SettingAdListener;
import app.SettingNativeListener;
import app.prefs.BlockerPrefs;

import com.fenrevo.fancyclockwidgets.ApiAdModels.AppDetail;
import com.fenrevo.fancyclockwidgets.services.OverlayService;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

/**
 * Always-on settings: the always-on switch, which also starts or stops OverlayService, and battery
 * mode, which OverlayService and OverlayFragment read. A half-screen native ad loads below them.
 */
public class ACW_SettingAlwaysActivity extends AppCompatActivity {
    public ImageView alwaysOnButton, batteryModeButton;
    public BlockerPrefs settings;
    public NativeAd nativeAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_setting_always);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Created before the icons are set, because both initial images read it.
        settings = new BlockerPrefs(this);
        alwaysOnButton = findViewById(R.id.imgAlwaysOn);
        batteryModeButton = findViewById(R.id.imgBatteryMode);

        alwaysOnButton.setImageResource(settings.isAlwaysOnEnabled() ? R.drawable.icon_switch_on : R.drawable.icon_switch_off);
        batteryModeButton.setImageResource(settings.isBatteryMode() ? R.drawable.icon_switch_on : R.drawable.icon_switch_off);

        alwaysOnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same explicit intent serves both start and stop, so repeated taps alternate
                // between startService and stopService on one service.
                Intent serviceIntent = new Intent(ACW_SettingAlwaysActivity.this, OverlayService.class);
                // Example: with false stored, a tap shows the on icon, stores true and starts
                // OverlayService; the next tap undoes all three.
                if (settings.isAlwaysOnEnabled()) {
                    alwaysOnButton.setImageResource(R.drawable.icon_switch_off);
                    settings.setAlwaysOnEnabled(false);
                    stopService(serviceIntent);
                } else {
                    alwaysOnButton.setImageResource(R.drawable.icon_switch_on);
                    settings.setAlwaysOnEnabled(true);
                    startService(serviceIntent);
                }
            }
        });

        batteryModeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (settings.isBatteryMode()) {
                    batteryModeButton.setImageResource(R.drawable.icon_switch_off);
                    // Nothing else is notified here; the new value is only stored.
                    settings.setBatteryMode(false);
                } else {
                    batteryModeButton.setImageResource(R.drawable.icon_switch_on);
                    settings.setBatteryMode(true);
                }
            }
        });

        FrameLayout admob_native_layoutLarge = findViewById(R.id.admobNativeLarge);
        RelativeLayout rlNative = findViewById(R.id.rlNative);

        // A hidden banner state also suppresses this native ad, because the configuration is then
        // treated as absent.
        AppDetail mDetail = ACW_MyApp.instance.isBannerHidden() ? null : ACW_MyApp.instance.getAppDetail();
        if (mDetail == null || mDetail.getNativeAdId() == null || TextUtils.isEmpty(mDetail.getNativeAdId())) {
            // INVISIBLE keeps the row's space; the return skips the sizing, the placeholder and
            // the load request, and nativeAd stays null.
            rlNative.setVisibility(View.INVISIBLE);
            return;
        }
        // Full width and half the display height, as on the other screens.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        admob_native_layoutLarge.setVisibility(View.VISIBLE);
        // For a 1080 × 2340 px display the frame becomes 1080 × 1170 px; RelativeLayout params
        // assume the frame's parent is a RelativeLayout.
        admob_native_layoutLarge.setLayoutParams(new RelativeLayout.LayoutParams(size.x, size.y / 2));

        // The placeholder is handed to the listener so that show removes exactly this view when
        // the ad arrives.
        LinearLayout loaderNative = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.loadernative_dialog, admob_native_layoutLarge, false);
        admob_native_layoutLarge.addView(loaderNative);
        admob_native_layoutLarge.setBackgroundResource(R.drawable.bg_applist);

        // Video ads start muted; SettingAdListener receives the load events, failure included,
        // while SettingNativeListener receives the loaded ad.
        new AdLoader.Builder(this, mDetail.getNativeAdId())
                .forNativeAd(new SettingNativeListener(this, admob_native_layoutLarge, loaderNative))
                .withAdListener(new SettingAdListener(this))
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        .setVideoOptions(new VideoOptions.Builder().setStartMuted(true).build())
                        .build())
                .build()
                .loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onDestroy() {
        // Null when no ad loaded or ads were off; a native ad must be destroyed to release its
        // resources.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }
}
