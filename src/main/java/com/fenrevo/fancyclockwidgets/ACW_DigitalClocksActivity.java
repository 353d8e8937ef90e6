/*
 * Previews the always-on clock in one of four styles and recolors it from a color grid. The user
 * leaves through Apply, Cancel or Back to ACW_AlwaysHomeActivity. The chosen style lives only in
 * selectedStyle until Apply writes it to BlockerPrefs. A color cell, by contrast, writes the clock
 * color to BlockerPrefs at once, and Cancel and Back write back selectedColor, the value read in
 * onCreate, which undoes any color picked here. Each style change runs applyClockStyle, an
 * updateTime call for styles 0 and 1, and updateClockVisibility. Each color change applies the
 * style again and retints the date, battery and greeting views from the stored color resource id.
 */
package com.fenrevo.fancyclockwidgets;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.DigitalAdLoader;
import app.clock.ClockStyleApplier;
import app.prefs.BlockerPrefs;
import app.prefs.ColorIndexMapper;

import com.fenrevo.fancyclockwidgets.ApiAdModels.AppDetail;
import com.fenrevo.fancyclockwidgets.classes.Analog_Clock;
import com.fenrevo.fancyclockwidgets.classes.DigitalClockRelative1;
import com.fenrevo.fancyclockwidgets.classes.DigitalClockRelative2;
import com.google.android.gms.ads.AdView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Picker for the always-on clock. It steps through four clock styles (0 to 3), recolors the
 * preview from an 18-cell color grid, and saves the style on Apply.
 */
public class ACW_DigitalClocksActivity extends AppCompatActivity {

    /**
     * Stays null until a banner AdView is assigned; the lifecycle methods below act on it only
     * then.
     */
    public AdView adView;
    public TextView txtCancel, txtApply;
    public LinearLayout ll_clock;
    public ImageView iv_next;
    public static final int ZERO = 0;
    public TextView dateText;
    public RelativeLayout rl_batterry_layout;
    public RelativeLayout rl_dig_colum_layout;
    public FrameLayout adplaceholder;
    public LinearLayout llBannerLoader;
    /**
     * The activity's own prefs handle, read at startup and after each color click.
     */
    public BlockerPrefs blockerPrefs;
    public ClockStyleApplier clockStylesManager;
    public ImageView iv_prev;
    public ColorAdapter colorAdapter;

    /**
     * Color resource id read from BlockerPrefs in onCreate; grid clicks never change it, so it
     * holds the color to restore on Cancel or Back. It is -1 only before onCreate.
     */
    public int selectedColor = -1;
    public TextView txt_battery, txt_good_day;
    public DigitalClockRelative1 digly;
    public DigitalClockRelative2 digitalClock1;

    public ImageView imgBattry;
    /**
     * Kept between 0 and 3 once onCreate has run; the arrows step it with wraparound.
     */
    public int selectedStyle = 0;

    @Override
    public void onBackPressed() {
        // Writes back the color stored when the screen opened, which drops any grid pick, and
        // leaves without saving the style; overridePendingTransition(0, 0) switches with no
        // animation.
        blockerPrefs.setClockColor(selectedColor);
        startActivity(new Intent(ACW_DigitalClocksActivity.this, ACW_AlwaysHomeActivity.class));
        overridePendingTransition(0, 0);
        finish();
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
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


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since the framework refuses window features once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_digital_clocks);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        blockerPrefs = new BlockerPrefs(this);
        clockStylesManager = new ClockStyleApplier();
        iv_prev = findViewById(R.id.ivPrevClock);
        iv_next = findViewById(R.id.ivNextClock);
        txt_battery = findViewById(R.id.txt_battery);
        txtCancel = findViewById(R.id.txtCancel);
        txtApply = findViewById(R.id.txtApply);
        imgBattry = findViewById(R.id.imgBattry);
        txt_good_day = findViewById(R.id.txtGoodday);
        rl_dig_colum_layout = findViewById(R.id.rel_digi_col);
        rl_batterry_layout = findViewById(R.id.rel_battery);
        ll_clock = findViewById(R.id.linear_clock);
        dateText = findViewById(R.id.tv_date);
        digly = findViewById(R.id.new_digital_clock);
        digitalClock1 = findViewById(R.id.new_digital_S8clock);

        // Any stored value other than 0, 1 or 2, negatives included, becomes 3, so the style is always
        // a valid style index.
        if (blockerPrefs.getClockStyle() == 0) {
            selectedStyle = 0;
        } else if (blockerPrefs.getClockStyle() == 1) {
            selectedStyle = 1;
        } else if (blockerPrefs.getClockStyle() == 2) {
            selectedStyle = 2;
        } else {
            selectedStyle = 3;
        }

