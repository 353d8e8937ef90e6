/*
 * TextView that shows the current time in timeFormat and rewrites it at the start of each
 * wall-clock second while attached. onAttachedToWindow builds a fresh Handler and tick Runnable
 * and runs the Runnable once; each run posts itself again. onDetachedFromWindow sets detached and
 * removes the pending post.
 */
package com.fenrevo.fancyclockwidgets.classes;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import java.util.Calendar;

public class CustomDigitalClock
  extends TextView
{
  public Calendar calendar;
  public Handler handler;
  public Runnable tickRunnable;
  /**
   * Pattern passed to DateFormat.format; "hh:mm" shows 12-hour time with a padded hour. A change
   * made through setFormat shows at the next tick.
   */
  public String timeFormat;

  public boolean detached;
  
  public CustomDigitalClock(Context context, AttributeSet attrs)
  {
        super(context, attrs);
    this.timeFormat = "hh:mm";
    this.detached = false;
    ensureCalendar();
  }

  public final void ensureCalendar()
  {
    if (this.calendar == null)
      this.calendar = Calendar.getInstance();
  }
  
  @Override
  public void onAttachedToWindow()
  {
    detached = false;
    super.onAttachedToWindow();
    this.handler = new Handler();

    tickRunnable = new Runnable() {
      @Override
      public void run() {
          
        // Stops a run that was already dequeued when the view detached.
        if (!detached) {
          calendar.setTimeInMillis(System.currentTimeMillis());
          setText(DateFormat.format(timeFormat, calendar));
          invalidate();

          long uptimeWait = SystemClock.uptimeMillis(); 
          // We post our own Runnable at the start of the next second so the next tick doesn't happen too early
          long timeMod1000 = System.currentTimeMillis() % 1000;
          long waitLonger = 1000 - timeMod1000;
          // postAtTime takes an uptime value, so the wall-clock remainder is added to the current
          // uptime; if currentTimeMillis ends in 250, the next run comes 750 ms later.
          long ticky = uptimeWait + waitLonger;
          Log.d("DigitalClock", ""+ uptimeWait);
          Log.d("DigitalClock", ""+ ticky);
          Log.d("DigitalClock", ""+ calendar.getTimeInMillis());
          handler.postAtTime(tickRunnable, ticky);
        }
      }
    };
    tickRunnable.run();
  }

  @Override
  public void onDetachedFromWindow()
  {
    super.onDetachedFromWindow();
    this.detached = true;
    // A re-attach builds a new tick, so the pending one is dropped here.
    this.handler.removeCallbacks(this.tickRunnable);
 }

  public void setFormat(String format)
  {
    this.timeFormat = format;
    
  }
}
