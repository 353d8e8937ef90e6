/*
 * Shows exactly one of several clock views inside a given layout, chosen by an integer style from
 * 0 to 7, and prepares that view. The relative digital clock gets a two-line date, the custom
 * digital clock gets the stored text color, the second custom digital clock gets a text size, and
 * the analog clock gets one of four drawable sets. Each branch first hides the competing views by
 * id, then looks up its own view, keeps it in a public field and makes it visible. A style outside
 * 0 to 7 leaves the layout unchanged.
 */
package app.clock;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.prefs.BlockerPrefs;
import util.AdUtils;

import com.fenrevo.fancyclockwidgets.R;
import com.fenrevo.fancyclockwidgets.classes.Analog_Clock;
import com.fenrevo.fancyclockwidgets.classes.CustomDigitalClock;
import com.fenrevo.fancyclockwidgets.classes.DigitalClockRelative1;
import com.fenrevo.fancyclockwidgets.classes.DigitalClockRelative2;

import java.util.Calendar;

/**
 * Each field holds a view found by the last call that looked it up, and only the branches that use
 * a view assign it. A field can still point at a view from an earlier call, or be null if no
 * branch has set it yet.
 */
public class ClockStyleApplier {
    public Analog_Clock Clock_AnalogClock;
    public CustomDigitalClock Clock_CustomDigitalClock;
    public DigitalClockRelative1 Clock_DigitalClockRelative1;
    public DigitalClockRelative2 Clock_NewDigitalS8Clock;
    /**
     * Replaced with a fresh instance on every call; only style 2 reads it.
     */
    public BlockerPrefs blockerPrefs;