        // getClockColor holds a color resource id, not a color value, so it has to go through
        // ContextCompat.getColor.
        rl_dig_colum_layout.setBackgroundColor(ContextCompat.getColor(ACW_DigitalClocksActivity.this, blockerPrefs.getClockColor()));

        clockStylesManager.applyClockStyle(selectedStyle, ll_clock, this, this);


        // Only styles 0 and 1 get an updateTime call after being applied; styles 2 and 3 stay as
        // applyClockStyle leaves them.
        if (selectedStyle == 0) {
            clockStylesManager.Clock_DigitalClockRelative1.updateTime();

        } else if (selectedStyle == 1) {
            clockStylesManager.Clock_NewDigitalS8Clock.updateTime();

        }
        // Must run after selectedStyle is final, because it decides whether the battery row and date
        // show.
        updateClockVisibility();


        // 18 cells; each position from 0 to 17 is passed to ColorIndexMapper.colorForIndex.
        colorAdapter = new ColorAdapter(18);
        ((GridView) findViewById(R.id.gv_color)).setAdapter(colorAdapter);

        // The date reads as the short weekday name, a comma with no space, then the two-digit day
        // and full month name, all in the default locale.
        final SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMMM");
        Calendar c = Calendar.getInstance();
        String formattedDate = dateFormat.format(c.getTime());


        final SimpleDateFormat dateFormat1 = new SimpleDateFormat("EE");
        Date date = new Date();
        String formattedDate1 = dateFormat1.format(date);

        dateText.setText(formattedDate1 + "," + formattedDate);
        selectedColor = blockerPrefs.getClockColor();
        // Battery text comes from the level stored in BlockerPrefs, not from the live battery, and
        // the greeting line shows the stored user code.
        txt_battery.setText(blockerPrefs.getBatteryLevel() + "%");
        txt_good_day.setText(blockerPrefs.getUserCode());
        digly.setBatteryText(blockerPrefs.getBatteryLevel() + "%");
        digly.applyColors(this);
        digitalClock1.applyColors(this);

        // Both branches turn the same color resource id into a color; only the API level picks
        // which call does it.
        if (Build.VERSION.SDK_INT >= 23) {
            dateText.setTextColor(ContextCompat.getColor(ACW_DigitalClocksActivity.this, selectedColor));
            txt_battery.setTextColor(ContextCompat.getColor(ACW_DigitalClocksActivity.this, selectedColor));
            txt_good_day.setTextColor(ContextCompat.getColor(ACW_DigitalClocksActivity.this, selectedColor));
        } else {
            dateText.setTextColor(getResources().getColor(selectedColor));
            txt_battery.setTextColor(getResources().getColor(selectedColor));
            txt_good_day.setTextColor(getResources().getColor(selectedColor));
        }
        // MULTIPLY scales the icon's own pixels by the color, so the dark parts of the icon stay
        // dark.
        imgBattry.setColorFilter(ContextCompat.getColor(ACW_DigitalClocksActivity.this, selectedColor), PorterDuff.Mode.MULTIPLY);

        // Opens ACW_DisplayTextlockActivity in one of three ways: at once when ads are disabled,
        // from onProceed when an interstitial is loaded, or at once while a new interstitial load
        // is requested.
        txt_good_day.setOnClickListener(v -> {
            if (ACW_MyApp.instance.isAdDisabled()) {
                startActivity(new Intent(ACW_DigitalClocksActivity.this, ACW_DisplayTextlockActivity.class));

            } else if (ACW_MyApp.instance.interstitialAd != null) {
                // Show interstitial ad
                ACW_MyApp.instance.showInterstitial(this, new ACW_MyApp.ProceedCallback() {
                    @Override
                    public void onProceed() {
                        startActivity(new Intent(ACW_DigitalClocksActivity.this, ACW_DisplayTextlockActivity.class));
                    }
                });
            } else {
                // Interstitial ad is not ready
                ACW_MyApp.instance.loadInterstitial();
                startActivity(new Intent(ACW_DigitalClocksActivity.this, ACW_DisplayTextlockActivity.class));

            }
        });

        iv_prev.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Steps back with wraparound: 2 becomes 1, and 0 or anything lower becomes 3.
                selectedStyle = (selectedStyle <= 0) ? 3 : selectedStyle - 1;
                clockStylesManager.applyClockStyle(selectedStyle, ll_clock, ACW_DigitalClocksActivity.this, ACW_DigitalClocksActivity.this);

