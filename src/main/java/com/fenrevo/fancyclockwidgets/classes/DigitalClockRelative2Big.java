/*
 * Larger variant of the second relative clock, which inflates layout_digital_relative2big.
 * InitClock colours the hour and minute views and then calls updateTime to fill the hour, the
 * minute and the AM/PM marker. updateTime finds each view by id on every call and throws to the
 * caller if one is missing.
 */
package com.fenrevo.fancyclockwidgets.classes;

import android.app.Activity;
import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.prefs.BlockerPrefs;

import com.fenrevo.fancyclockwidgets.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DigitalClockRelative2Big extends RelativeLayout {
    public BlockerPrefs colorPrefs;
    public Context context;

    public DigitalClockRelative2Big(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        colorPrefs = new BlockerPrefs(context);
        addView(((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.layout_digital_relative2big, null));
    }

    /**
     * Colours the hour and minute from the stored colour resource, as DigitalClockRelative2.applyColors
     * does, then shows the current time.
     */
    public void InitClock(Context context, Activity activity) {
        try {
            // One colour lookup through the activity serves both views, with no API-level branch;
            // a failure leaves the remaining views uncoloured.
            int color = ContextCompat.getColor(activity, colorPrefs.getClockColor());
            ((TextView) findViewById(R.id.digital_hour)).setTextColor(color);
            ((TextView) findViewById(R.id.txt_digital_min)).setTextColor(color);
        } catch (Exception unused) {
        }
        // This call runs after the try block, so the time is written whether or not colouring
        // succeeded; an exception from updateTime propagates out of InitClock.
        updateTime();
    }

    public void updateTime() {
         // 24-hour mode gives "HH" (21 at 9 pm); otherwise "hh" gives 09, and the "aa" format
         // below adds a marker such as PM.
         SimpleDateFormat hourFormat = DateFormat.is24HourFormat(context) ? new SimpleDateFormat("HH",Locale.getDefault()) : new SimpleDateFormat("hh",Locale.getDefault());
         String formattedHour = hourFormat.format(new Date());
         
         SimpleDateFormat minuteFormat = DateFormat.is24HourFormat(context) ? new SimpleDateFormat("mm",Locale.getDefault()) : new SimpleDateFormat("mm",Locale.getDefault());
         String formattedMinute = minuteFormat.format(new Date());
         SimpleDateFormat dayFormat = new SimpleDateFormat("aa",Locale.getDefault());
         String formattedAmPm = dayFormat.format(new Date());
         
         TextView textView = findViewById(R.id.digital_hour);
         textView.setText(formattedHour);

         TextView textView2 = findViewById(R.id.txt_digital_min);
         textView2.setText(formattedMinute);

         TextView textView3 = findViewById(R.id.txt_digital_day);
         textView3.setText(formattedAmPm);

    }
}
