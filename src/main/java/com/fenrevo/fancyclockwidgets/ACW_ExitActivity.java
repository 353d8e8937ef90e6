package com.fenrevo.fancyclockwidgets;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.AdLoadErrorListener;
import app.ExitBannerLoader;
import app.ExitNativeListener;
import c.f.b.a.a.c_2;
import c.f.b.a.a.m;
import c.f.b.a.a.s;
import c.f.b.a.g.a.cg2;
import c.f.b.a.g.a.ch2;
import c.f.b.a.g.a.ee;
import c.f.b.a.g.a.ig2;
import c.f.b.a.g.a.lj2;
import c.f.b.a.g.a.oj2;
import c.f.b.a.g.a.ph2;
import c.f.b.a.g.a.qg2;
import c.f.b.a.g.a.ta;
import c.f.b.a.g.a.yg2;

import com.fenrevo.fancyclockwidgets.ApiAdModels.AppDetail;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.internal.ads.zzaaz;
import com.google.android.gms.internal.ads.zzaei;

import java.util.Objects;

/**
 * Exit confirmation screen. "Yes" closes the task and "No" or back returns to the first screen.
 * The bottom banner and a half-screen native ad load only when banners are not hidden and their
 * unit ids are set.
 */
public class ACW_ExitActivity extends AppCompatActivity {
    public TextView yesText, noText;
    public c.f.b.a.a.e0.a_2 nativeAd;

    public FrameLayout adContainer;
    public AdView adView;
    public static final int NO_VALUE = 0;
    public LinearLayout loaderBanner;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(1);
        getWindow().setFlags(1024, 1024);

        setContentView(R.layout.activity_exit);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        noText = (TextView) findViewById(R.id.txtNo);
        yesText = (TextView) findViewById(R.id.txtYes);

        noText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every branch ends by opening the first screen with no transition animation. If
                // an interstitial is ready, navigation waits for onProceed. Otherwise a new load
                // starts and navigation happens at once.
                if (ACW_MyApp.instance.isAdDisabled()) {
                    Intent mIntent = new Intent(ACW_ExitActivity.this, ACW_FirstActivity.class);
                    startActivity(mIntent);
                    overridePendingTransition(NO_VALUE, NO_VALUE);
                    finish();
                } else {
                    if (ACW_MyApp.instance.interstitialAd != null) {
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
                // Finishes this activity and every activity below it in the task that shares its
                // affinity.
                finishAffinity();
            }
        });

        RelativeLayout bottom_banner_layout = findViewById(R.id.bottom_banner_layout);
        adContainer = (FrameLayout) findViewById(R.id.ad_view_container);


        if (!ACW_MyApp.instance.isBannerHidden()) {
            AppDetail mDetail = ACW_MyApp.instance.getAppDetail();
            if (mDetail != null && mDetail.getBannerAdId() != null && !TextUtils.isEmpty(mDetail.getBannerAdId())) {
                bottom_banner_layout.setVisibility(View.VISIBLE);

                loaderBanner = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.loaderbanner_dialog, adContainer, false);

                adContainer.addView(loaderBanner);

                adContainer.setBackgroundResource(R.drawable.bg_applist);

                adContainer.post(new ExitBannerLoader(this));
            }else{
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


                WindowManager windowManager = getWindowManager();
                Display display = windowManager.getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                int width = size.x;
                // The native slot is full display width and half its height. For example, a
                // 1080x2340 display gives 1080x1170 px.
                int height = size.y / 2;

                // These are RelativeLayout params, so the native container's parent must be a
                // RelativeLayout.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);

                admob_native_layoutLarge.setVisibility(View.VISIBLE);
                admob_native_layoutLarge.setLayoutParams(layoutParams);

                //add loader native
                loaderNative = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.loadernative_dialog, admob_native_layoutLarge, false);

                // The placeholder stays in the container until the native listener, which is
                // handed both the container and the placeholder, handles the result.
                admob_native_layoutLarge.addView(loaderNative);
                admob_native_layoutLarge.setBackgroundResource(R.drawable.bg_applist);

                // build the native ad loader for this ad unit
                String nativeAdId = mDetail.getNativeAdId();
                m.j(this, "context cannot be null");
                qg2 clientFactory = ch2.j.b;
                ta adapterCreator = new ta();
                Objects.requireNonNull(clientFactory);
                ph2 builder = (ph2) new yg2(clientFactory, this, nativeAdId, adapterCreator).b(this, false);

                ExitNativeListener nativeListener = new ExitNativeListener(this, admob_native_layoutLarge, loaderNative);
                // Each builder call can throw RemoteException. Failures are only logged and setup
                // continues, so one failed step does not stop the later ones.
                try {
                    builder.T6(new ee(nativeListener));
                } catch (RemoteException e) {
                    c.f.b.a.c.a_2.d2("Failed to add google native ad listener", e);
                }

                // muted video options
                s.a_2 videoOptionsBuilder = new s.a_2();
                videoOptionsBuilder.a = true;
                s videoOptions = videoOptionsBuilder.a();

                c.f.b.a.a.e0.b_2.a_2 adOptionsBuilder = new c.f.b.a.a.e0.b_2.a_2();
                adOptionsBuilder.d = videoOptions;
                c.f.b.a.a.e0.b_2 adOptions = adOptionsBuilder.a();

                c_2 adLoader = null;
                try {
                    s adVideoOptions = adOptions.e;
                    builder.e2(new zzaei(4, adOptions.a, -1, adOptions.c, adOptions.d,
                            adVideoOptions != null ? new zzaaz(adVideoOptions) : null, adOptions.f, adOptions.b));
                } catch (RemoteException e) {
                    c.f.b.a.c.a_2.d2("Failed to specify native ad options", e);
                }

                AdLoadErrorListener adListener = new AdLoadErrorListener(this);
                try {
                    builder.z6(new cg2(adListener));
                } catch (RemoteException e) {
                    c.f.b.a.c.a_2.d2("Failed to set AdListener.", e);
                }

                try {
                    adLoader = new c_2(this, builder.Q1());
                } catch (RemoteException e) {
                    c.f.b.a.c.a_2.Z1("Failed to build AdLoader.", e);
                }

                oj2 adRequest = new oj2();
                adRequest.d.add("B3EEABB8EE11C2BE770B684D95219ECB");
                lj2 request = new lj2(adRequest);
                try {
                    adLoader.b.F1(ig2.a(adLoader.a, request));
                } catch (RemoteException e) {
                    c.f.b.a.c.a_2.Z1("Failed to load ad.", e);
                }

            }else{
                // The native area is hidden with INVISIBLE so the surrounding layout keeps its
                // spacing.
                rlNative.setVisibility(View.INVISIBLE);
            }

        }else{
            // Same as above: banners are hidden, so the native area is never shown.
            rlNative.setVisibility(View.INVISIBLE);
        }


    }

    @Override
    public void onBackPressed() {
        // Back returns to the first screen instead of leaving the app. 0/0 disables the transition
        // animation.
        Intent mIntent = new Intent(this, ACW_FirstActivity.class);
        startActivity(mIntent);
        overridePendingTransition(NO_VALUE, NO_VALUE);
        finish();
    }

    @Override
    public void onDestroy() {
        // Both ad references are checked for null because neither is assigned in this class.
        if (adView != null) {
            adView.destroy();
        }
        if (nativeAd != null) {
            nativeAd.a();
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
