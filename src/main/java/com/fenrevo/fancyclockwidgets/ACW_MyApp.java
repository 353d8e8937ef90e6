/*
 * Holds app-wide state as the Application object: a static instance, the stored app details that
 * decide whether ads run, and the current interstitial. Activities check isAdDisabled, show
 * interstitialAd through showInterstitial when it is non-null, and otherwise call
 * loadInterstitial, whose result arrives later in InterstitialLoadCallback. onCreate sets up
 * WorkManager, the ads preferences, the saved night mode, Mobile Ads, OneSignal and an
 * InternetManager, in that order.
 */
package com.fenrevo.fancyclockwidgets;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDex;
import androidx.work.Configuration;
import androidx.work.WorkManager;

import app.InterstitialDismissCallback;

import com.fenrevo.fancyclockwidgets.ApiAdModels.AppDetail;
import com.fenrevo.fancyclockwidgets.InterNetworkCheck.InternetManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.gson.Gson;
import com.onesignal.OneSignal;

public class ACW_MyApp extends Application {
    /**
     * Assigned first in onCreate, so code that uses it must run after the application is created.
     */
    public static ACW_MyApp instance;

    public SharedPreferences prefs;

    public static String oneSignalAppId = "";

    /**
     * Read only by isAdDisabled; loadInterstitial and isBannerHidden ignore it.
     */
    public boolean adsEnabled = true;
    public int adCooldown = 30;
    /**
     * Stays null until a load succeeds. A failed load or a failed check in loadInterstitial sets
     * it back to null.
     */
    public InterstitialAd interstitialAd;

    // Listener for proceeding after ad
    public interface ProceedCallback { void onProceed(); }
    /**
     * Holds the callback from the latest showInterstitial call; this class stores it but never
     * runs it.
     */
    public ProceedCallback pendingCallback;


    /**
     * Parses the "app_details" JSON from MyAdsPrefs on every call, so each getter chain below
     * rereads and reparses it; the result can be null, which every caller tests first.
     */
    public AppDetail getAppDetail() {
        String str = this.prefs.getString("app_details", "");
        return (AppDetail)(new Gson()).fromJson(str, AppDetail.class);
    }

    /**
     * Ads run only when the ads status equals "1" in any case, the interstitial id is non-empty and
     * adsEnabled is true. For example, status "1" with an empty interstitial id still counts as
     * disabled.
     */
    public boolean isAdDisabled() {
        if (getAppDetail() == null)
            return true;
        if (getAppDetail().getAdsStatus() == null)
            return true;
        if (TextUtils.isEmpty(getAppDetail().getAdsStatus()))
            return true;
        if (!getAppDetail().getAdsStatus().equalsIgnoreCase("1"))
            return true;
        if (TextUtils.isEmpty(getAppDetail().getInterstitialAdId()))
            return true;
        if (!adsEnabled)
            return true;

        return false;
    }

    /**
     * Unlike isAdDisabled, this ignores the interstitial id and adsEnabled; the banner shows whenever
     * the ads status equals "1".
     */
    public boolean isBannerHidden() {
        boolean bool = true;
        if (getAppDetail() == null)
            return true;
        if (getAppDetail().getAdsStatus() == null)
            return true;
        if (TextUtils.isEmpty(getAppDetail().getAdsStatus()))
            return true;
        if (getAppDetail().getAdsStatus().equalsIgnoreCase("1"))
            bool = false;

        return bool;
    }

    /**
     * Applies the same status and id checks as isAdDisabled except adsEnabled, and clears
     * interstitialAd on any failure; for example, status "0" sets it to null and sends no request.
     * On success the request is only started, and interstitialAd keeps its old value until the
     * callback arrives.
     */
    public void loadInterstitial() {

        if (getAppDetail() == null) {
            interstitialAd = null;
            return;
        }
        if (getAppDetail().getInterstitialAdId() == null) {
            interstitialAd = null;
            return;
        }
        if (TextUtils.isEmpty(getAppDetail().getInterstitialAdId())) {
            interstitialAd = null;
            return;
        }
        if (getAppDetail().getAdsStatus() == null) {
            interstitialAd = null;
            return;
        }
        if (TextUtils.isEmpty(getAppDetail().getAdsStatus())) {
            interstitialAd = null;
            return;
        }
        if (!getAppDetail().getAdsStatus().equalsIgnoreCase("1")) {
            interstitialAd = null;
            return;
        }

        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(
                this,
                getAppDetail().getInterstitialAdId(),
                adRequest,
                new InterstitialLoadCallback()
        );
    }

    /**
     * Keeps a loaded interstitial with an InterstitialDismissCallback as its full-screen callback; a
     * failed load leaves interstitialAd null.
     */
    public class InterstitialLoadCallback extends InterstitialAdLoadCallback {
        @Override
        public void onAdLoaded(InterstitialAd ad) {
            interstitialAd = ad;
            interstitialAd.setFullScreenContentCallback(new InterstitialDismissCallback(this));
        }

        @Override
        public void onAdFailedToLoad(LoadAdError error) {
            interstitialAd = null;
        }
    }

    /**
     * Without stored app details the OneSignal id keeps its previous value; the id is logged at
     * error level on each call.
     */
    public void initOneSignal() {
        if (getAppDetail() != null) {
            oneSignalAppId = getAppDetail().getOneSignalAppId();
            Log.e("TAGonesignalid", "reInitializeOneSignal: " + getAppDetail().getOneSignalAppId());
        }

        OneSignal.R(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE);
        OneSignal.A(this);
        OneSignal.P(oneSignalAppId);
    }

    /**
     * interstitialAd must be non-null here; the callback is stored before the ad takes the screen.
     */
    public void showInterstitial(Activity activity, ProceedCallback proceedCallback) {
        pendingCallback = proceedCallback;
        interstitialAd.show(activity);
    }

    public void onCreate() {
        super.onCreate();
        instance = this;
        MultiDex.install(this);

        // WorkManager.initialize throws when WorkManager is already set up, so the catch keeps a
        // repeat or failed setup from stopping app start.
        try {
            Configuration config = new Configuration.Builder()
                    .build();
            WorkManager.initialize(this, config);
        }
        catch (Exception e) {
            // initialization errors are ignored
        }

        // Must be set before initOneSignal, which reads the app details through it.
        prefs = getApplicationContext().getSharedPreferences("MyAdsPrefs", 0);

        // The home screen's night-mode switch, as stored; never stored leaves the system's mode.
        SharedPreferences blockerPrefs = getSharedPreferences("BlockerPrefrences", 0);
        if (blockerPrefs.contains("isNighModeEnable"))
            AppCompatDelegate.setDefaultNightMode(blockerPrefs.getBoolean("isNighModeEnable", false)
                    ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

        initOneSignal();

        // Constructed for its side effects; the instance is not kept here.
        new InternetManager(this);
    }
}
