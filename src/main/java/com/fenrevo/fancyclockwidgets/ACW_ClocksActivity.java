/*
 * Shows a screen of clock previews. Tapping a preview asks the launcher to pin the matching
 * home-screen widget, and a native ad slot sits beside the previews. onCreate does all setup in
 * this order: full-screen window flags, the content layout, a reset of the first ten widget
 * providers' enabled state, view lookups, then a click listener for each preview. Each listener
 * works the same way: on API 26 and above it gets AppWidgetManager, checks that the launcher
 * supports pinning, and calls requestPinAppWidget with a broadcast PendingIntent aimed at that
 * provider. The ad slot is hidden, kept blank or loaded according to the app-wide ACW_MyApp
 * instance, and onDestroy releases any NativeAd stored in the nativeAd field.
 */
package com.fenrevo.fancyclockwidgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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

import app.ClocksAdListener;

import com.fenrevo.fancyclockwidgets.ApiAdModels.AppDetail;
import com.fenrevo.fancyclockwidgets.WidgetUtils.Clock10Widget;
import com.fenrevo.fancyclockwidgets.WidgetUtils.Clock11Widget;
import com.fenrevo.fancyclockwidgets.WidgetUtils.Clock12Widget;
import com.fenrevo.fancyclockwidgets.WidgetUtils.Clock13Widget;
import com.fenrevo.fancyclockwidgets.WidgetUtils.Clock14Widget;
import com.fenrevo.fancyclockwidgets.WidgetUtils.Clock15Widget;
import com.fenrevo.fancyclockwidgets.WidgetUtils.Clock16Widget;
import com.fenrevo.fancyclockwidgets.WidgetUtils.Clock17Widget;
import com.fenrevo.fancyclockwidgets.WidgetUtils.Clock18Widget;
import com.fenrevo.fancyclockwidgets.WidgetUtils.Clock19Widget;
import com.fenrevo.fancyclockwidgets.WidgetUtils.Clock1Widget;
import com.fenrevo.fancyclockwidgets.WidgetUtils.Clock20Widget;
import com.fenrevo.fancyclockwidgets.WidgetUtils.Clock21Widget;
import com.fenrevo.fancyclockwidgets.WidgetUtils.Clock22Widget;
import com.fenrevo.fancyclockwidgets.WidgetUtils.Clock2Widget;
import com.fenrevo.fancyclockwidgets.WidgetUtils.Clock3Widget;
import com.fenrevo.fancyclockwidgets.WidgetUtils.Clock4Widget;
import com.fenrevo.fancyclockwidgets.WidgetUtils.Clock5Widget;
import com.fenrevo.fancyclockwidgets.WidgetUtils.Clock6Widget;
import com.fenrevo.fancyclockwidgets.WidgetUtils.Clock7Widget;
import com.fenrevo.fancyclockwidgets.WidgetUtils.Clock8Widget;
import com.fenrevo.fancyclockwidgets.WidgetUtils.Clock9Widget;
import com.fenrevo.fancyclockwidgets.WidgetUtils.DigitalClock2Widget;
import com.fenrevo.fancyclockwidgets.WidgetUtils.DigitalClockWidget;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

/**
 * Activity whose views are all looked up in onCreate; no field below is usable before
 * setContentView has run there, and each is null until then.
 */
public class ACW_ClocksActivity extends AppCompatActivity {
    /**
     * Preview row for Clock1Widget, assigned from R.id.lClock1 in onCreate. Fields clock1Layout
     * through clock22Layout follow the same rule: field N comes from R.id.lClockN, and its
     * listener pins ClockNWidget.
     */
    public LinearLayout clock1Layout;
    public LinearLayout clock2Layout;
    public LinearLayout clock3Layout;
    public LinearLayout clock4Layout;
    public LinearLayout clock5Layout;
    public LinearLayout clock6Layout;
    public LinearLayout clock7Layout;
    public LinearLayout clock8Layout;
    public LinearLayout clock9Layout;
    public LinearLayout clock10Layout;
    public LinearLayout clock11Layout;
    public LinearLayout clock12Layout;
    public LinearLayout clock13Layout;
    public LinearLayout clock14Layout;
    public LinearLayout clock15Layout;
    public LinearLayout clock16Layout;
    public LinearLayout clock17Layout;
    public LinearLayout clock18Layout;
    public LinearLayout clock19Layout;
    public LinearLayout clock20Layout;
    public LinearLayout clock21Layout;
    public LinearLayout clock22Layout;
    /**
     * Back arrow from R.id.ivBack; its listener routes through onBackPressed, so any back handling
     * the activity gains also applies to this button.
     */
    public ImageView backButton;
    /**
     * Preview for DigitalClock2Widget. It is a RelativeLayout rather than a LinearLayout, so the
     * cast in onCreate must match the layout XML or a ClassCastException is thrown at startup.
     */
    public RelativeLayout digitalTwoLayout;
    /**
     * Nothing in this class assigns this field; onDestroy destroys whatever NativeAd it holds when
     * it is non-null.
     */
    public NativeAd nativeAd;

