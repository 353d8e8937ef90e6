/*
 * Relative layout that inflates layout_digital_relative2 and shows the hour, the minute and an
 * AM/PM marker. applyColors tints the hour and minute with the stored colour resource and swallows
 * any failure. updateTime writes the current time and lets an exception from a missing view reach
 * the caller.
 */
package com.fenrevo.fancyclockwidgets.classes;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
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

public class DigitalClockRelative2 extends RelativeLayout {
    public BlockerPrefs colorPrefs;
    public Context context;

    public DigitalClockRelative2(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        colorPrefs = new BlockerPrefs(context);
        addView(((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.layout_digital_relative2, null));
    }

    public void applyColors(Activity activity) {
        try {
            TextView hour = findViewById(R.id.digital_hour);
            TextView min = findViewById(R.id.txt_digital_min);
            int colorRes = colorPrefs.getClockColor();

 // API 23 and up resolve the colour through the activity with ContextCompat; the return keeps the
 // older getResources().getColor path for earlier versions only.
 if (Build.VERSION.SDK_INT >= 23) {
                hour.setTextColor(ContextCompat.getColor(activity, colorRes));
                min.setTextColor(ContextCompat.getColor(activity, colorRes));
                return;
            }
            hour.setTextColor(getResources().getColor(colorRes));
            min.setTextColor(getResources().getColor(colorRes));
        } catch (Exception unused) {
        }
    }

    public void updateTime() {
         // Unlike the first relative clock, 12-hour mode uses the padded "hh", so 9 pm shows as
         // 09.
         SimpleDateFormat hourFormat = DateFormat.is24HourFormat(context) ? new SimpleDateFormat("HH",Locale.getDefault()) : new SimpleDateFormat("hh",Locale.getDefault());
         String formattedHour = hourFormat.format(new Date());
         
         SimpleDateFormat minuteFormat = DateFormat.is24HourFormat(context) ? new SimpleDateFormat("mm",Locale.getDefault()) : new SimpleDateFormat("mm",Locale.getDefault());
         String formattedMinute = minuteFormat.format(new Date());
         // The "aa" marker, such as PM, is written even in 24-hour mode, where it sits beside an
         // hour such as 21.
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