    /**
     * The separate if blocks act like a switch: style is compared with distinct constants, so at
     * most one branch runs. Visibility 8 is View.GONE and 0 is View.VISIBLE. The layout must
     * contain every id a branch looks up, with views of the cast types. Otherwise findViewById
     * returns null and the next call throws, or the cast throws ClassCastException.
     */
    public void applyClockStyle(int style, LinearLayout layout, Context context, Activity activity) {
        this.blockerPrefs = new BlockerPrefs(context);
        if (style == 0) {
            // Each AdUtils.setVisibilities call passes two id and visibility pairs. Here
            // analog_clock and rel_digi_col are both set to 8.
            AdUtils.setVisibilities(layout, R.id.analog_clock, 8, R.id.rel_digi_col, 8);
            layout.findViewById(R.id.DigitalClock01).setVisibility(8);
            this.Clock_NewDigitalS8Clock = (DigitalClockRelative2) layout.findViewById(R.id.new_digital_S8clock);
            this.Clock_NewDigitalS8Clock.setVisibility(8);
            this.Clock_DigitalClockRelative1 = (DigitalClockRelative1) layout.findViewById(R.id.new_digital_clock);
            this.Clock_DigitalClockRelative1.setVisibility(0);
            // The date text is two formatDateTime results for the current moment, each with its
            // own flag set, joined by a newline so they show on two lines of txt_digital_date.
            StringBuilder dateText = new StringBuilder();
            dateText.append(DateUtils.formatDateTime(context, Calendar.getInstance().getTime().getTime(), 32770));
            dateText.append("\n");
            dateText.append(DateUtils.formatDateTime(context, Calendar.getInstance().getTime().getTime(), 65560));
            ((TextView) this.Clock_DigitalClockRelative1.findViewById(R.id.txt_digital_date)).setText(dateText.toString());
            this.Clock_DigitalClockRelative1.updateTime();
        }
        if (style == 1) {
            // Style 1 uses two calls to hide all four other views, so only new_digital_S8clock is
            // left visible.
            AdUtils.setVisibilities(layout, R.id.new_digital_clock, 8, R.id.rel_digi_col, 8);
            AdUtils.setVisibilities(layout, R.id.analog_clock, 8, R.id.DigitalClock01, 8);
            this.Clock_NewDigitalS8Clock = (DigitalClockRelative2) layout.findViewById(R.id.new_digital_S8clock);
            this.Clock_NewDigitalS8Clock.setVisibility(0);
            this.Clock_NewDigitalS8Clock.updateTime();
        }
        if (style == 2) {
            AdUtils.setVisibilities(layout, R.id.new_digital_clock, 8, R.id.rel_digi_col, 8);
            layout.findViewById(R.id.analog_clock).setVisibility(8);
            this.Clock_NewDigitalS8Clock = (DigitalClockRelative2) layout.findViewById(R.id.new_digital_S8clock);
            this.Clock_NewDigitalS8Clock.setVisibility(8);
            this.Clock_DigitalClockRelative1 = (DigitalClockRelative1) layout.findViewById(R.id.new_digital_clock);
            this.Clock_DigitalClockRelative1.setVisibility(8);
            this.Clock_CustomDigitalClock = (CustomDigitalClock) layout.findViewById(R.id.DigitalClock01);
            this.Clock_CustomDigitalClock.setVisibility(0);
            // getClockColor holds a color resource id; the branch below turns it into an actual color,
            // and that call sets the final text color.
            this.Clock_CustomDigitalClock.setTextColor(this.blockerPrefs.getClockColor());
            // ContextCompat.getColor resolves the resource id against the activity on API 23 and
            // above, and older versions use Resources.getColor(int). Both throw
            // Resources.NotFoundException if the stored int is not a valid color resource id.
            if (Build.VERSION.SDK_INT >= 23) {
                this.Clock_CustomDigitalClock.setTextColor(ContextCompat.getColor(activity, this.blockerPrefs.getClockColor()));
            } else {
                this.Clock_CustomDigitalClock.setTextColor(activity.getResources().getColor(this.blockerPrefs.getClockColor()));
            }
        }
        if (style == 3) {
            AdUtils.setVisibilities(layout, R.id.DigitalClock01, 8, R.id.new_digital_clock, 8);
            // Style 3 is the only branch that sets rel_digi_col to 0 (visible). It hides
            // DigitalClock01, new_digital_clock, analog_clock and the S8 clock. For
            // digitalClock_show2 it sets only the text size.
            AdUtils.setVisibilities(layout, R.id.rel_digi_col, 0, R.id.analog_clock, 8);
            this.Clock_NewDigitalS8Clock = (DigitalClockRelative2) layout.findViewById(R.id.new_digital_S8clock);
            this.Clock_NewDigitalS8Clock.setVisibility(8);
            this.Clock_DigitalClockRelative1 = (DigitalClockRelative1) layout.findViewById(R.id.new_digital_clock);
            this.Clock_DigitalClockRelative1.setVisibility(8);
            this.Clock_CustomDigitalClock = (CustomDigitalClock) layout.findViewById(R.id.digitalClock_show2);
            // getDimensionPixelSize already returns pixels, so the size is passed with
            // COMPLEX_UNIT_PX and is not scaled by density a second time.
            this.Clock_CustomDigitalClock.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen._15sdp));
        }
        if (style == 4) {
            // Styles 4 to 7 share the same analog_clock view and differ only in the four drawable
            // resources passed to loadDrawables before the view is shown.
            AdUtils.setVisibilities(layout, R.id.new_digital_clock, 8, R.id.rel_digi_col, 8);
            layout.findViewById(R.id.DigitalClock01).setVisibility(8);
            this.Clock_AnalogClock = (Analog_Clock) layout.findViewById(R.id.analog_clock);
            this.Clock_AnalogClock.loadDrawables(R.drawable.analog_lock_bg4, R.drawable.analog_lock_hour4, R.drawable.analog_lock_minute4, R.drawable.analog_lock_sec4);
            this.Clock_AnalogClock.setVisibility(0);
        }
        if (style == 5) {
            AdUtils.setVisibilities(layout, R.id.new_digital_clock, 8, R.id.rel_digi_col, 8);
            layout.findViewById(R.id.DigitalClock01).setVisibility(8);
            this.Clock_AnalogClock = (Analog_Clock) layout.findViewById(R.id.analog_clock);
            this.Clock_AnalogClock.loadDrawables(R.drawable.analog_lock_bg5, R.drawable.analog_lock_hour5, R.drawable.analog_lock_minute5, R.drawable.analog_lock_sec5);
            this.Clock_AnalogClock.setVisibility(0);
        }
        if (style == 6) {
            AdUtils.setVisibilities(layout, R.id.new_digital_clock, 8, R.id.rel_digi_col, 8);
            layout.findViewById(R.id.DigitalClock01).setVisibility(8);
            this.Clock_AnalogClock = (Analog_Clock) layout.findViewById(R.id.analog_clock);
            this.Clock_AnalogClock.loadDrawables(R.drawable.analog_lock_bg6, R.drawable.analog_lock_hour6, R.drawable.analog_lock_minute6, R.drawable.analog_lock_sec4);
            this.Clock_AnalogClock.setVisibility(0);
        }
        if (style == 7) {
            AdUtils.setVisibilities(layout, R.id.new_digital_clock, 8, R.id.rel_digi_col, 8);
            layout.findViewById(R.id.DigitalClock01).setVisibility(8);
            this.Clock_AnalogClock = (Analog_Clock) layout.findViewById(R.id.analog_clock);
            this.Clock_AnalogClock.loadDrawables(R.drawable.analog_lock_bg7, R.drawable.analog_lock_hour7, R.drawable.analog_lock_minute7, R.drawable.analog_lock_sec7);
            this.Clock_AnalogClock.setVisibility(0);
        }
    }
}
