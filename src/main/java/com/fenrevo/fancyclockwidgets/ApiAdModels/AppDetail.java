/*
 * Plain holder with no setters: Gson fills the private fields by reflection and the screens only
 * read them. A missing key leaves its field null, and the screens treat an empty unit id like a
 * missing one.
 */
package com.fenrevo.fancyclockwidgets.ApiAdModels;

/**
 * The app's ad configuration, read by Gson from "appdetail". Under the IDENTITY naming policy the
 * field names are the JSON keys.
 */
public class AppDetail {
    private String ads_status;
    private String banner_ad_id;
    private String interstitial_ad_id;
    private String native_ad_id;
    private String onesignal_app_id;
    private String privacy_policy_url;
    private String app_link;

    /**
     * The ads switch: "1" is on.
     */
    public String getAdsStatus() {
        return ads_status;
    }

    /**
     * The interstitial ad unit id.
     */
    public String getInterstitialAdId() {
        return interstitial_ad_id;
    }

    /**
     * The push service's app id.
     */
    public String getOneSignalAppId() {
        return onesignal_app_id;
    }

    /**
     * Null or empty hides the banner row on the screens.
     */
    public String getBannerAdId() {
        return banner_ad_id;
    }

    /**
     * Null or empty hides the native ad row.
     */
    public String getNativeAdId() {
        return native_ad_id;
    }

    public String getPrivacyPolicyUrl() {
        return privacy_policy_url;
    }

    public String getAppLink() {
        return app_link;
    }
}
