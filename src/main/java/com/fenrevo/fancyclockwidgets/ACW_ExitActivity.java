/*
 * Exit confirmation screen. One choice finishes the task, while the other choice and the back key
 * return to ACW_FirstActivity, possibly after an interstitial. onCreate also fills two optional ad
 * slots: a bottom banner, and a native ad sized to half the screen. Each slot is shown only when
 * banners are not hidden and the app detail has a non-empty id for that slot. The native ad is
 * requested through AdLoader, with ExitNativeListener given the container and placeholder, and
 * AdLoadErrorListener given the activity. adView and nativeAd are released in onDestroy when set.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.AdLoadErrorListener;
import app.ExitBannerLoader;
import app.ExitNativeListener;

import com.fenrevo.fancyclockwidgets.ApiAdModels.AppDetail;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

public class ACW_ExitActivity extends AppCompatActivity {
    public TextView yesText, noText;
    public NativeAd nativeAd;

    public FrameLayout adContainer;
    public AdView adView;
    /**
     * Passing 0 for both arguments of overridePendingTransition turns off the enter and exit
     * animations.
     */
    public static final int NO_VALUE = 0;
    public LinearLayout loaderBanner;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_exit);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        noText = (TextView) findViewById(R.id.txtNo);
        yesText = (TextView) findViewById(R.id.txtYes);

        noText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every path ends on ACW_FirstActivity. If ads are disabled, the app goes there
                // directly. If interstitialAd is non-null, navigation waits for the callback.
                // Otherwise a new load starts and navigation happens at once.
                if (ACW_MyApp.instance.isAdDisabled()) {
                    Intent mIntent = new Intent(ACW_ExitActivity.this, ACW_FirstActivity.class);
                    startActivity(mIntent);
                    overridePendingTransition(NO_VALUE, NO_VALUE);
                    finish();
                } else {
                    if (ACW_MyApp.instance.interstitialAd != null) {
                        // Navigation runs only when onProceed is called, so this screen stays open
                        // until that callback arrives.
                        ACW_MyApp.instance.showInterstitial(ACW_ExitActivity.this, new ACW_MyApp.ProceedCallback() {
                            @Override
                            public void onProceed() {
                                Intent mIntent = new Intent(ACW_ExitActivity.this, ACW_FirstActivity.class);
                                startActivity(mIntent);
                                overridePendingTransition(NO_VALUE, NO_VALUE);
                                finish();
                            }
                        });
                    } else {
                        // The load is started for a later screen. Navigation does not wait for it
                        // to finish.
                        ACW_MyApp.instance.loadInterstitial();
                        Intent mIntent = new Intent(ACW_ExitActivity.this, ACW_FirstActivity.class);
                        startActivity(mIntent);
                        overridePendingTransition(NO_VALUE, NO_VALUE);
                        finish();
                    }
                }
            }
        });

        yesText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finishAffinity closes this activity and the activities below it in the task that
                // share its affinity.
                finishAffinity();
            }
        });

        RelativeLayout bottom_banner_layout = findViewById(R.id.bottom_banner_layout);
        adContainer = (FrameLayout) findViewById(R.id.ad_view_container);


        // The native slot below uses the same isBannerHidden check, so hiding banners also hides
        // the native ad.
        if (!ACW_MyApp.instance.isBannerHidden()) {
            AppDetail mDetail = ACW_MyApp.instance.getAppDetail();
            if (mDetail != null && mDetail.getBannerAdId() != null && !TextUtils.isEmpty(mDetail.getBannerAdId())) {
                bottom_banner_layout.setVisibility(View.VISIBLE);

                loaderBanner = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.loaderbanner_dialog, adContainer, false);

                adContainer.addView(loaderBanner);

                adContainer.setBackgroundResource(R.drawable.bg_applist);

                // ExitBannerLoader gets this activity and runs on the UI thread after onCreate
                // returns.
                adContainer.post(new ExitBannerLoader(this));
            }else{
                // INVISIBLE is used instead of GONE, so the banner area still takes up its space.
                bottom_banner_layout.setVisibility(View.INVISIBLE);
            }
        }else{
            bottom_banner_layout.setVisibility(View.INVISIBLE);
        }

        FrameLayout admob_native_layoutLarge = findViewById(R.id.admobNativeLarge);
        RelativeLayout rlNative = findViewById(R.id.rlNative);
        LinearLayout loaderNative;


        if (!ACW_MyApp.instance.isBannerHidden()) {
            AppDetail mDetail = ACW_MyApp.instance.getAppDetail();
            if (mDetail != null && mDetail.getNativeAdId() != null && !TextUtils.isEmpty(mDetail.getNativeAdId())){


                // getSize gives the display size in pixels. For example, a 1080x2220 display gives
                // a width of 1080 and a height of 2220 / 2 = 1110.
                WindowManager windowManager = getWindowManager();
                Display display = windowManager.getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                int width = size.x;
                int height = size.y / 2;

                // These fixed pixel dimensions replace the container's XML size.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);

                admob_native_layoutLarge.setVisibility(View.VISIBLE);
                admob_native_layoutLarge.setLayoutParams(layoutParams);

                //add loader native
                loaderNative = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.loadernative_dialog, admob_native_layoutLarge, false);

                // The placeholder goes in first. The listener gets both the container and this
                // placeholder.
                admob_native_layoutLarge.addView(loaderNative);
                admob_native_layoutLarge.setBackgroundResource(R.drawable.bg_applist);

                // build the native ad loader for this ad unit
                String nativeAdId = mDetail.getNativeAdId();
                ExitNativeListener nativeListener = new ExitNativeListener(this, admob_native_layoutLarge, loaderNative);
                AdLoadErrorListener adListener = new AdLoadErrorListener(this);
                // muted video options
                AdLoader adLoader = new AdLoader.Builder(this, nativeAdId)
                        .forNativeAd(nativeListener)
                        .withAdListener(adListener)
                        .withNativeAdOptions(new NativeAdOptions.Builder()
                                .setVideoOptions(new VideoOptions.Builder().setStartMuted(true).build())
                                .build())
                        .build();
                // loadAd is asynchronous, so onCreate returns before either listener is called.
                adLoader.loadAd(new AdRequest.Builder().build());

            }else{
                // With no native id, the whole native section is hidden but keeps its space.
                rlNative.setVisibility(View.INVISIBLE);
            }

        }else{
            rlNative.setVisibility(View.INVISIBLE);
        }


    }

    @Override
    public void onBackPressed() {
        // Back does not exit the app. It opens ACW_FirstActivity with no animation and finishes
        // this screen.
        Intent mIntent = new Intent(this, ACW_FirstActivity.class);
        startActivity(mIntent);
        overridePendingTransition(NO_VALUE, NO_VALUE);
        finish();
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        // nativeAd is released only if something has assigned this public field.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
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
}
