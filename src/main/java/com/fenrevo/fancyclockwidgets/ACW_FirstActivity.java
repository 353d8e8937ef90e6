/*
 * Start screen. A swipe leads to ACW_HomeActivity, either directly when ads are disabled, after an
 * interstitial when one is present, or at once while a new one loads. A privacy icon opens the URL
 * from the app detail. A horizontal RecyclerView lists apps read as JSON from the app's prefs
 * under "ads_details", and each row is bound by the inner AppListAdapter with a
 * UrlOpenClickListener on its icon. A native ad slot sized to half the screen is filled through
 * AdLoader when banners are not hidden and a native id exists. Back opens ACW_ExitActivity.
 */
package com.fenrevo.fancyclockwidgets;

import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.FirstAdErrorListener;
import app.FirstNativeListener;
import app.ItemListToken;
import app.UrlOpenClickListener;
import app.ads.api.AppInfo;

import com.bumptech.glide.Glide;
import com.fenrevo.fancyclockwidgets.ApiAdModels.AppDetail;
import com.ebanx.swipebtn.SwipeButton;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ACW_FirstActivity extends AppCompatActivity {
    public SwipeButton swipeButton;
    public ImageView privacyButton;
    public RecyclerView appList;
    /**
     * This empty list is replaced in onCreate by Gson's result, which can be null.
     */
    public ArrayList<AppInfo> apps = new ArrayList<>();
    public AppListAdapter adapter;
    public NativeAd nativeAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_first);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        swipeButton = (SwipeButton) findViewById(R.id.swipe_btn);
        privacyButton = (ImageView) findViewById(R.id.imgPrivacy);

        // The boolean passed to a is never read, so every call runs the same branching below.
        swipeButton.setOnStateChangeListener(new c.d.a.b_2() {
            @Override
            public void a(boolean active) {
                if (ACW_MyApp.instance.isAdDisabled()) {
                    Intent mIntent = new Intent(ACW_FirstActivity.this, ACW_HomeActivity.class);
                    startActivity(mIntent);
                    finish();
                } else {
                    // When interstitialAd is non-null it is shown and navigation waits for
                    // onProceed. Otherwise a new load starts and the home screen opens at once.
                    if (ACW_MyApp.instance.interstitialAd != null) {
                        ACW_MyApp.instance.showInterstitial(ACW_FirstActivity.this, new ACW_MyApp.ProceedCallback() {
                            @Override
                            public void onProceed() {
                                Intent mIntent = new Intent(ACW_FirstActivity.this, ACW_HomeActivity.class);
                                startActivity(mIntent);
                                finish();
                            }
                        });
                    } else {
                        ACW_MyApp.instance.loadInterstitial();
                        Intent mIntent = new Intent(ACW_FirstActivity.this, ACW_HomeActivity.class);
                        startActivity(mIntent);
                        finish();
                    }
                }
            }
        });

        privacyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An exception, such as the one from startActivity when no app can handle the URL,
                // shows the same toast as a missing URL. If the app detail is null, nothing happens
                // and no toast is shown.
                try {
                    AppDetail mDetail = ACW_MyApp.instance.getAppDetail();
                    if (mDetail != null) {
                        // A null or empty URL shows the toast. Any other string is passed to
                        // Uri.parse unchanged.
                        if (mDetail.getPrivacyPolicyUrl() != null && !mDetail.getPrivacyPolicyUrl().equalsIgnoreCase("")){
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mDetail.getPrivacyPolicyUrl()));
                            startActivity(intent);
                        }else{
                            Toast.makeText(ACW_FirstActivity.this, "Privacy policy can not fetch, We will update soon", Toast.LENGTH_SHORT).show();
                        }

                    }
                } catch (Exception e) {
                    Toast.makeText(ACW_FirstActivity.this, "Privacy policy can not fetch, We will update soon", Toast.LENGTH_SHORT).show();
                }
            }
        });

        appList = (RecyclerView) findViewById(R.id.rvAdListView);

        // app list is stored as JSON in the preferences
        ACW_MyApp myApp = ACW_MyApp.instance;
        // This fails fast with NullPointerException if the application instance is unset, before
        // prefs are touched.
        Objects.requireNonNull(myApp);
        // When the key is missing, the empty default gives Gson no JSON to read, and the result is
        // null. The check below handles that case.
        apps = (ArrayList<AppInfo>) new Gson().fromJson(myApp.prefs.getString("ads_details", ""),
                new ItemListToken(myApp).getType());

        // A null or empty list hides the RecyclerView with GONE, so it gives up its space. The
        // native slot below uses INVISIBLE instead.
        if (apps != null && apps.size() != 0) {
            appList.setVisibility(View.VISIBLE);
            adapter = new AppListAdapter(apps);
            appList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            appList.setItemAnimator(new DefaultItemAnimator());
            appList.setAdapter(adapter);
        } else {
            appList.setVisibility(View.GONE);
        }

        FrameLayout admob_native_layoutLarge = findViewById(R.id.admobNativeLarge);
        RelativeLayout rlNative = findViewById(R.id.rlNative);
        LinearLayout loaderNative;

        // Native ads share the banner switch: if isBannerHidden is true, this slot is hidden even
        // when a native id exists.
        if (!ACW_MyApp.instance.isBannerHidden()) {
            AppDetail mDetail = ACW_MyApp.instance.getAppDetail();
            if (mDetail != null && mDetail.getNativeAdId() != null && !TextUtils.isEmpty(mDetail.getNativeAdId())) {

                WindowManager windowManager = getWindowManager();
                Display display = windowManager.getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                int width = size.x;
                // The container is half the screen height at full width. For example, a 1080x2340
                // display gives a 1080x1170 pixel slot.
                int height = size.y / 2;

                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);

                admob_native_layoutLarge.setVisibility(View.VISIBLE);
                admob_native_layoutLarge.setLayoutParams(layoutParams);

                //add loader native
                loaderNative = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.loadernative_dialog, admob_native_layoutLarge, false);

                admob_native_layoutLarge.addView(loaderNative);
                admob_native_layoutLarge.setBackgroundResource(R.drawable.bg_applist);

                // build the native ad loader for this ad unit
                String nativeAdId = mDetail.getNativeAdId();
                // FirstNativeListener gets the container and the placeholder, and
                // FirstAdErrorListener gets the activity. Results arrive after onCreate returns.
                FirstNativeListener nativeListener = new FirstNativeListener(this, admob_native_layoutLarge, loaderNative);
                FirstAdErrorListener adListener = new FirstAdErrorListener(this);
                // muted video options
                AdLoader adLoader = new AdLoader.Builder(this, nativeAdId)
                        .forNativeAd(nativeListener)
                        .withAdListener(adListener)
                        .withNativeAdOptions(new NativeAdOptions.Builder()
                                .setVideoOptions(new VideoOptions.Builder().setStartMuted(true).build())
                                .build())
                        .build();
                adLoader.loadAd(new AdRequest.Builder().build());

            }else{
                rlNative.setVisibility(View.INVISIBLE);
            }
        }else{
            rlNative.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void onBackPressed() {
        // Back goes to the exit screen with no animation and finishes this one. The exit screen's
        // own back key then opens a new instance of this screen.
        Intent mIntent = new Intent(ACW_FirstActivity.this, ACW_ExitActivity.class);
        startActivity(mIntent);
        overridePendingTransition(0, 0);
        finish();
    }

    public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.AppViewHolder> {
        public List<AppInfo> items;
        /**
         * The enclosing activity is passed to Glide.with, which ties image loading to that
         * activity's lifecycle.
         */
        public ACW_FirstActivity activity = ACW_FirstActivity.this;

        /**
         * The list passed in is kept as-is with no copy, so later changes to it need notify calls
         * to show.
         */
        public AppListAdapter(List<AppInfo> items) {
            this.items = items;
        }

        @Override
        public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app_list, parent, false);
            return new AppViewHolder(view);
        }

        @Override
        public void onBindViewHolder(AppViewHolder holder, int position) {

            // Any exception while binding is caught and dropped, and the holder's views stay as
            // they were.
            try {
                AppInfo mInfo = items.get(position);

                // load the app icon into the holder
                String iconUrl = mInfo.getAppIcon();
                // Glide loads the icon asynchronously and sets it into the ImageView when ready.
                Glide.with(activity).load(iconUrl).into(holder.icon);
                holder.nameText.setText(mInfo.getAppName());
                // Each bind attaches a new listener with this adapter and this row's AppInfo,
                // replacing the one from the holder's earlier use.
                holder.icon.setOnClickListener(new UrlOpenClickListener(this, mInfo));
            } catch (Exception e) {
            }

        }

        @Override
        public int getItemCount() {
            // items is non-null here because the adapter is created only after the null and empty
            // check in onCreate.
            return items.size();
        }

        public class AppViewHolder extends RecyclerView.ViewHolder {
            public ImageView icon;
            public TextView nameText;

            public AppViewHolder(View itemView) {
                super(itemView);
                // These view ids come from item_app_list, the layout inflated in
                // onCreateViewHolder.
                icon = (ImageView) itemView.findViewById(R.id.ivAppLogo);
                nameText = (TextView) itemView.findViewById(R.id.tvAppName);
            }
        }

    }

    @Override
    public void onDestroy() {
        // nativeAd is released only if something has assigned this public field.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