                if (selectedStyle == 0) {
                    clockStylesManager.Clock_DigitalClockRelative1.updateTime();

                } else if (selectedStyle == 1) {
                    clockStylesManager.Clock_NewDigitalS8Clock.updateTime();

                }
                updateClockVisibility();


            }
        });
        iv_next.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Steps forward with wraparound: 1 becomes 2, and 3 or anything higher becomes 0.
                selectedStyle = (selectedStyle >= 3) ? 0 : selectedStyle + 1;
                clockStylesManager.applyClockStyle(selectedStyle, ll_clock, ACW_DigitalClocksActivity.this, ACW_DigitalClocksActivity.this);
                if (selectedStyle == 0) {
                    clockStylesManager.Clock_DigitalClockRelative1.updateTime();

                } else if (selectedStyle == 1) {
                    clockStylesManager.Clock_NewDigitalS8Clock.updateTime();

                }
                updateClockVisibility();
            }
        });
        txtCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Same as Back: restores the color read in onCreate and drops the style choice.
                blockerPrefs.setClockColor(selectedColor);
                startActivity(new Intent(ACW_DigitalClocksActivity.this, ACW_AlwaysHomeActivity.class));
                overridePendingTransition(0, 0);
                finish();
            }
        });
        txtApply.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The style is stored before the ad branch, so it is saved whichever of the three
                // navigation paths runs. The color is not written here and stays as the last grid
                // click stored it.
                blockerPrefs.setClockStyle(selectedStyle);
                if (ACW_MyApp.instance.isAdDisabled()) {
                    startActivity(new Intent(ACW_DigitalClocksActivity.this, ACW_AlwaysHomeActivity.class));
                    overridePendingTransition(0, 0);
                    finish();
                } else if (ACW_MyApp.instance.interstitialAd != null) {
                    // Show interstitial ad
                    ACW_MyApp.instance.showInterstitial(ACW_DigitalClocksActivity.this, new ACW_MyApp.ProceedCallback() {
                        @Override
                        public void onProceed() {
                            startActivity(new Intent(ACW_DigitalClocksActivity.this, ACW_AlwaysHomeActivity.class));
                            overridePendingTransition(0, 0);
                            finish();
                        }
                    });
                } else {
                    // Interstitial ad is not ready
                    ACW_MyApp.instance.loadInterstitial();
                    startActivity(new Intent(ACW_DigitalClocksActivity.this, ACW_AlwaysHomeActivity.class));
                    overridePendingTransition(0, 0);
                    finish();

                }

            }
        });
        RelativeLayout bottom_banner_layout = findViewById(R.id.bottom_banner_layout);
        adplaceholder = findViewById(R.id.ad_view_container);

        AppDetail appDetail = ACW_MyApp.instance.isBannerHidden() ? null : ACW_MyApp.instance.getAppDetail();
        // As on the other banner screens, a hidden banner or a missing or empty id leaves the area
        // INVISIBLE, so it still takes up its space.
        if (appDetail == null || appDetail.getBannerAdId() == null || TextUtils.isEmpty(appDetail.getBannerAdId())) {

            bottom_banner_layout.setVisibility(View.INVISIBLE);
        } else {

            bottom_banner_layout.setVisibility(View.VISIBLE);
            llBannerLoader = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.loaderbanner_dialog, adplaceholder, false);
            adplaceholder.addView(llBannerLoader);

            adplaceholder.setBackgroundResource(R.drawable.bg_applist);
            // DigitalAdLoader is posted to the placeholder's queue, so it runs on the UI thread
            // after onCreate returns.
            adplaceholder.post(new DigitalAdLoader(this));


        }


    }

    /**
     * Grid adapter for colorCount cells. The cell at position p shows
     * ColorIndexMapper.colorForIndex(p) and shows its ring when that color id matches the stored
     * clock color. getItem returns null, so the position, which is also the item id, is the only
     * key to a cell.
     */
    public class ColorAdapter extends BaseAdapter {
        public LayoutInflater inflater = null;
        public ColorIndexMapper colorIndexMapper;
        public BlockerPrefs blockerPrefs;
        public int colorCount;

        public long getItemId(int position) {
            return position;
        }

        public Object getItem(int position) {
            return null;
        }

        public int getCount() {
            return this.colorCount;
        }

        public ColorAdapter(int color_size) {
            new Analog_Clock(ACW_DigitalClocksActivity.this);
            colorIndexMapper = new ColorIndexMapper();
            // A BlockerPrefs instance apart from the activity's; a click writes the color through
            // this one, then reads it back through the activity's instance.
            blockerPrefs = new BlockerPrefs(ACW_DigitalClocksActivity.this);

            this.colorCount = color_size;
            this.inflater = (LayoutInflater) ACW_DigitalClocksActivity.this.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
        }

        public View getView(final int position, View view, final ViewGroup parent) {


            // Each call inflates a fresh cell and holder and does not reuse the passed-in view.
            // The ring state of every built cell therefore comes from the stored color at the end
            // of this method.
            ViewHolder viewHolder = new ViewHolder();
            LayoutInflater layoutInflater = this.inflater;
            View view2 = layoutInflater.inflate(R.layout.item_colors, null);
            viewHolder.iv_fontstyle = (ImageView) view2.findViewById(R.id.iv_fontstyle);
            viewHolder.iv_fontstyle_o = (ImageView) view2.findViewById(R.id.iv_fontstyle_o);
            viewHolder.rClickColor = (RelativeLayout) view2.findViewById(R.id.rClickColor);
            // SRC_IN keeps the swatch's shape and replaces its pixels with this cell's color.
            viewHolder.iv_fontstyle.setColorFilter(ContextCompat.getColor(ACW_DigitalClocksActivity.this, this.colorIndexMapper.colorForIndex(position)), PorterDuff.Mode.SRC_IN);
            viewHolder.rClickColor.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Stores the color resource id at once, before Apply is pressed.
                    blockerPrefs.setClockColor(colorIndexMapper.colorForIndex(position));
                    // Clears the selection ring on every cell the grid holds now; a cell that is
                    // not shown gets its ring from the stored colour when getView builds it.
                    for (int i = 0; i < parent.getChildCount(); i++) {
                        ImageView iv_border_o = parent.getChildAt(i).findViewById(R.id.iv_fontstyle_o);

                        iv_border_o.setVisibility(View.GONE);
                    }

                    // With every visible ring cleared, only the tapped cell shows its ring.
                    viewHolder.iv_fontstyle_o.setVisibility(View.VISIBLE);
                    int mNum = ACW_DigitalClocksActivity.this.blockerPrefs.getClockColor();
                    // Applies the current style again so it takes the new color, then retints the
                    // column background, the text views and the battery icon with the same id.
                    clockStylesManager.applyClockStyle(selectedStyle, ll_clock, ACW_DigitalClocksActivity.this, ACW_DigitalClocksActivity.this);
                    rl_dig_colum_layout.setBackgroundColor(ContextCompat.getColor(ACW_DigitalClocksActivity.this, mNum));
                    if (Build.VERSION.SDK_INT >= 23) {
                        dateText.setTextColor(ContextCompat.getColor(ACW_DigitalClocksActivity.this, mNum));
                        txt_battery.setTextColor(ContextCompat.getColor(ACW_DigitalClocksActivity.this, mNum));
                        txt_good_day.setTextColor(ContextCompat.getColor(ACW_DigitalClocksActivity.this, mNum));
                    } else {
                        dateText.setTextColor(getResources().getColor(mNum));
                        txt_battery.setTextColor(getResources().getColor(mNum));
                        txt_good_day.setTextColor(getResources().getColor(mNum));
                    }
                    digly.applyColors(ACW_DigitalClocksActivity.this);
                    digitalClock1.applyColors(ACW_DigitalClocksActivity.this);

                    imgBattry.setColorFilter(ContextCompat.getColor(ACW_DigitalClocksActivity.this, mNum), PorterDuff.Mode.MULTIPLY);
                }
            });
            // The ring shows only when this cell's color id equals the stored one; with
            // colorForIndex(4) stored, cell 4 shows it and the other cells do not.
            viewHolder.iv_fontstyle_o.setVisibility(this.colorIndexMapper.colorForIndex(position) == this.blockerPrefs.getClockColor() ? View.VISIBLE : View.GONE);
            return view2;
        }


        /**
         * Holds one cell's swatch, ring and click area; the click listener captures it so it can
         * reveal that cell's ring.
         */
        public class ViewHolder {
            public ImageView iv_fontstyle;
            public ImageView iv_fontstyle_o;
            public RelativeLayout rClickColor;
        }
    }


    /**
     * Style 0 hides the battery row and the date; styles 1 to 3 show them. It runs after every
     * style change, the first one in onCreate included.
     */
    public void updateClockVisibility() {
        if (selectedStyle == 0) {
            rl_batterry_layout.setVisibility(View.GONE);
            dateText.setVisibility(View.GONE);

        } else {
            rl_batterry_layout.setVisibility(View.VISIBLE);
            dateText.setVisibility(View.VISIBLE);

        }

    }


}
