/*
 * Relative layout that inflates layout_digital_relative1 as its child and fills its date, hour,
 * minute, battery text and battery icon views. applyColors tints those views with the colour
 * resource stored in prefs, updateTime writes the current hour and minute, and setBatteryText
 * writes a string from the caller. Each method looks its views up by id on every call and catches
 * its own exceptions, so a missing view ends only that call.
 */
package com.fenrevo.fancyclockwidgets.classes;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Build;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.prefs.BlockerPrefs;

import com.fenrevo.fancyclockwidgets.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DigitalClockRelative1 extends RelativeLayout {
    public BlockerPrefs colorPrefs;
    public Context context;

    public DigitalClockRelative1(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        colorPrefs = new BlockerPrefs(context);
        // No parent is passed to inflate, so the layout root's own layout_ attributes are not
        // applied and addView gives the child default parameters.
        addView(((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.layout_digital_relative1, null));
    }

    public void applyColors(Activity activity) {
        try {
            TextView date = findViewById(R.id.txt_digital_date);
            TextView hour = findViewById(R.id.digital_hour);
            TextView min = findViewById(R.id.txt_digital_min);
            TextView batteryText = findViewById(R.id.txt_batterys7);
            ImageView batteryImage = findViewById(R.id.imgBattry);
            // getClockColor is used as a colour resource id. Any exception, such as a missing view or
            // an invalid id, is swallowed, and views coloured before the failure keep their
            // colour.
            int colorRes = colorPrefs.getClockColor();
          
// The icon uses MULTIPLY, which scales its existing pixel colours by the chosen colour instead of
// replacing them. This line runs on every API level.
batteryImage.setColorFilter(ContextCompat.getColor(activity, colorRes), PorterDuff.Mode.MULTIPLY);

 // From API 23 the colour is resolved through the activity, and the early return skips the older
 // Resources.getColor path.
 if (Build.VERSION.SDK_INT >= 23) {
                date.setTextColor(ContextCompat.getColor(activity, colorRes));
                hour.setTextColor(ContextCompat.getColor(activity, colorRes));
                min.setTextColor(ContextCompat.getColor(activity, colorRes));
                batteryText.setTextColor(ContextCompat.getColor(activity, colorRes));
                return;
            }
            date.setTextColor(getResources().getColor(colorRes));
            hour.setTextColor(getResources().getColor(colorRes));
            min.setTextColor(getResources().getColor(colorRes));
            batteryText.setTextColor(getResources().getColor(colorRes));
        } catch (Exception unused) {
        }
    }

    public void updateTime() {
        try {
                     // 24-hour mode uses "HH" (21 at 9 pm, 09 in the morning); otherwise "h" gives
                     // an unpadded hour such as 9. Minutes are "mm" in both branches.
                     SimpleDateFormat hourFormat = DateFormat.is24HourFormat(context) ? new SimpleDateFormat("HH",Locale.getDefault()) : new SimpleDateFormat("h",Locale.getDefault());
                  String formattedHour = hourFormat.format(new Date());
                  
                  SimpleDateFormat minuteFormat = DateFormat.is24HourFormat(context) ? new SimpleDateFormat("mm",Locale.getDefault()) : new SimpleDateFormat("mm",Locale.getDefault());
                  String formattedMinute = minuteFormat.format(new Date());

            
            
            TextView textView = findViewById(R.id.digital_hour);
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

    /**
     * A missing view, or one that is not a TextView, throws inside the try, and the string is
     * dropped without notice.
     */
    public void setBatteryText(String str) {
        try {
            ((TextView) findViewById(R.id.txt_batterys7)).setText(str);
        } catch (Exception unused) {
        }
    }
}