    /**
     * Sets up the whole screen in one pass. The window calls come first, then content, then views,
     * then listeners, then the ad slot. The ad section may return early once a load has started.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // requestWindowFeature must run before setContentView, or the framework throws an
        // AndroidRuntimeException, so this order has to be kept.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // FLAG_FULLSCREEN is passed as both value and mask so only that bit changes.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Inflates activity_clocks. Every findViewById below depends on this call having run
        // first, and would return null without it.
        setContentView(R.layout.activity_clocks);
        // The screen stays awake while this activity is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The application context's PackageManager is used for the provider state changes that
        // follow, so they are not tied to this activity instance.
        PackageManager packageManager = getApplicationContext().getPackageManager();
        // The arguments 0 and 1 are PackageManager.COMPONENT_ENABLED_STATE_DEFAULT and
        // DONT_KILL_APP. The provider returns to the enabled state its manifest declares, and the
        // app process is not killed. The same call is repeated for Clock1Widget through
        // Clock10Widget only.
        packageManager.setComponentEnabledSetting(new ComponentName(getApplicationContext(), Clock1Widget.class), 0, 1);
        packageManager.setComponentEnabledSetting(new ComponentName(getApplicationContext(), Clock2Widget.class), 0, 1);
        packageManager.setComponentEnabledSetting(new ComponentName(getApplicationContext(), Clock3Widget.class), 0, 1);
        packageManager.setComponentEnabledSetting(new ComponentName(getApplicationContext(), Clock4Widget.class), 0, 1);
        packageManager.setComponentEnabledSetting(new ComponentName(getApplicationContext(), Clock5Widget.class), 0, 1);
        packageManager.setComponentEnabledSetting(new ComponentName(getApplicationContext(), Clock6Widget.class), 0, 1);
        packageManager.setComponentEnabledSetting(new ComponentName(getApplicationContext(), Clock7Widget.class), 0, 1);
        packageManager.setComponentEnabledSetting(new ComponentName(getApplicationContext(), Clock8Widget.class), 0, 1);
        packageManager.setComponentEnabledSetting(new ComponentName(getApplicationContext(), Clock9Widget.class), 0, 1);
        packageManager.setComponentEnabledSetting(new ComponentName(getApplicationContext(), Clock10Widget.class), 0, 1);
        // Each cast assumes the view type in activity_clocks. A missing id gives null here, which
        // then fails with a NullPointerException when its listener is set below.
        this.clock1Layout = (LinearLayout) findViewById(R.id.lClock1);
        this.clock2Layout = (LinearLayout) findViewById(R.id.lClock2);
        this.clock3Layout = (LinearLayout) findViewById(R.id.lClock3);
        this.clock4Layout = (LinearLayout) findViewById(R.id.lClock4);
        this.clock5Layout = (LinearLayout) findViewById(R.id.lClock5);
        this.clock6Layout = (LinearLayout) findViewById(R.id.lClock6);
        this.clock7Layout = (LinearLayout) findViewById(R.id.lClock7);
        this.clock8Layout = (LinearLayout) findViewById(R.id.lClock8);
        this.clock9Layout = (LinearLayout) findViewById(R.id.lClock9);
        this.clock10Layout = (LinearLayout) findViewById(R.id.lClock10);
        this.clock11Layout = (LinearLayout) findViewById(R.id.lClock11);
        this.clock12Layout = (LinearLayout) findViewById(R.id.lClock12);
        this.clock13Layout = (LinearLayout) findViewById(R.id.lClock13);
        this.clock14Layout = (LinearLayout) findViewById(R.id.lClock14);
        this.clock15Layout = (LinearLayout) findViewById(R.id.lClock15);
        this.clock16Layout = (LinearLayout) findViewById(R.id.lClock16);
        this.clock17Layout = (LinearLayout) findViewById(R.id.lClock17);
        this.clock18Layout = (LinearLayout) findViewById(R.id.lClock18);
        this.clock19Layout = (LinearLayout) findViewById(R.id.lClock19);
        this.clock20Layout = (LinearLayout) findViewById(R.id.lClock20);
        this.clock21Layout = (LinearLayout) findViewById(R.id.lClock21);
        this.clock22Layout = (LinearLayout) findViewById(R.id.lClock22);
        this.backButton = (ImageView) findViewById(R.id.ivBack);
        this.digitalTwoLayout = (RelativeLayout) findViewById(R.id.digital_two);
        // Listeners are attached only after every lookup above, so a missing view fails during
        // onCreate rather than on a later tap.
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Delegates to the activity's back handling; with no override in this class, that
                // finishes the activity.
                ACW_ClocksActivity.this.onBackPressed();
            }
        });
        // Pins Clock1Widget. All twenty-two preview listeners share this shape and differ only in
        // the provider class they name.
        this.clock1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isRequestPinAppWidgetSupported and requestPinAppWidget exist only from API 26.
                // On older devices the tap is silently ignored, with no message or fallback.
                if (Build.VERSION.SDK_INT >= 26) {
                    // The class-based getSystemService overload returns the AppWidgetManager bound
                    // to this activity's context.
                    AppWidgetManager appWidgetManager = ACW_ClocksActivity.this.getSystemService(AppWidgetManager.class);
                    // The component must name a provider declared in this app's manifest; the
                    // launcher uses it to know which widget to place.
                    ComponentName componentName = new ComponentName(ACW_ClocksActivity.this, Clock1Widget.class);
                    // The result of util.AdUtils.createBundle is passed unchanged as the extras
                    // argument of requestPinAppWidget; nothing here reads it back.
                    Bundle createBundle = util.AdUtils.createBundle("ggg", "ggg");
                    // Returns false when the current launcher cannot pin widgets, for example a
                    // launcher without pinning support. In that case nothing happens on tap.
                    boolean isRequestPinAppWidgetSupported = appWidgetManager.isRequestPinAppWidgetSupported();
                    // This log runs on every tap on API 26 and above, before the support check, so
                    // it does not show whether pinning is actually available.
                    Log.d("TAG", "onLightAdnalogCldick: supported");
                    if (isRequestPinAppWidgetSupported) {
                        // requestPinAppWidget asks the launcher to show its confirmation UI. If
                        // the user places the widget, the PendingIntent broadcast is sent to
                        // Clock1Widget. The boolean it returns is not used, so a refused request
                        // goes unreported.
                        appWidgetManager.requestPinAppWidget(componentName, createBundle, PendingIntent.getBroadcast(ACW_ClocksActivity.this, 0, new Intent(ACW_ClocksActivity.this, Clock1Widget.class), 0));
                    }
                }
            }
        });
        // Pins Clock2Widget with the same flow as the clock 1 handler: API gate, support check,
        // then the pin request.
        this.clock2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT >= 26) {
                    AppWidgetManager appWidgetManager = ACW_ClocksActivity.this.getSystemService(AppWidgetManager.class);
                    ComponentName componentName = new ComponentName(ACW_ClocksActivity.this, Clock2Widget.class);
                    Bundle createBundle = util.AdUtils.createBundle("ggg", "ggg");
                    boolean isRequestPinAppWidgetSupported = appWidgetManager.isRequestPinAppWidgetSupported();
                    Log.d("TAG", "onLightAdnalogCldick: supported");
                    if (isRequestPinAppWidgetSupported) {
                        // The callback intent names Clock2Widget, so it does not filter-match the
                        // other handlers' intents. Each handler therefore gets its own broadcast
                        // PendingIntent even though all of them use request code 0.
                        appWidgetManager.requestPinAppWidget(componentName, createBundle, PendingIntent.getBroadcast(ACW_ClocksActivity.this, 0, new Intent(ACW_ClocksActivity.this, Clock2Widget.class), 0));
                    }
                }
            }
        });
        // Pins Clock3Widget. The ComponentName and the callback Intent must name the same class,
        // or the broadcast would go to a different provider than the one pinned.
        this.clock3Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT >= 26) {
                    AppWidgetManager appWidgetManager = ACW_ClocksActivity.this.getSystemService(AppWidgetManager.class);
                    ComponentName componentName = new ComponentName(ACW_ClocksActivity.this, Clock3Widget.class);
                    Bundle createBundle = util.AdUtils.createBundle("ggg", "ggg");
                    boolean isRequestPinAppWidgetSupported = appWidgetManager.isRequestPinAppWidgetSupported();
                    Log.d("TAG", "onLightAdnalogCldick: supported");
                    if (isRequestPinAppWidgetSupported) {
                        appWidgetManager.requestPinAppWidget(componentName, createBundle, PendingIntent.getBroadcast(ACW_ClocksActivity.this, 0, new Intent(ACW_ClocksActivity.this, Clock3Widget.class), 0));
                    }
                }
            }
        });
        // Pins Clock4Widget with the shared API 26 gate and launcher support check.
        this.clock4Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT >= 26) {
                    AppWidgetManager appWidgetManager = ACW_ClocksActivity.this.getSystemService(AppWidgetManager.class);
                    ComponentName componentName = new ComponentName(ACW_ClocksActivity.this, Clock4Widget.class);
                    Bundle createBundle = util.AdUtils.createBundle("ggg", "ggg");
                    boolean isRequestPinAppWidgetSupported = appWidgetManager.isRequestPinAppWidgetSupported();
                    Log.d("TAG", "onLightAdnalogCldick: supported");
                    if (isRequestPinAppWidgetSupported) {
                        appWidgetManager.requestPinAppWidget(componentName, createBundle, PendingIntent.getBroadcast(ACW_ClocksActivity.this, 0, new Intent(ACW_ClocksActivity.this, Clock4Widget.class), 0));
                    }
                }
            }
        });
        // Pins Clock5Widget. A new ComponentName and Bundle are built on every tap, so no state
        // carries over between taps.
        this.clock5Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT >= 26) {
                    AppWidgetManager appWidgetManager = ACW_ClocksActivity.this.getSystemService(AppWidgetManager.class);
                    ComponentName componentName = new ComponentName(ACW_ClocksActivity.this, Clock5Widget.class);
                    Bundle createBundle = util.AdUtils.createBundle("ggg", "ggg");
                    boolean isRequestPinAppWidgetSupported = appWidgetManager.isRequestPinAppWidgetSupported();
                    Log.d("TAG", "onLightAdnalogCldick: supported");
                    if (isRequestPinAppWidgetSupported) {
                        appWidgetManager.requestPinAppWidget(componentName, createBundle, PendingIntent.getBroadcast(ACW_ClocksActivity.this, 0, new Intent(ACW_ClocksActivity.this, Clock5Widget.class), 0));
                    }
                }
            }
        });
        // Pins Clock6Widget. Repeated taps make repeated pin requests; whether duplicates are
        // placed is up to the launcher's confirmation UI.
        this.clock6Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT >= 26) {
                    AppWidgetManager appWidgetManager = ACW_ClocksActivity.this.getSystemService(AppWidgetManager.class);
                    ComponentName componentName = new ComponentName(ACW_ClocksActivity.this, Clock6Widget.class);
                    Bundle createBundle = util.AdUtils.createBundle("ggg", "ggg");
                    boolean isRequestPinAppWidgetSupported = appWidgetManager.isRequestPinAppWidgetSupported();
                    Log.d("TAG", "onLightAdnalogCldick: supported");
                    if (isRequestPinAppWidgetSupported) {
                        appWidgetManager.requestPinAppWidget(componentName, createBundle, PendingIntent.getBroadcast(ACW_ClocksActivity.this, 0, new Intent(ACW_ClocksActivity.this, Clock6Widget.class), 0));
                    }
                }
            }
        });
        // Pins Clock7Widget using the same steps as the clock 1 handler.
        this.clock7Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT >= 26) {
                    AppWidgetManager appWidgetManager = ACW_ClocksActivity.this.getSystemService(AppWidgetManager.class);
                    ComponentName componentName = new ComponentName(ACW_ClocksActivity.this, Clock7Widget.class);
                    Bundle createBundle = util.AdUtils.createBundle("ggg", "ggg");
                    boolean isRequestPinAppWidgetSupported = appWidgetManager.isRequestPinAppWidgetSupported();
                    Log.d("TAG", "onLightAdnalogCldick: supported");
                    if (isRequestPinAppWidgetSupported) {
                        appWidgetManager.requestPinAppWidget(componentName, createBundle, PendingIntent.getBroadcast(ACW_ClocksActivity.this, 0, new Intent(ACW_ClocksActivity.this, Clock7Widget.class), 0));
                    }
                }
            }
        });
        // Pins Clock8Widget. Clock1Widget through Clock10Widget are also the providers whose
        // enabled state onCreate resets.
        this.clock8Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT >= 26) {
                    AppWidgetManager appWidgetManager = ACW_ClocksActivity.this.getSystemService(AppWidgetManager.class);
                    ComponentName componentName = new ComponentName(ACW_ClocksActivity.this, Clock8Widget.class);
                    Bundle createBundle = util.AdUtils.createBundle("ggg", "ggg");
                    boolean isRequestPinAppWidgetSupported = appWidgetManager.isRequestPinAppWidgetSupported();
                    Log.d("TAG", "onLightAdnalogCldick: supported");
                    if (isRequestPinAppWidgetSupported) {
                        appWidgetManager.requestPinAppWidget(componentName, createBundle, PendingIntent.getBroadcast(ACW_ClocksActivity.this, 0, new Intent(ACW_ClocksActivity.this, Clock8Widget.class), 0));
                    }
                }
            }
        });
        // Pins Clock9Widget. The handler runs on the main thread, and requestPinAppWidget only
        // hands the request to the launcher.
        this.clock9Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT >= 26) {
                    AppWidgetManager appWidgetManager = ACW_ClocksActivity.this.getSystemService(AppWidgetManager.class);
                    ComponentName componentName = new ComponentName(ACW_ClocksActivity.this, Clock9Widget.class);
                    Bundle createBundle = util.AdUtils.createBundle("ggg", "ggg");
                    boolean isRequestPinAppWidgetSupported = appWidgetManager.isRequestPinAppWidgetSupported();
                    Log.d("TAG", "onLightAdnalogCldick: supported");
                    if (isRequestPinAppWidgetSupported) {
                        appWidgetManager.requestPinAppWidget(componentName, createBundle, PendingIntent.getBroadcast(ACW_ClocksActivity.this, 0, new Intent(ACW_ClocksActivity.this, Clock9Widget.class), 0));
                    }
                }
            }
        });
        // Pins Clock10Widget, the last provider covered by the enabled-state reset in onCreate.
        this.clock10Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT >= 26) {
                    AppWidgetManager appWidgetManager = ACW_ClocksActivity.this.getSystemService(AppWidgetManager.class);
                    ComponentName componentName = new ComponentName(ACW_ClocksActivity.this, Clock10Widget.class);
                    Bundle createBundle = util.AdUtils.createBundle("ggg", "ggg");
                    boolean isRequestPinAppWidgetSupported = appWidgetManager.isRequestPinAppWidgetSupported();
                    Log.d("TAG", "onLightAdnalogCldick: supported");
                    if (isRequestPinAppWidgetSupported) {
                        appWidgetManager.requestPinAppWidget(componentName, createBundle, PendingIntent.getBroadcast(ACW_ClocksActivity.this, 0, new Intent(ACW_ClocksActivity.this, Clock10Widget.class), 0));
                    }
                }
            }
        });
        // Pins Clock11Widget. Clock11Widget through Clock22Widget are pinned here but not included
        // in the setComponentEnabledSetting calls above.
        this.clock11Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT >= 26) {
                    AppWidgetManager appWidgetManager = ACW_ClocksActivity.this.getSystemService(AppWidgetManager.class);
                    ComponentName componentName = new ComponentName(ACW_ClocksActivity.this, Clock11Widget.class);
                    Bundle createBundle = util.AdUtils.createBundle("ggg", "ggg");
                    boolean isRequestPinAppWidgetSupported = appWidgetManager.isRequestPinAppWidgetSupported();
                    Log.d("TAG", "onLightAdnalogCldick: supported");
                    if (isRequestPinAppWidgetSupported) {
                        appWidgetManager.requestPinAppWidget(componentName, createBundle, PendingIntent.getBroadcast(ACW_ClocksActivity.this, 0, new Intent(ACW_ClocksActivity.this, Clock11Widget.class), 0));
                    }
                }
            }
        });
        // Pins Clock12Widget with the shared gate, support check and broadcast callback.
        this.clock12Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT >= 26) {
                    AppWidgetManager appWidgetManager = ACW_ClocksActivity.this.getSystemService(AppWidgetManager.class);
                    ComponentName componentName = new ComponentName(ACW_ClocksActivity.this, Clock12Widget.class);
                    Bundle createBundle = util.AdUtils.createBundle("ggg", "ggg");
                    boolean isRequestPinAppWidgetSupported = appWidgetManager.isRequestPinAppWidgetSupported();
                    Log.d("TAG", "onLightAdnalogCldick: supported");
                    if (isRequestPinAppWidgetSupported) {
                        appWidgetManager.requestPinAppWidget(componentName, createBundle, PendingIntent.getBroadcast(ACW_ClocksActivity.this, 0, new Intent(ACW_ClocksActivity.this, Clock12Widget.class), 0));
                    }
                }
            }
        });
        // Pins Clock13Widget; the callback broadcast targets only this class.
        this.clock13Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT >= 26) {
                    AppWidgetManager appWidgetManager = ACW_ClocksActivity.this.getSystemService(AppWidgetManager.class);
                    ComponentName componentName = new ComponentName(ACW_ClocksActivity.this, Clock13Widget.class);
                    Bundle createBundle = util.AdUtils.createBundle("ggg", "ggg");
                    boolean isRequestPinAppWidgetSupported = appWidgetManager.isRequestPinAppWidgetSupported();
                    Log.d("TAG", "onLightAdnalogCldick: supported");
                    if (isRequestPinAppWidgetSupported) {
                        appWidgetManager.requestPinAppWidget(componentName, createBundle, PendingIntent.getBroadcast(ACW_ClocksActivity.this, 0, new Intent(ACW_ClocksActivity.this, Clock13Widget.class), 0));
                    }
                }
            }
        });
        // Pins Clock14Widget using the same steps as the other previews.
        this.clock14Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT >= 26) {
                    AppWidgetManager appWidgetManager = ACW_ClocksActivity.this.getSystemService(AppWidgetManager.class);
                    ComponentName componentName = new ComponentName(ACW_ClocksActivity.this, Clock14Widget.class);
                    Bundle createBundle = util.AdUtils.createBundle("ggg", "ggg");
                    boolean isRequestPinAppWidgetSupported = appWidgetManager.isRequestPinAppWidgetSupported();
                    Log.d("TAG", "onLightAdnalogCldick: supported");
                    if (isRequestPinAppWidgetSupported) {
                        appWidgetManager.requestPinAppWidget(componentName, createBundle, PendingIntent.getBroadcast(ACW_ClocksActivity.this, 0, new Intent(ACW_ClocksActivity.this, Clock14Widget.class), 0));
                    }
                }
            }
        });
        // Pins Clock15Widget. On devices below API 26 this tap does nothing, like every other
        // preview.
        this.clock15Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT >= 26) {
                    AppWidgetManager appWidgetManager = ACW_ClocksActivity.this.getSystemService(AppWidgetManager.class);
                    ComponentName componentName = new ComponentName(ACW_ClocksActivity.this, Clock15Widget.class);
                    Bundle createBundle = util.AdUtils.createBundle("ggg", "ggg");
                    boolean isRequestPinAppWidgetSupported = appWidgetManager.isRequestPinAppWidgetSupported();
                    Log.d("TAG", "onLightAdnalogCldick: supported");
                    if (isRequestPinAppWidgetSupported) {
                        appWidgetManager.requestPinAppWidget(componentName, createBundle, PendingIntent.getBroadcast(ACW_ClocksActivity.this, 0, new Intent(ACW_ClocksActivity.this, Clock15Widget.class), 0));
                    }
                }
            }
        });
        // Pins Clock16Widget; the boolean from requestPinAppWidget is ignored here too.
        this.clock16Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT >= 26) {
                    AppWidgetManager appWidgetManager = ACW_ClocksActivity.this.getSystemService(AppWidgetManager.class);
                    ComponentName componentName = new ComponentName(ACW_ClocksActivity.this, Clock16Widget.class);
                    Bundle createBundle = util.AdUtils.createBundle("ggg", "ggg");
                    boolean isRequestPinAppWidgetSupported = appWidgetManager.isRequestPinAppWidgetSupported();
                    Log.d("TAG", "onLightAdnalogCldick: supported");
                    if (isRequestPinAppWidgetSupported) {
                        appWidgetManager.requestPinAppWidget(componentName, createBundle, PendingIntent.getBroadcast(ACW_ClocksActivity.this, 0, new Intent(ACW_ClocksActivity.this, Clock16Widget.class), 0));
                    }
                }
            }
        });
        // Pins Clock17Widget with the same ComponentName and callback pairing.
        this.clock17Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT >= 26) {
                    AppWidgetManager appWidgetManager = ACW_ClocksActivity.this.getSystemService(AppWidgetManager.class);
                    ComponentName componentName = new ComponentName(ACW_ClocksActivity.this, Clock17Widget.class);
                    Bundle createBundle = util.AdUtils.createBundle("ggg", "ggg");
                    boolean isRequestPinAppWidgetSupported = appWidgetManager.isRequestPinAppWidgetSupported();
                    Log.d("TAG", "onLightAdnalogCldick: supported");
                    if (isRequestPinAppWidgetSupported) {
                        appWidgetManager.requestPinAppWidget(componentName, createBundle, PendingIntent.getBroadcast(ACW_ClocksActivity.this, 0, new Intent(ACW_ClocksActivity.this, Clock17Widget.class), 0));
                    }
                }
            }
        });
        // Pins Clock18Widget using the shared flow.
        this.clock18Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT >= 26) {
                    AppWidgetManager appWidgetManager = ACW_ClocksActivity.this.getSystemService(AppWidgetManager.class);
                    ComponentName componentName = new ComponentName(ACW_ClocksActivity.this, Clock18Widget.class);
                    Bundle createBundle = util.AdUtils.createBundle("ggg", "ggg");
                    boolean isRequestPinAppWidgetSupported = appWidgetManager.isRequestPinAppWidgetSupported();
                    Log.d("TAG", "onLightAdnalogCldick: supported");
                    if (isRequestPinAppWidgetSupported) {
                        appWidgetManager.requestPinAppWidget(componentName, createBundle, PendingIntent.getBroadcast(ACW_ClocksActivity.this, 0, new Intent(ACW_ClocksActivity.this, Clock18Widget.class), 0));
                    }
                }
            }
        });
        // Pins Clock19Widget using the shared flow.
        this.clock19Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT >= 26) {
                    AppWidgetManager appWidgetManager = ACW_ClocksActivity.this.getSystemService(AppWidgetManager.class);
                    ComponentName componentName = new ComponentName(ACW_ClocksActivity.this, Clock19Widget.class);
                    Bundle createBundle = util.AdUtils.createBundle("ggg", "ggg");
                    boolean isRequestPinAppWidgetSupported = appWidgetManager.isRequestPinAppWidgetSupported();
                    Log.d("TAG", "onLightAdnalogCldick: supported");
                    if (isRequestPinAppWidgetSupported) {
                        appWidgetManager.requestPinAppWidget(componentName, createBundle, PendingIntent.getBroadcast(ACW_ClocksActivity.this, 0, new Intent(ACW_ClocksActivity.this, Clock19Widget.class), 0));
                    }
                }
            }
        });
        // Pins Clock20Widget using the shared flow.
        this.clock20Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT >= 26) {
                    AppWidgetManager appWidgetManager = ACW_ClocksActivity.this.getSystemService(AppWidgetManager.class);
                    ComponentName componentName = new ComponentName(ACW_ClocksActivity.this, Clock20Widget.class);
                    Bundle createBundle = util.AdUtils.createBundle("ggg", "ggg");
                    boolean isRequestPinAppWidgetSupported = appWidgetManager.isRequestPinAppWidgetSupported();
                    Log.d("TAG", "onLightAdnalogCldick: supported");
                    if (isRequestPinAppWidgetSupported) {
                        appWidgetManager.requestPinAppWidget(componentName, createBundle, PendingIntent.getBroadcast(ACW_ClocksActivity.this, 0, new Intent(ACW_ClocksActivity.this, Clock20Widget.class), 0));
                    }
                }
            }
        });
        // Pins Clock21Widget using the shared flow.
        this.clock21Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT >= 26) {
                    AppWidgetManager appWidgetManager = ACW_ClocksActivity.this.getSystemService(AppWidgetManager.class);
                    ComponentName componentName = new ComponentName(ACW_ClocksActivity.this, Clock21Widget.class);
                    Bundle createBundle = util.AdUtils.createBundle("ggg", "ggg");
                    boolean isRequestPinAppWidgetSupported = appWidgetManager.isRequestPinAppWidgetSupported();
                    Log.d("TAG", "onLightAdnalogCldick: supported");
                    if (isRequestPinAppWidgetSupported) {
                        appWidgetManager.requestPinAppWidget(componentName, createBundle, PendingIntent.getBroadcast(ACW_ClocksActivity.this, 0, new Intent(ACW_ClocksActivity.this, Clock21Widget.class), 0));
                    }
                }
            }
        });
        // Pins Clock22Widget, the last numbered preview.
        this.clock22Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT >= 26) {
                    AppWidgetManager appWidgetManager = ACW_ClocksActivity.this.getSystemService(AppWidgetManager.class);
                    ComponentName componentName = new ComponentName(ACW_ClocksActivity.this, Clock22Widget.class);
                    Bundle createBundle = util.AdUtils.createBundle("ggg", "ggg");
                    boolean isRequestPinAppWidgetSupported = appWidgetManager.isRequestPinAppWidgetSupported();
                    Log.d("TAG", "onLightAdnalogCldick: supported");
                    if (isRequestPinAppWidgetSupported) {
                        appWidgetManager.requestPinAppWidget(componentName, createBundle, PendingIntent.getBroadcast(ACW_ClocksActivity.this, 0, new Intent(ACW_ClocksActivity.this, Clock22Widget.class), 0));
                    }
                }
            }
        });
        // Pins DigitalClock2Widget. Unlike the numbered previews, it logs nothing and checks
        // launcher support inline.
        this.digitalTwoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT >= 26) {
                    AppWidgetManager appWidgetManager = ACW_ClocksActivity.this.getSystemService(AppWidgetManager.class);
                    ComponentName componentName = new ComponentName(ACW_ClocksActivity.this, DigitalClock2Widget.class);
                    Bundle createBundle = util.AdUtils.createBundle("ggg", "ggg");
                    // When pinning is unsupported the tap falls through without feedback, as in
                    // the other handlers.
                    if (appWidgetManager.isRequestPinAppWidgetSupported()) {
                        appWidgetManager.requestPinAppWidget(componentName, createBundle, PendingIntent.getBroadcast(ACW_ClocksActivity.this, 0, new Intent(ACW_ClocksActivity.this, DigitalClock2Widget.class), 0));
                    }
                }
            }
        });
        // Ad container that receives the loader placeholder and, through NativeAdListener, the ad
        // content.
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.admobNativeLarge);
        // Outer ad section. It is the only view whose visibility is set at the end of onCreate.
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.rlNative);
        // GONE stays in effect when the banner is hidden, so the ad container takes
        // no space.
        int visibility = View.GONE;
        // ACW_MyApp.instance is read directly, so it must already be set by the time this activity
        // is created. When the banner is hidden, the GONE default is applied below.
        if (!ACW_MyApp.instance.isBannerHidden()) {
            // The app detail supplies the ad unit id. A null value here leads to the INVISIBLE
            // branch, not to an exception.
            AppDetail appDetail = ACW_MyApp.instance.getAppDetail();
            // With no app detail or an empty native ad id, no ad is requested. rlNative becomes
            // INVISIBLE, so it stays hidden but keeps its space in the layout.
            if (appDetail == null || appDetail.getNativeAdId() == null || TextUtils.isEmpty(appDetail.getNativeAdId())) {
                visibility = View.INVISIBLE;
            } else {
                // Native ad fills the full width and half the screen height
                Display defaultDisplay = getWindowManager().getDefaultDisplay();
                Point point = new Point();
                defaultDisplay.getSize(point);
                // Width is the full display width and height is half its height, using integer
                // division. For example, a 1080×2339 area gives a 1080×1169 frame, with the odd
                // pixel dropped.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(point.x, point.y / 2);
                // The frame is shown straight away with the loader placeholder,
                // before any ad arrives.
                frameLayout.setVisibility(View.VISIBLE);
                // These params replace whatever size the layout file gave the frame, so the XML
                // size has no effect on this path.
                frameLayout.setLayoutParams(layoutParams);
                // Inflates with attachToRoot false, so the returned view is the LinearLayout
                // itself and the cast works. With true it would return the frame and the cast
                // would fail. The view is then added explicitly on the next line.
                LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.loadernative_dialog, frameLayout, false);
                frameLayout.addView(linearLayout);
                // The background is set on the frame, so it shows behind the placeholder until the
                // ad listener changes the frame's content.
                frameLayout.setBackgroundResource(R.drawable.bg_applist);
                // The id is read again from appDetail. It was already checked as non-empty in this
                // branch, so the loader always gets a non-empty id.
                String adUnitId = appDetail.getNativeAdId();
                // NativeAdListener receives the activity, the frame and the placeholder, so it has
                // what it needs to swap the placeholder for the ad.
                app.NativeAdListener adListener = new app.NativeAdListener(this, frameLayout, linearLayout);
                // ClocksAdListener receives only the activity and is registered below as the
                // general AdListener for load events.
                ClocksAdListener adListener2 = new ClocksAdListener(this);
                // forNativeAd routes a loaded native ad to adListener, and withAdListener routes
                // load events such as failures to adListener2. Video assets start muted through
                // the native ad options.
                AdLoader adLoader = new AdLoader.Builder(this, adUnitId)
                        .forNativeAd(adListener)
                        .withAdListener(adListener2)
                        .withNativeAdOptions(new NativeAdOptions.Builder()
                                .setVideoOptions(new VideoOptions.Builder().setStartMuted(true).build())
                                .build())
                        .build();
                // Starts the ad load and returns, so the setVisibility call at the end is skipped
                // and rlNative keeps its layout visibility while an ad is loading.
                adLoader.loadAd(new AdRequest.Builder().build());
                return;
            }
        }
        // Reached only when no load was started. The value is GONE when the banner is hidden and
        // INVISIBLE when the ad id is missing.
        relativeLayout.setVisibility(visibility);
    }

    /**
     * Releases the native ad before calling super.onDestroy, so any ad stored in the field is
     * freed while the activity is being torn down.
     */
    @Override
    public void onDestroy() {
        // Copies the field into a local so the null check and the destroy call act on the same
        // reference.
        NativeAd nativeAd = this.nativeAd;
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * Pins DigitalClockWidget using the same API 26 gate and support check as the preview
     * listeners. It has the public void (View) signature an XML onClick attribute needs, and
     * nothing in this class calls it directly.
     */
    public void onDigitalClockClick(View view) {
        if (Build.VERSION.SDK_INT >= 26) {
            AppWidgetManager appWidgetManager = getSystemService(AppWidgetManager.class);
            ComponentName componentName = new ComponentName(this, DigitalClockWidget.class);
            Bundle createBundle = util.AdUtils.createBundle("ggg", "ggg");
            if (appWidgetManager.isRequestPinAppWidgetSupported()) {
                // The callback broadcast targets DigitalClockWidget, matching the ComponentName,
                // so the placed widget's own provider receives it.
                appWidgetManager.requestPinAppWidget(componentName, createBundle, PendingIntent.getBroadcast(this, 0, new Intent(this, DigitalClockWidget.class), 0));
            }
        }
    }
}
