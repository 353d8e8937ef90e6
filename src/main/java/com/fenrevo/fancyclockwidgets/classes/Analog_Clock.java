/*
 * Draws an analog clock. updateTime recomputes the hour and minute hands; it runs on attach and on
 * each time broadcast that timeReceiver gets. TickTimer moves only the second hand, once a second.
 * Both paths write angle fields, set a dirty flag (needsLayout or secondDirty) and invalidate;
 * onDraw reads and clears the flags, recomputes drawable bounds where flagged, and paints the
 * background and the hands. The receiver and timer are started in onAttachedToWindow and stopped
 * in onDetachedFromWindow, and the three-argument constructor sets context before calling
 * loadDrawables, which reads it.
 */
package com.fenrevo.fancyclockwidgets.classes;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.format.Time;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.content.ContextCompat;

import app.prefs.BlockerPrefs;

import com.fenrevo.fancyclockwidgets.R;

import java.util.TimeZone;

/**
 * Analog clock view. It draws a background and three hands, all rotated about (250, 250) of a
 * 500-pixel box that is fitted and centred in the view, and tints every drawable with the colour
 * stored in prefs. The RemoteView annotation lets it be
 * inflated inside a RemoteViews.
 */
@RemoteViews.RemoteView
public class Analog_Clock
  extends View
{
  /**
   * Supplies the colour resource applied to every drawable; it is created in loadDrawables rather
   * than in the constructor.
   */
  public BlockerPrefs colorPrefs;
  public Context context;
  /**
   * Hour of day plus the minute fraction, from 0 up to under 24. onDraw divides it by 12, so 15:30
   * gives 15.5 / 12 * 360 = 465 degrees, the same position as 3:30.
   */
  public float hourAngle;
  public Drawable hourHandDrawable;
  public Drawable backgroundDrawable;
  public Drawable minuteHandDrawable;
  public Drawable secondHandDrawable;
  /**
   * Set by updateTime and onSizeChanged. onDraw clears it and recomputes the background, hour and
   * minute bounds only on frames where it was set.
   */
  public boolean needsLayout;
  /**
   * Minutes plus the second fraction at the last updateTime call; 30 min 30 s gives 30.5, which
   * onDraw turns into 183 degrees. The per-second timer does not refresh it, so the minute hand
   * moves only when updateTime runs.
   */
  public float minuteAngle;
  /**
   * Already in degrees: second * 6, so 15 s gives 90.
   */
  public float secondAngle;

  public static final int defaultOffset = 0;
 
  /**
   * Set by each timer tick so that onDraw recomputes the second hand's bounds.
   */
  public boolean secondDirty;

  public Time time;
  /**
   * Preferred size in pixels, which onMeasure scales down when the measure spec is smaller.
   */
  public int baseWidth;
  public int baseHeight;

  public Analog_Clock.TickTimer tickTimer = new Analog_Clock.TickTimer(10000L, 1000L); // would timeout in 10 seconds, but never fire until it starts
  /**
   * Bound to the thread that constructs the view; the receiver's callbacks are delivered through
   * it.
   */
  public Handler handler = new Handler();
  
  /**
   * Keeps the receiver from being registered twice, and from being unregistered when it was never
   * registered.
   */
  public boolean isReceiverRegistered;
    public Analog_Clock(Context context)
  {
    super(context);

        }

  public Analog_Clock(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }
  
  public Analog_Clock(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);

         // Must be assigned before loadDrawables, which reads this field for the prefs and for
         // every resource lookup.
         this.context = context;
    loadDrawables(R.drawable.analog_lock_bg4 , R.drawable.analog_lock_hour4, R.drawable.analog_lock_minute4, R.drawable.analog_lock_sec4);
    this.time = new Time();
    this.baseWidth = 550;
    this.baseHeight = 550;
        }
  
 
  public final void updateTime()
  {
    this.time.setToNow();
    // minuteAngle is assigned inside the expression and then reused: at 15:30:30 it becomes 30.5,
    // and hourAngle becomes 15 + 30.5 / 60 = 15.508.
    this.hourAngle = (this.time.hour + (this.minuteAngle = (this.time.minute + this.time.second / 60.0F)) / 60.0F);
    this.needsLayout = true;
  }

  public void loadDrawables(int backgroundRes, int hourRes, int minuteRes, int secondRes) {
      
      colorPrefs = new BlockerPrefs(context);
        this.backgroundDrawable = ContextCompat.getDrawable(context, backgroundRes);
        
      this.hourHandDrawable = ContextCompat.getDrawable(context, hourRes);
    this.minuteHandDrawable = ContextCompat.getDrawable(context, minuteRes);
    this.secondHandDrawable = ContextCompat.getDrawable(context, secondRes);
    // The value from getClockColor is used as a colour resource id. SRC_IN keeps each drawable's shape
    // and fills it with that single colour.
    int colorRes = colorPrefs.getClockColor();
    backgroundDrawable.setColorFilter(ContextCompat.getColor(context, colorRes), PorterDuff.Mode.SRC_IN);
    hourHandDrawable.setColorFilter(ContextCompat.getColor(context, colorRes), PorterDuff.Mode.SRC_IN);
    minuteHandDrawable.setColorFilter(ContextCompat.getColor(context, colorRes), PorterDuff.Mode.SRC_IN);
    secondHandDrawable.setColorFilter(ContextCompat.getColor(context, colorRes), PorterDuff.Mode.SRC_IN);
  
    
  }

  @Override
  public void onAttachedToWindow()
  {
    super.onAttachedToWindow();

    if (!this.isReceiverRegistered)
    {
      this.isReceiverRegistered = true;
      IntentFilter localIntentFilter = new IntentFilter();
      localIntentFilter.addAction("android.intent.action.TIME_TICK");
      localIntentFilter.addAction("android.intent.action.TIME_SET");
      localIntentFilter.addAction("android.intent.action.TIMEZONE_CHANGED");
      // With the handler passed here, onReceive runs on the handler's thread. TIME_TICK arrives
      // once a minute, and that is what advances the hour and minute hands.
      getContext().registerReceiver(this.timeReceiver, localIntentFilter, null, this.handler);
    }
    
    // A fresh Time in the default time zone replaces any earlier one before the angles are
    // computed.
    this.time = new Time();
    updateTime();
    this.tickTimer.start();
  }

  @Override
  public void onDetachedFromWindow()
  {
    super.onDetachedFromWindow();
    if (this.isReceiverRegistered)
    {
      // The timer is cancelled only inside this branch, so it stops together with the receiver.
      this.tickTimer.cancel();
      getContext().unregisterReceiver(this.timeReceiver);
      isReceiverRegistered = false;
    }
  }

  @Override
  public void onDraw(Canvas canvas)
  {

    super.onDraw(canvas);

     // Both dirty flags are read and cleared up front, so the bounds work happens once per change
     // while drawing happens on every frame.
     boolean updateBounds = this.needsLayout;
    if (updateBounds)
    {
      this.needsLayout = false;
    }
    boolean updateSecondHandBounds = this.secondDirty;
    if (updateSecondHandBounds)
    {
      this.secondDirty = false;
    }
    // A view smaller than the 500-pixel box scales it down to its shorter side; the box is
    // centred in the view.
    float fit = Math.min(1.0F, Math.min(getWidth(), getHeight()) / 500.0F);
    canvas.save();
    // For a 300 x 400 view, fit is 0.6 and the translation is (0, 50), which centres the 300-pixel
    // box vertically; views of 500 or more keep fit at 1.
    canvas.translate(getWidth() / 2.0F - 250.0F * fit, getHeight() / 2.0F - 250.0F * fit);
    canvas.scale(fit, fit);
    int bw = this.backgroundDrawable.getIntrinsicWidth();
    int bh = this.backgroundDrawable.getIntrinsicHeight();
    // A background larger than 500 in either direction shrinks evenly about the centre; 600 x 400
    // gives min(0.833, 1.25) = 0.833. This extra save is restored only after the hands are drawn,
    // so the hands shrink with it.
    boolean resizeBackground = (500 < bw) || (500 < bh);
    if (resizeBackground)
    {
      float sx = 500.0F / bw;
      float sy = 500.0F / bh;
      float s = Math.min(sx, sy);
      canvas.save();
      canvas.scale(s, s, 250.0F, 250.0F);
    }
    if (updateBounds)
    {
      int x = bw / 2;
      int y = bh / 2;
      // Bounds are centred on (250, 250) from the intrinsic size, so the centre of each image is
      // the pivot of its rotation.
      this.backgroundDrawable.setBounds(250 - x, 250 - y, x + 250, y + 250);
    }

      
    this.backgroundDrawable.draw(canvas);

    canvas.save();
    canvas.rotate(this.hourAngle / 12.0F * 360.0F, 250.0F, 250.0F);
    if (updateBounds)
    {
      int x = this.hourHandDrawable.getIntrinsicWidth() / 2;
      int y = this.hourHandDrawable.getIntrinsicHeight() / 2;
      this.hourHandDrawable.setBounds(250 - x, 250 - y, x + 250, y + 250);
    }

    this.hourHandDrawable.draw(canvas);
    canvas.restore();

    canvas.save();
    canvas.rotate(this.minuteAngle / 60.0F * 360.0F, 250.0F, 250.0F);
    if (updateBounds)
    {
      int halfWidth = this.minuteHandDrawable.getIntrinsicWidth() / 2;
      int halfHeight = this.minuteHandDrawable.getIntrinsicHeight() / 2;
      this.minuteHandDrawable.setBounds(250 - halfWidth, 250 - halfHeight, halfWidth + 250, halfHeight + 250);
    }

    this.minuteHandDrawable.draw(canvas);
    canvas.restore();

    canvas.save();
    canvas.rotate(this.secondAngle, 250.0F, 250.0F);
    // The second hand's bounds are set only on frames after a timer tick, not when needsLayout is
    // set.
    if (updateSecondHandBounds)
    {
      int halfWidth = this.secondHandDrawable.getIntrinsicWidth() / 2;
      int halfHeight = this.secondHandDrawable.getIntrinsicHeight() / 2;
      this.secondHandDrawable.setBounds(250 - halfWidth, 250 - halfHeight, halfWidth + 250, halfHeight + 250);
    }

    this.secondHandDrawable.draw(canvas);
    canvas.restore();

    // Matches the conditional save for the background scale, so saves and restores stay balanced
    // before the outer restore.
    if (resizeBackground)
    {
        canvas.restore();

    }
    canvas.restore();
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    float scaleX = 1.0F;
    float scaleY = 1.0F;
    int specWidthMode = View.MeasureSpec.getMode(widthMeasureSpec);
    int specWidthSize = View.MeasureSpec.getSize(widthMeasureSpec);
    int specHeightMode = View.MeasureSpec.getMode(heightMeasureSpec);
    int specHeightSize = View.MeasureSpec.getSize(heightMeasureSpec);
    // A mode of 0 is UNSPECIFIED; any other mode caps the size, and a cap below 550 scales that
    // side down.
    if (specWidthMode != 0)
    {
      boolean resizeable;
      if (specWidthSize < this.baseWidth)
        resizeable = true;
      else
        resizeable = false;

      if (resizeable)
      {
          scaleX = (float) specWidthSize / this.baseWidth;

      }
    }
    if (specHeightMode != 0)
    {
      boolean resizeable;
      if (specHeightSize < this.baseHeight)
        resizeable = true;
      else
        resizeable = false;
      if (resizeable)
      {
          
        scaleY = (float) specHeightSize / this.baseHeight;
      }
    }
    // The smaller scale keeps the view square. With an at-most width of 275 and a height of 1000,
    // scale is 0.5 and both sides become 275; resolveSize then applies the spec and returns the
    // spec size for EXACTLY.
    float scale = Math.min(scaleX, scaleY);
    int widthSize = (int)(this.baseWidth * scale);
    int heightSize = (int)(this.baseHeight * scale);
    setMeasuredDimension(View.resolveSize(widthSize, widthMeasureSpec), View.resolveSize(heightSize, heightMeasureSpec));
  }

  
  
  @Override
  public void onSizeChanged(int w, int h, int oldw, int oldh)
  {
    super.onSizeChanged(w, h, oldw, oldh);
    needsLayout = true;
  }
  
  // registered while the view is attached to a window
  public final BroadcastReceiver timeReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      // A zone change rebuilds the Time in the zone named by the broadcast's time-zone extra;
      // TimeZone.getTimeZone returns GMT for an unrecognised id. Every action then recomputes the
      // angles and redraws.
      if (intent.getAction().equals("android.intent.action.TIMEZONE_CHANGED")) {
        String str = intent.getStringExtra("time-zone");
        if (str != null) {
          Analog_Clock.this.time = new Time(TimeZone.getTimeZone(str).getID());
        }
      }
      Analog_Clock.this.updateTime();
      Analog_Clock.this.invalidate();
    }
  };

  
    public class TickTimer extends CountDownTimer {
        public TickTimer(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);

        }

     @Override
        public void onTick(long l) {
        Analog_Clock.this.time.setToNow();
        int hour = Analog_Clock.this.time.hour;
        int minute = Analog_Clock.this.time.minute;
        // Only the second hand changes here, but time is re-read on each tick so the value follows
        // the wall clock.
        Analog_Clock.this.secondAngle = (Analog_Clock.this.time.second * 6.0F);
        Analog_Clock.this.secondDirty = true;
        Analog_Clock.this.invalidate();
      }

   @Override
        public void onFinish() {
        Analog_Clock.this.tickTimer.start(); // restart so the second hand keeps ticking
      }
    }
    
}
