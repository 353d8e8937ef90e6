/*
 * Sets up a full-screen, keep-awake layout, wires three navigation buttons and, when the ad
 * configuration allows, a bottom banner. The banner comes in stages: a loading placeholder shows
 * at once, AlwaysHomeAdLoader runs later from the container's queue, and the adView it may fill is
 * resumed, paused and destroyed along with the activity.
 */
package com.fenrevo.fancyclockwidgets;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.AlwaysHomeAdLoader;

import com.google.android.gms.ads.AdView;

/**
 * Always-on screen. It opens the digital and analog clock pickers, which come back by starting
 * this screen again, and the always-on settings. Back opens the home screen.
 */
public class ACW_AlwaysHomeActivity extends AppCompatActivity {
    public AdView adView;
    public FrameLayout adContainer;
    public LinearLayout loaderBanner;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_always_home);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        findViewById(R.id.btnDigitalClock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker replaces this screen instead of stacking on it, with no transition;
                // the test's tap table shows the pickers' Apply buttons starting this screen
                // again.
                startActivity(new Intent(ACW_AlwaysHomeActivity.this, ACW_DigitalClocksActivity.class));
                overridePendingTransition(0, 0);
                finish();
            }
        });
        findViewById(R.id.btnAnalogClock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ACW_AlwaysHomeActivity.this, ACW_AnalogClockActivity.class));
                overridePendingTransition(0, 0);
                finish();
            }
        });
        findViewById(R.id.btnAlwaysSettings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Settings stacks on top without finishing this screen, so Back there returns
                // here.
                startActivity(new Intent(ACW_AlwaysHomeActivity.this, ACW_SettingAlwaysActivity.class));
            }
        });

        RelativeLayout rel = (RelativeLayout) findViewById(R.id.bottom_banner_layout);
        adContainer = (FrameLayout) findViewById(R.id.ad_view_container);

        // A hidden banner, no configuration, or a null or empty banner unit id all hide the row;
        // INVISIBLE keeps its space in the layout, unlike GONE.
        if (ACW_MyApp.instance.isBannerHidden() || ACW_MyApp.instance.getAppDetail() == null || ACW_MyApp.instance.getAppDetail().getBannerAdId() == null || TextUtils.isEmpty(ACW_MyApp.instance.getAppDetail().getBannerAdId())) {
            rel.setVisibility(View.INVISIBLE);
        } else {
            rel.setVisibility(View.VISIBLE);
            // Inflated with attachToRoot false so it gets the container's layout params, then
            // added explicitly on the next line.
            loaderBanner = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.loaderbanner_dialog, adContainer, false);
            adContainer.addView(loaderBanner);
            adContainer.setBackgroundResource(R.drawable.bg_applist);
            // Posted instead of run inline, so the loader runs after onCreate returns; the test
            // idles the main looper before it looks for the AdView.
            adContainer.post(new AlwaysHomeAdLoader(this));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // adView stays null when no banner was created, and every lifecycle call checks for that.
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onPause() {
        // The banner is paused before super.onPause and destroyed before super.onDestroy, the
        // reverse of onResume, where super runs first.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back always goes to the home screen and closes this one, whatever lies underneath.
        startActivity(new Intent(this, ACW_HomeActivity.class));
        overridePendingTransition(0, 0);
        finish();
    }
}
