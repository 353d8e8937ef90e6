/*
 * Lets the user preview four analog clock faces, numbered as styles 4 to 7, pick one and tint
 * every face and the status texts with one of 18 colors. onCreate reads the saved color resource
 * id, style, battery level and user code from BlockerPrefs, tints all four Analog_Clock views, and
 * calls showSelectedClock so only the chosen face is visible. Previous and next wrap the style
 * through 4..7, and ColorAdapter saves each tapped color at once and retints the screen. Apply
 * saves the style and opens ACW_AlwaysHomeActivity, sometimes after an interstitial; Cancel and
 * Back instead write back the color read at open. A bottom banner is loaded through
 * AnalogClockAdLoader, and adView follows the activity's pause, resume and destroy.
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

import app.AnalogClockAdLoader;
import app.prefs.BlockerPrefs;
import app.prefs.ColorIndexMapper;

import com.fenrevo.fancyclockwidgets.ApiAdModels.AppDetail;
import com.fenrevo.fancyclockwidgets.classes.Analog_Clock;
import com.google.android.gms.ads.AdView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ACW_AnalogClockActivity extends AppCompatActivity {

    public TextView cancelButton, applyButton, dateText, batteryText, goodDayText;
    public Analog_Clock firstClock, secondClock, thirdClock, fourthClock;
    public ImageView prevButton, nextButton;
    public ImageView batteryImage;
    public ColorAdapter colorAdapter;
    public BlockerPrefs preferences;
    /**
     * Current style, always 4..7 after onCreate; the prev and next buttons move it and Apply saves
     * it.
     */
    public int selectedStyle = 4;
    /**
     * Color resource id, not an ARGB value, since every use passes it to getColor. It is read from
     * preferences once in onCreate and the color grid never changes it, so it keeps the color from
     * when the screen opened; Cancel and Back write it back to undo grid taps.
     */
    public int selectedColor = -1;

    /**
     * Not assigned in this class; the lifecycle methods below act on it only once something else
     * has set it.
     */
    public AdView adView;
    public FrameLayout adContainer;
    public LinearLayout loaderView;
    public static final int ZERO_VALUE = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because window features cannot be requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_analog_clock);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        LinearLayout linearClock = findViewById(R.id.linear_clock);
        dateText = findViewById(R.id.tv_date);
        batteryImage = findViewById(R.id.imgBattry);
        batteryText = findViewById(R.id.txt_battery);
        preferences = new BlockerPrefs(this);
        preferences = new BlockerPrefs(this);
        firstClock = findViewById(R.id.analog_clock);
        secondClock = findViewById(R.id.analog_clock5);
        thirdClock = findViewById(R.id.analog_clock6);
        fourthClock = findViewById(R.id.analog_clock7);

        // Each face gets its own background, hour, minute and second drawables; the tint loops
        // below reach into these drawables, so this must come before them.
        firstClock.loadDrawables(R.drawable.analog_lock_bg4, R.drawable.analog_lock_hour4, R.drawable.analog_lock_minute4, R.drawable.analog_lock_sec4);
        secondClock.loadDrawables(R.drawable.analog_lock_bg5, R.drawable.analog_lock_hour5, R.drawable.analog_lock_minute5, R.drawable.analog_lock_sec5);
        thirdClock.loadDrawables(R.drawable.analog_lock_bg6, R.drawable.analog_lock_hour6, R.drawable.analog_lock_minute6, R.drawable.analog_lock_sec4);
        fourthClock.loadDrawables(R.drawable.analog_lock_bg7, R.drawable.analog_lock_hour7, R.drawable.analog_lock_minute7, R.drawable.analog_lock_sec7);
        prevButton = findViewById(R.id.ivPrevClock);
        nextButton = findViewById(R.id.ivNextClock);
        cancelButton = findViewById(R.id.txtCancel);
        applyButton = findViewById(R.id.txtApply);
        goodDayText = findViewById(R.id.txtGoodday);
        batteryText.setText(preferences.getBatteryLevel() + "%");
        goodDayText.setText(preferences.getUserCode());

        selectedColor = preferences.getClockColor();

        // Both branches turn the color resource id into an ARGB int for the text views; the older
        // branch uses the Resources call directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            dateText.setTextColor(ContextCompat.getColor(this, selectedColor));
            batteryText.setTextColor(ContextCompat.getColor(this, selectedColor));
            goodDayText.setTextColor(ContextCompat.getColor(this, selectedColor));
        } else {
            dateText.setTextColor(getResources().getColor(selectedColor));
            batteryText.setTextColor(getResources().getColor(selectedColor));
            goodDayText.setTextColor(getResources().getColor(selectedColor));
        }
        batteryImage.setColorFilter(ContextCompat.getColor(this, selectedColor));
        // Opens ACW_DisplayTextlockActivity but, unlike Apply, does not finish this screen, so
        // Back returns here.
        goodDayText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With ads disabled the text screen opens at once and no interstitial is shown or
                // requested.
                if (ACW_MyApp.instance.isAdDisabled()) {
                    startActivity(new Intent(ACW_AnalogClockActivity.this, ACW_DisplayTextlockActivity.class));
                    return;
                }
                ACW_MyApp app = ACW_MyApp.instance;
                // A loaded interstitial is shown first and navigation waits for its callback; with
                // none ready, one is requested for a later tap and navigation happens right away.
                if (app.interstitialAd != null) {
                    app.showInterstitial(ACW_AnalogClockActivity.this, new ACW_MyApp.ProceedCallback() {
                        @Override
                        public void onProceed() {
                            startActivity(new Intent(ACW_AnalogClockActivity.this, ACW_DisplayTextlockActivity.class));
                        }
                    });
                } else {
                    app.loadInterstitial();
                    startActivity(new Intent(ACW_AnalogClockActivity.this, ACW_DisplayTextlockActivity.class));
                }
            }
        });

        // Any saved style other than 4, 5 or 6 becomes 7; for example a stored 0 or 3 opens on the
        // fourth face, so selectedStyle always ends in 4..7.
        if (preferences.getClockStyle() == 4) {
            selectedStyle = 4;
        } else if (preferences.getClockStyle() == 5) {
            selectedStyle = 5;
        } else if (preferences.getClockStyle() == 6) {
            selectedStyle = 6;
        } else {
            selectedStyle = 7;
        }
        // SRC_IN keeps each drawable's alpha and replaces its colors with the tint, so the face
        // and hands keep their shapes in the one chosen color. All 16 drawables are tinted, so a
        // face shown later by prev or next already has the color.
        firstClock.backgroundDrawable.setColorFilter(ContextCompat.getColor(this, selectedColor), PorterDuff.Mode.SRC_IN);
        firstClock.hourHandDrawable.setColorFilter(ContextCompat.getColor(this, selectedColor), PorterDuff.Mode.SRC_IN);
        firstClock.minuteHandDrawable.setColorFilter(ContextCompat.getColor(this, selectedColor), PorterDuff.Mode.SRC_IN);
        firstClock.secondHandDrawable.setColorFilter(ContextCompat.getColor(this, selectedColor), PorterDuff.Mode.SRC_IN);
        secondClock.backgroundDrawable.setColorFilter(ContextCompat.getColor(this, selectedColor), PorterDuff.Mode.SRC_IN);
        secondClock.hourHandDrawable.setColorFilter(ContextCompat.getColor(this, selectedColor), PorterDuff.Mode.SRC_IN);
        secondClock.minuteHandDrawable.setColorFilter(ContextCompat.getColor(this, selectedColor), PorterDuff.Mode.SRC_IN);
        secondClock.secondHandDrawable.setColorFilter(ContextCompat.getColor(this, selectedColor), PorterDuff.Mode.SRC_IN);
        thirdClock.backgroundDrawable.setColorFilter(ContextCompat.getColor(this, selectedColor), PorterDuff.Mode.SRC_IN);
        thirdClock.hourHandDrawable.setColorFilter(ContextCompat.getColor(this, selectedColor), PorterDuff.Mode.SRC_IN);
        thirdClock.minuteHandDrawable.setColorFilter(ContextCompat.getColor(this, selectedColor), PorterDuff.Mode.SRC_IN);
        thirdClock.secondHandDrawable.setColorFilter(ContextCompat.getColor(this, selectedColor), PorterDuff.Mode.SRC_IN);
        fourthClock.backgroundDrawable.setColorFilter(ContextCompat.getColor(this, selectedColor), PorterDuff.Mode.SRC_IN);
        fourthClock.hourHandDrawable.setColorFilter(ContextCompat.getColor(this, selectedColor), PorterDuff.Mode.SRC_IN);
        fourthClock.minuteHandDrawable.setColorFilter(ContextCompat.getColor(this, selectedColor), PorterDuff.Mode.SRC_IN);
        fourthClock.secondHandDrawable.setColorFilter(ContextCompat.getColor(this, selectedColor), PorterDuff.Mode.SRC_IN);
        showSelectedClock();
        // 18 cells; each position 0..17 is turned into a color resource id by ColorIndexMapper
        // inside the adapter.
        colorAdapter = new ColorAdapter(18);
        GridView gridView = findViewById(R.id.gv_color);
        gridView.setAdapter(colorAdapter);
        // Both formatters use the default locale. With day 5, "dd" gives "05" and "EE" a short
        // weekday such as "Mon", so the text reads like "Mon,05 " plus the full month name, with
        // no space after the comma.
        DateFormat dateFormat = new SimpleDateFormat("dd MMMM");
        Date date = Calendar.getInstance().getTime();
        String uDate = dateFormat.format(date);
        SimpleDateFormat sdf = new SimpleDateFormat("EE");
        Date d = new Date();
        String dayOfTheWeek = sdf.format(d);
        dateText.setText(dayOfTheWeek + "," +uDate);

        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Steps back with wraparound: 5 becomes 4, and 4 becomes 7.
                selectedStyle = (selectedStyle <= 4) ? 7 : selectedStyle -1;
                showSelectedClock();
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Steps forward with wraparound: 6 becomes 7, and 7 becomes 4.
                selectedStyle = (selectedStyle >= 7) ? 4 : selectedStyle +1;
                showSelectedClock();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Restores the color from when the screen opened, undoing grid taps that already
                // saved another color; the style is not saved.
                preferences.setClockColor(selectedColor);
                startActivity(new Intent(ACW_AnalogClockActivity.this, ACW_AlwaysHomeActivity.class));
                // Zero animation resources turn off the transition for this switch.
                overridePendingTransition(0, 0);
                finish();
            }
        });

        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saved before any ad branch, so the style is stored whichever way navigation
                // goes; the color was already saved by the grid tap.
                preferences.setClockStyle(selectedStyle);
                if (ACW_MyApp.instance.isAdDisabled()) {
                    startActivity(new Intent(ACW_AnalogClockActivity.this, ACW_AlwaysHomeActivity.class));
                    overridePendingTransition(0, 0);
                    finish();
                    return;
                }
                ACW_MyApp app = ACW_MyApp.instance;
                // Same interstitial handling as the greeting text, but every path also finishes
                // this screen after opening ACW_AlwaysHomeActivity.
                if (app.interstitialAd != null) {
                    app.showInterstitial(ACW_AnalogClockActivity.this, new ACW_MyApp.ProceedCallback() {
                        @Override
                        public void onProceed() {
                            startActivity(new Intent(ACW_AnalogClockActivity.this, ACW_AlwaysHomeActivity.class));
                            overridePendingTransition(0, 0);
                            finish();
                        }
                    });
                } else {
                    app.loadInterstitial();
                    startActivity(new Intent(ACW_AnalogClockActivity.this, ACW_AlwaysHomeActivity.class));
                    overridePendingTransition(0, 0);
                    finish();
                }
            }
        });

        RelativeLayout bottomBannerLayout = (RelativeLayout) findViewById(R.id.bottom_banner_layout);
        adContainer = findViewById(R.id.ad_view_container);

        // INVISIBLE rather than GONE keeps the banner area's space in the layout while hiding it.
        if (ACW_MyApp.instance.isBannerHidden()) {
            bottomBannerLayout.setVisibility(View.INVISIBLE);
        } else {
            AppDetail app = ACW_MyApp.instance.getAppDetail();
            // A banner is shown only when there is a non-empty banner unit id.
            if (app == null || app.getBannerAdId() == null || TextUtils.isEmpty(app.getBannerAdId())) {
                bottomBannerLayout.setVisibility(View.INVISIBLE);
            } else {
                bottomBannerLayout.setVisibility(View.VISIBLE);
                // Inflated with attachToRoot false so the container's layout params apply, then
                // added by hand as a placeholder while the ad loads.
                loaderView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.loaderbanner_dialog, adContainer, false);
                adContainer.addView(loaderView);
                adContainer.setBackgroundResource(R.drawable.bg_applist);
                // post puts the loader on the UI thread's queue, so it runs after onCreate has
                // returned.
                adContainer.post(new AnalogClockAdLoader(this));
            }
        }
    }

    /**
     * Back restores the color from when the screen opened, as Cancel does, and returns to the
     * always-on screen without a transition. The style is not saved.
     */
    @Override
    public void onBackPressed() {
        preferences.setClockColor(selectedColor);
        startActivity(new Intent(this, ACW_AlwaysHomeActivity.class));
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Called before the activity is destroyed.
     */
    @Override
    public void onDestroy() {
        // Destroy the AdView.
        if (adView != null) {
            // Releases the AdView before the activity goes away.
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Called when leaving the activity.
     */
    @Override
    public void onPause() {
        // The ad is paused before the superclass call and resumed after it, so it runs only while
        // the activity is in the foreground.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    /**
     * Called when returning to the activity.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }
    /**
     * Grid adapter for the 18 color swatches. A tap writes the color to preferences at once and
     * retints this activity's clocks, battery icon and texts, and each cell's check mark follows
     * the saved color.
     */
    public class ColorAdapter extends BaseAdapter {
        public LayoutInflater inflater = null;
        public int count;
        public ColorIndexMapper colorMapper;
        public BlockerPrefs preferences;
        /**
         * Builds its own ColorIndexMapper and BlockerPrefs; the BlockerPrefs uses the activity as
         * context, so it reads the same saved color as the activity's instance.
         */
        public ColorAdapter(int count) {

            new Analog_Clock(ACW_AnalogClockActivity.this);
            colorMapper = new ColorIndexMapper();
            preferences = new BlockerPrefs(ACW_AnalogClockActivity.this);
            this.count = count;
            inflater = (LayoutInflater)ACW_AnalogClockActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        @Override
        public int getCount() {

            return count;
        }
        @Override
        public Object getItem(int position) {

            return null;
        }
        @Override
        public long getItemId(int position) {

            return position;
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // A new cell is inflated on each call and convertView is not reused, so every cell
            // starts fresh and its check mark is set below from the saved color.
            ViewHolder viewHolder = new ViewHolder();
            View vi = inflater.inflate(R.layout.item_colors, null);
            viewHolder.colorView = (ImageView) vi.findViewById(R.id.iv_fontstyle);
            viewHolder.checkMark = (ImageView) vi.findViewById(R.id.iv_fontstyle_o);
            viewHolder.colorView.setColorFilter(ContextCompat.getColor(ACW_AnalogClockActivity.this, colorMapper.colorForIndex(position)), PorterDuff.Mode.SRC_IN);
            viewHolder.colorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Saved before the retint, and the retint reads the color back through the
                    // activity's preferences rather than using the mapped id directly.
                    preferences.setClockColor(colorMapper.colorForIndex(position));
                    // Hides every check mark the grid holds now before showing the tapped one. 8
                    // is View.GONE.
                    for (int i = 0; i < parent.getChildCount(); i++) {
                        ((ImageView) parent.getChildAt(i).findViewById(R.id.iv_fontstyle_o)).setVisibility(View.GONE);
                    }
                    // Only cells the grid holds now were cleared above; cells built later get
                    // their check mark from the saved color comparison below, so the whole grid
                    // stays consistent.
                    viewHolder.checkMark.setVisibility(View.VISIBLE);
                    int color = ACW_AnalogClockActivity.this.preferences.getClockColor();
                    batteryImage.setColorFilter(ContextCompat.getColor(ACW_AnalogClockActivity.this, color), PorterDuff.Mode.SRC_IN);
                    firstClock.backgroundDrawable.setColorFilter(ContextCompat.getColor(ACW_AnalogClockActivity.this, color), PorterDuff.Mode.SRC_IN);
                    firstClock.hourHandDrawable.setColorFilter(ContextCompat.getColor(ACW_AnalogClockActivity.this, color), PorterDuff.Mode.SRC_IN);
                    firstClock.minuteHandDrawable.setColorFilter(ContextCompat.getColor(ACW_AnalogClockActivity.this, color), PorterDuff.Mode.SRC_IN);
                    firstClock.secondHandDrawable.setColorFilter(ContextCompat.getColor(ACW_AnalogClockActivity.this, color), PorterDuff.Mode.SRC_IN);
                    secondClock.backgroundDrawable.setColorFilter(ContextCompat.getColor(ACW_AnalogClockActivity.this, color), PorterDuff.Mode.SRC_IN);
                    secondClock.hourHandDrawable.setColorFilter(ContextCompat.getColor(ACW_AnalogClockActivity.this, color), PorterDuff.Mode.SRC_IN);
                    secondClock.minuteHandDrawable.setColorFilter(ContextCompat.getColor(ACW_AnalogClockActivity.this, color), PorterDuff.Mode.SRC_IN);
                    secondClock.secondHandDrawable.setColorFilter(ContextCompat.getColor(ACW_AnalogClockActivity.this, color), PorterDuff.Mode.SRC_IN);
                    thirdClock.backgroundDrawable.setColorFilter(ContextCompat.getColor(ACW_AnalogClockActivity.this, color), PorterDuff.Mode.SRC_IN);
                    thirdClock.hourHandDrawable.setColorFilter(ContextCompat.getColor(ACW_AnalogClockActivity.this, color), PorterDuff.Mode.SRC_IN);
                    thirdClock.minuteHandDrawable.setColorFilter(ContextCompat.getColor(ACW_AnalogClockActivity.this, color), PorterDuff.Mode.SRC_IN);
                    thirdClock.secondHandDrawable.setColorFilter(ContextCompat.getColor(ACW_AnalogClockActivity.this, color), PorterDuff.Mode.SRC_IN);
                    fourthClock.backgroundDrawable.setColorFilter(ContextCompat.getColor(ACW_AnalogClockActivity.this, color), PorterDuff.Mode.SRC_IN);
                    fourthClock.hourHandDrawable.setColorFilter(ContextCompat.getColor(ACW_AnalogClockActivity.this, color), PorterDuff.Mode.SRC_IN);
                    fourthClock.minuteHandDrawable.setColorFilter(ContextCompat.getColor(ACW_AnalogClockActivity.this, color), PorterDuff.Mode.SRC_IN);
                    fourthClock.secondHandDrawable.setColorFilter(ContextCompat.getColor(ACW_AnalogClockActivity.this, color), PorterDuff.Mode.SRC_IN);

                    // Same version split as in onCreate, turning the saved resource id into ARGB
                    // for the texts.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        dateText.setTextColor(ContextCompat.getColor(ACW_AnalogClockActivity.this, color));
                        batteryText.setTextColor(ContextCompat.getColor(ACW_AnalogClockActivity.this, color));
                        goodDayText.setTextColor(ContextCompat.getColor(ACW_AnalogClockActivity.this, color));
                    } else {
                        dateText.setTextColor(getResources().getColor(color));
                        batteryText.setTextColor(getResources().getColor(color));
                        goodDayText.setTextColor(getResources().getColor(color));
                    }
                }
            });
            ImageView imageView = viewHolder.checkMark;
            int i;
            // Compares resource ids: 0 is View.VISIBLE and 8 is View.GONE. Every cell whose mapped
            // id equals the saved color shows a check, and if the saved color matches no index, no
            // check is shown.
            if (colorMapper.colorForIndex(position) == preferences.getClockColor()) {
                i = 0;
            } else {
                i = 8;
            }
            imageView.setVisibility(i);
            return vi;
        }
        /**
         * Holds the two image views of one cell for the current getView call, including the click
         * listener it creates; it is not kept on the view.
         */
        public class ViewHolder {
            public ImageView checkMark;
            public ImageView colorView;

        }
    }

    /**
     * Shows only the face matching selectedStyle and hides the other three. Values outside 4..7
     * fall to default and change nothing, but onCreate and the prev and next buttons always keep
     * the value in that range.
     */
    public void showSelectedClock() {

        switch (selectedStyle) {
            case 4:
                thirdClock.setVisibility(View.GONE);
                secondClock.setVisibility(View.GONE);
                fourthClock.setVisibility(View.GONE);
                firstClock.setVisibility(View.VISIBLE);
                return;
            case 5:
                firstClock.setVisibility(View.GONE);
                thirdClock.setVisibility(View.GONE);
                fourthClock.setVisibility(View.GONE);
                secondClock.setVisibility(View.VISIBLE);
                return;
            case 6:
                firstClock.setVisibility(View.GONE);
                secondClock.setVisibility(View.GONE);
                fourthClock.setVisibility(View.GONE);
                thirdClock.setVisibility(View.VISIBLE);
                return;
            case 7:
                firstClock.setVisibility(View.GONE);
                secondClock.setVisibility(View.GONE);
                thirdClock.setVisibility(View.GONE);
                fourthClock.setVisibility(View.VISIBLE);
                return;
            default:
        }
    }
}
