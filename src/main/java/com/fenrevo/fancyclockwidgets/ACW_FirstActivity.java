package com.fenrevo.fancyclockwidgets;

import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.FirstAdErrorListener;
import app.FirstNativeListener;
import app.ItemListToken;
import app.UrlOpenClickListener;
import app.ads.api.AppInfo;

import b.t.b.k;

import c.c.a.e_2;
import c.c.a.f_2;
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
import c.f.e.d_2;

import com.fenrevo.fancyclockwidgets.ApiAdModels.AppDetail;
import com.ebanx.swipebtn.SwipeButton;
import com.google.android.gms.internal.ads.zzaaz;
import com.google.android.gms.internal.ads.zzaei;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Entry screen. A swipe leads to the home screen, and the screen also offers a privacy link, a
 * horizontal list of promoted apps read from preferences, and a half-screen native ad.
 */
public class ACW_FirstActivity extends AppCompatActivity {
    public SwipeButton swipeButton;
    public ImageView privacyButton;
    public RecyclerView appList;
    public ArrayList<AppInfo> apps = new ArrayList<>();
    public AppListAdapter adapter;
    public c.f.b.a.a.e0.a_2 nativeAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(1);
        getWindow().setFlags(1024, 1024);

        setContentView(R.layout.activity_first);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        swipeButton = (SwipeButton) findViewById(R.id.swipe_btn);
        privacyButton = (ImageView) findViewById(R.id.imgPrivacy);

