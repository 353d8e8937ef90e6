/*
 * Larger variant of the first relative clock, which inflates layout_digital_relative1big as its
 * child. InitClock colours the text views and then fills the hour and minute. updateTime and
 * setBatteryText look views up by id on each call and catch their own exceptions, so a missing
 * view ends just that call.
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

public class DigitalClockRelative1Big extends RelativeLayout {
    public BlockerPrefs colorPrefs;
    public Context context;

    public DigitalClockRelative1Big(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        colorPrefs = new BlockerPrefs(context);
        addView(((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.layout_digital_relative1big, null));
    }

    /**
     * Colours the clock from the stored colour resource, as DigitalClockRelative1.applyColors does,
     * then shows the current time.
     */
    public void InitClock(Context context, Activity activity) {
        try {
            // The colour resource is resolved once and shared by all four text views; a failure
            // stops the colouring at the view where it happened.
            int color = ContextCompat.getColor(activity, colorPrefs.getClockColor());
            ((TextView) findViewById(R.id.txt_digital_date)).setTextColor(color);
            ((TextView) findViewById(R.id.digital_hour)).setTextColor(color);
            ((TextView) findViewById(R.id.txt_digital_min)).setTextColor(color);
            ((TextView) findViewById(R.id.txt_batterys7)).setTextColor(color);
        } catch (Exception unused) {
        }
        // This call sits outside the try, so the time is shown even when colouring failed.
        updateTime();
    }

    public void updateTime() {
        try {
                     // The hour is "HH" in 24-hour mode and the unpadded "h" otherwise, so 9 pm
                     // shows as 21 or as 9.
                     SimpleDateFormat hourFormat = DateFormat.is24HourFormat(context) ? new SimpleDateFormat("HH",Locale.getDefault()) : new SimpleDateFormat("h",Locale.getDefault());
                  String formattedHour = hourFormat.format(new Date());
                  
                  SimpleDateFormat minuteFormat = DateFormat.is24HourFormat(context) ? new SimpleDateFormat("mm",Locale.getDefault()) : new SimpleDateFormat("mm",Locale.getDefault());
                  String formattedMinute = minuteFormat.format(new Date());

            
            
            TextView textView = findViewById(R.id.digital_hour);
            // The null checks skip a missing hour or minute view without throwing.
            if (textView != null) {
                textView.setText(formattedHour);
            }

            TextView textView2 = findViewById(R.id.txt_digital_min);
            if (textView2 != null) {
                textView2.setText(formattedMinute);
            }


        } catch (Exception e) {
          e.printStackTrace();  
        }
    }

    public void setBatteryText(String str) {
        try {
            ((TextView) findViewById(R.id.txt_batterys7)).setText(str);
        } catch (Exception unused) {
        }
    }
}