        swipeButton.setOnStateChangeListener(new c.d.a.b_2() {
            @Override
            public void a(boolean active) {
                if (ACW_MyApp.instance.isAdDisabled()) {
                    Intent mIntent = new Intent(ACW_FirstActivity.this, ACW_HomeActivity.class);
                    startActivity(mIntent);
                    finish();
                } else {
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
                // Any exception is swallowed, including the one from startActivity when no app can
                // handle the URL. If the app detail is null, nothing happens and no toast is
                // shown.
                try {
                    AppDetail mDetail = ACW_MyApp.instance.getAppDetail();
                    if (mDetail != null) {
                        // A null or empty URL shows the toast instead of opening a browser.
                        if (mDetail.getPrivacyPolicyUrl() != null && !mDetail.getPrivacyPolicyUrl().equalsIgnoreCase("")){
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mDetail.getPrivacyPolicyUrl()));
                            startActivity(intent);
                        }else{
                            Toast.makeText(ACW_FirstActivity.this, "Privacy policy can not fetch, We will update soon", Toast.LENGTH_SHORT).show();
                        }

                    }
                } catch (Exception e) {
                }
            }
        });

        appList = (RecyclerView) findViewById(R.id.rvAdListView);

        // app list is stored as JSON in the preferences
        ACW_MyApp myApp = ACW_MyApp.instance;
        Objects.requireNonNull(myApp);
        // The app list is kept as JSON under "ads_details" and parsed with a type token for a list
        // of AppInfo.
        apps = (ArrayList<AppInfo>) new d_2().c(myApp.sharedPreferences.getString("ads_details", ""),
                new ItemListToken(myApp).a());

        // A null or empty list hides the row with GONE, so it takes no space. The adapter is only
        // built with a non-null list.
        if (apps != null && apps.size() != 0) {
            appList.setVisibility(View.VISIBLE);
            adapter = new AppListAdapter(apps);
            // Horizontal, not reversed: items scroll sideways in list order.
            appList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            appList.setItemAnimator(new k());
            appList.setAdapter(adapter);
        } else {
            appList.setVisibility(View.GONE);
        }

        FrameLayout admob_native_layoutLarge = findViewById(R.id.admobNativeLarge);
        RelativeLayout rlNative = findViewById(R.id.rlNative);
        LinearLayout loaderNative;

        if (!ACW_MyApp.instance.isBannerHidden()) {
            AppDetail mDetail = ACW_MyApp.instance.getAppDetail();
            if (mDetail != null && mDetail.getNativeAdId() != null && !TextUtils.isEmpty(mDetail.getNativeAdId())) {

                WindowManager windowManager = getWindowManager();
                Display display = windowManager.getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                int width = size.x;
                // Same sizing as the exit screen: full width and half height. For example,
                // 1440x3040 gives 1440x1520 px.
                int height = size.y / 2;

                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);

                admob_native_layoutLarge.setVisibility(View.VISIBLE);
                // The params are RelativeLayout ones, so this relies on the container's parent
                // being a RelativeLayout.
                admob_native_layoutLarge.setLayoutParams(layoutParams);

                //add loader native
                loaderNative = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.loadernative_dialog, admob_native_layoutLarge, false);

                // The placeholder is passed to the native listener along with the container, so
                // the listener decides when it is replaced.
                admob_native_layoutLarge.addView(loaderNative);
                admob_native_layoutLarge.setBackgroundResource(R.drawable.bg_applist);

                // build the native ad loader for this ad unit
                String nativeAdId = mDetail.getNativeAdId();
                m.j(this, "context cannot be null");
                qg2 clientFactory = ch2.j.b;
                ta adapterCreator = new ta();
                Objects.requireNonNull(clientFactory);
                ph2 builder = (ph2) new yg2(clientFactory, this, nativeAdId, adapterCreator).b(this, false);

                FirstNativeListener nativeListener = new FirstNativeListener(this, admob_native_layoutLarge, loaderNative);
                // RemoteException from each builder step is logged and setup goes on to the next
                // step.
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

                FirstAdErrorListener adListener = new FirstAdErrorListener(this);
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
                rlNative.setVisibility(View.INVISIBLE);
            }
        }else{
            rlNative.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void onBackPressed() {
        // Back opens the exit confirmation screen with no animation and finishes this one, so this
        // screen is not left on the back stack.
        Intent mIntent = new Intent(ACW_FirstActivity.this, ACW_ExitActivity.class);
        startActivity(mIntent);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Adapter over the parsed app list. Each row shows the app's icon and name, and tapping the
     * icon triggers that app's click listener.
     */
    public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.AppViewHolder> {
        public List<AppInfo> items;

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

            // Exceptions while binding are swallowed, so a failing entry leaves its row's views as
            // they were instead of crashing the list.
            try {
                AppInfo mInfo = items.get(position);

                // load the app icon into the holder
                ACW_FirstActivity activity = ACW_FirstActivity.this;
                // The adapter is an inner class, so the enclosing activity is always non-null
                // here. The check only guards the image load call.
                Objects.requireNonNull(activity,
                        "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
                f_2 requestManager = c.c.a.b_2.b(activity).h.c(activity);
                String iconUrl = mInfo.getAppIcon();
                Objects.requireNonNull(requestManager);
                e_2 requestBuilder = new e_2(requestManager.c_4, requestManager, Drawable.class, requestManager.d);
                requestBuilder.H = iconUrl;
                requestBuilder.K = true;
                requestBuilder.t(holder.icon);
                holder.nameText.setText(mInfo.getAppName());
                holder.icon.setOnClickListener(new UrlOpenClickListener(this, mInfo));
            } catch (Exception e) {
            }

        }

        @Override
        public int getItemCount() {
            // items is never null, because the adapter is created only when the parsed list is
            // non-null and non-empty.
            return items.size();
        }

        public class AppViewHolder extends RecyclerView.ViewHolder {
            public ImageView icon;
            public TextView nameText;

            public AppViewHolder(View itemView) {
                super(itemView);
                icon = (ImageView) itemView.findViewById(R.id.ivAppLogo);
                nameText = (TextView) itemView.findViewById(R.id.tvAppName);
            }
        }

    }

    @Override
    public void onDestroy() {
        // nativeAd is not assigned in this class, so it may still be null here and is checked
        // before use.
        if (nativeAd != null) {
            nativeAd.a();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
