/*
 * onCreateView inflates the layout and reads BlockerPrefs. It lets ClockViews show the view for
 * the stored style, tints the text and battery icon, and registers two receivers that onDestroy
 * unregisters. For styles 0 and 1 it also starts a ClockTimer thread, which polls running and
 * getActivity() to refresh the time every 10 seconds. The battery receiver is built in the
 * constructor. It writes each level into the views and into preferences, and can close the
 * activity in battery mode. Both the overlay receiver and startup can launch
 * GetNotiService.ClearNotiTask.
 */
package app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fenrevo.fancyclockwidgets.R;
import com.fenrevo.fancyclockwidgets.classes.Analog_Clock;
import com.fenrevo.fancyclockwidgets.classes.CustomDigitalClock;
import com.fenrevo.fancyclockwidgets.classes.DigitalClockRelative1Big;
import com.fenrevo.fancyclockwidgets.classes.DigitalClockRelative2Big;
import com.fenrevo.fancyclockwidgets.services.GetNotiService;

import app.gesture.GestureListener;
import app.prefs.BlockerPrefs;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Lock-screen overlay showing a clock, the date, the battery level and an optional memo.
 * The stored clock style picks the clock, and getClockColor() is a colour resource id.
 */
@SuppressLint("ValidFragment")
public class OverlayFragment extends Fragment {

    /**
     * Created in the constructor, so the same object is registered in onCreateView and
     * unregistered in onDestroy.
     */
    public BroadcastReceiver batteryReceiver;
    /**
     * Set in onCreateView. updateDate, the battery receiver, ClockTimer's task and onDestroy all
     * read it, so none of them may run before onCreateView.
     */
    public BlockerPrefs blockerSettings;
    /**
     * Found by the same id as ClockViews.digitalClockSmall; it is initialised for every style and
     * updated with each battery level.
     */
    public DigitalClockRelative1Big digitalClockBig;
    public DigitalClockRelative2Big s8DigitalClock;
    public TextView memoText;
    public TextView batteryText;
    public TextView dateText;
    public ImageView batteryIcon;
    /**
     * ClockTimer keeps looping while this is true and the fragment has an activity; onDestroy sets
     * it false when getClockStyle() is 19.
     */
    public boolean running = true;
    /**
     * Its background is filled with the clock colour; ClockViews makes it visible only for style
     * 3.
     */
    public RelativeLayout digitalColumnLayout;
    public RelativeLayout batteryLayout;
    public LinearLayout clockContainer;
    /**
     * Replaced on each onCreateView; ClockTimer's UI-thread task reads its clock fields through
     * this reference.
     */
    public ClockViews clockViews;
    public GestureDetector gestureDetector;

    /**
     * On the notification-listener broadcast, it waits one second and then starts ClearNotiTask,
     * only when GetNotiService.taskIdle is true. new Handler() binds to the receiving thread's
     * looper, which is the main thread for a receiver registered this way.
     */
    public BroadcastReceiver overlayReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            new Handler().postDelayed(new Runnable() {
                public void run() {
                    try {
                        Log.i("iaminnp", "Overlay BroadCast Handler");
                        if (GetNotiService.taskIdle) {
                            new GetNotiService.ClearNotiTask().execute();

                        }

                    } catch (Exception r) {
                        // Exceptions from starting the task are logged and dropped, so the posted
                        // runnable does not throw on the main thread.
                        Log.i("iamine", "OverlayFragment onBroadcast getNotificationreceiver error = " + r);
                    }

                }
            }, 1000);

        }
    };


    /**
     * Writes the short day name, a comma with no space, then the two-digit day and full month
     * name, all in the default locale.
     */
    public void updateDate() {
        Date currentTime = Calendar.getInstance().getTime();
        @SuppressLint("SimpleDateFormat") SimpleDateFormat formatter = new SimpleDateFormat("dd MMMM");
        String Date = formatter.format(currentTime);
        @SuppressLint("SimpleDateFormat") SimpleDateFormat dayFormat = new SimpleDateFormat("EE");
        String DayName = dayFormat.format(new Date());
        dateText.setText(DayName + "," + Date);



        // Style 0 hides the date and battery row. Any other style shows them, even one that
        // ClockViews does not handle.
        if(blockerSettings.getClockStyle() ==0){
            batteryLayout.setVisibility(View.GONE);
            dateText.setVisibility(View.GONE);
        }
        else {
            batteryLayout.setVisibility(View.VISIBLE);
            dateText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        View lockview = inflater.inflate(R.layout.fragment_lock_on, container, false);
        clockViews = new ClockViews();
        gestureDetector = new GestureDetector(getActivity(), new GestureListener(getActivity()));


        clockContainer = (LinearLayout) lockview.findViewById(R.id.linear_clock);
        batteryLayout = (RelativeLayout) lockview.findViewById(R.id.rel_batteryo);
        dateText = (TextView) lockview.findViewById(R.id.tv_date);

        batteryText = (TextView) lockview.findViewById(R.id.txt_battery);

        batteryIcon = (ImageView) lockview.findViewById(R.id.imgBattry);

        // Preferences are read here, before every later use of blockerSettings in this method and
        // by the receivers and timer started below.
        blockerSettings = new BlockerPrefs(getActivity());
        // ClockViews hides the unused clock views in clockContainer and shows the one for the
        // stored style. A style outside 0 to 7 leaves all of them as the layout defines them.
        clockViews.initViews(blockerSettings.getClockStyle(), clockContainer, getActivity(), getActivity());

        memoText = (TextView) lockview.findViewById(R.id.txt_memo);

        digitalColumnLayout = (RelativeLayout) lockview.findViewById(R.id.rel_digi_col);


        // A colour resource id, resolved to a colour value at each use below.
        int UserColorId = blockerSettings.getClockColor();

        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        // From API 23 the colour is resolved through ContextCompat with the activity's theme;
        // older versions use Resources.getColor(int).
        if (currentapiVersion >= android.os.Build.VERSION_CODES.M) {
            memoText.setTextColor(ContextCompat.getColor(getActivity(), UserColorId));
            dateText.setTextColor(ContextCompat.getColor(getActivity(), UserColorId));
            batteryText.setTextColor(ContextCompat.getColor(getActivity(), UserColorId));

        } else {
            memoText.setTextColor(getResources().getColor(UserColorId));
            dateText.setTextColor(getResources().getColor(UserColorId));
            batteryText.setTextColor(getResources().getColor(UserColorId));

        }


        // ContextCompat handles every API level itself, so no version check is needed here.
        digitalColumnLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), UserColorId));


        // MULTIPLY tints the icon: dark pixels stay dark and light pixels take on the clock
        // colour.
        batteryIcon.setColorFilter(ContextCompat.getColor(getActivity(), UserColorId), PorterDuff.Mode.MULTIPLY);

        // Only styles 0 and 1 get a timer, the two cases ClockTimer refreshes. Each onCreateView
        // call starts another thread.
        if (blockerSettings.getClockStyle() == 1 || blockerSettings.getClockStyle() == 0) {
            Thread MyThread = new Thread(new ClockTimer(OverlayFragment.this));
            MyThread.start();
        }

        digitalClockBig = (DigitalClockRelative1Big) lockview.findViewById(R.id.new_digital_clock);
        s8DigitalClock = (DigitalClockRelative2Big) lockview.findViewById(R.id.new_digital_S8clock);

        // Both big clocks are initialised for every style, even when ClockViews has hidden them.
        digitalClockBig.InitClock(getActivity(), getActivity());
        s8DigitalClock.InitClock(getActivity(), getActivity());

        // With the memo on, the text size comes from getMemoTextSize() capped at 70 sp, e.g. 85 gives
        // 70 and 40 gives 40.
        if (blockerSettings.isMemoShown()==true)
        {
            memoText.setText(blockerSettings.getUserCode());
            if(blockerSettings.getMemoTextSize()>=70)
                memoText.setTextSize(70);
            else
                memoText.setTextSize(blockerSettings.getMemoTextSize());
        }
        else
        {
            memoText.setText("");
        }

        // Registered only after every view field is set, because the battery receiver writes into
        // batteryText and digitalClockBig. The sticky ACTION_BATTERY_CHANGED intent can reach that
        // receiver immediately after this call.
        getActivity().registerReceiver(this.overlayReceiver, new IntentFilter("com.noti.NOTIFICATION_LISTENER_SERVICE"));
        getActivity().registerReceiver(this.batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));


        try {

            // A failure here is only logged, so the view is still returned.
            updateDate();
        } catch (Exception r) {
            Log.i("iamind", " play_music exception = r = " + r);
        }

        lockview.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {


                gestureDetector.onTouchEvent(event);
                // Returning true consumes every touch, so the detector gets the whole gesture and
                // not only the down event.
                return true;
            }
        });

        // Clears notifications at startup only when GetNotiService is running and "tdsendsms" is
        // true, which is also the default when the flag is missing. The condition also stores the
        // preferences object in BlockerPrefs.prefs.
        try {

            // The service check comes first, so preferences are read only when GetNotiService is
            // found running.
            if (!isNotificationServiceRunning()) {
                Log.i("iaminu", "OverlayFragment Notification Not Activated");

            } else if ((BlockerPrefs.prefs = BlockerPrefs.context.getSharedPreferences("BlockerPrefrences", 0))
                    .getBoolean("tdsendsms", true)) {
                Log.i("iaminnp", "OverlayFragment notification list size = ");

                // Started here without the taskIdle check that the overlay receiver makes.
                new GetNotiService.ClearNotiTask().execute();


            }

        } catch (Exception r) {

            // Any exception, including one from a null BlockerPrefs.context, is logged instead of
            // failing the view.
            Log.i("iaminq", "OverlayFragment onBroadcast error = " + r);

        }


        return lockview;
    }

    public OverlayFragment() {
        // The callback uses batteryText, digitalClockBig and blockerSettings, which exist only
        // after onCreateView has run.
        batteryReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                // Uses the "level" extra as-is, 0 if absent, and shows it with a percent sign: 57
                // becomes "57%".
                int rawlevel = intent.getIntExtra("level", 0);
                batteryText.setText(String.valueOf(rawlevel) + "%");
                digitalClockBig.setBatteryText(String.valueOf(rawlevel) + "%");
                Log.d("TAG", "ondReceive: " + rawlevel);
                // remember the last reported battery level
                SharedPreferences.Editor editor = (BlockerPrefs.prefs = BlockerPrefs.context
                        .getSharedPreferences("BlockerPrefrences", 0)).edit();
                // Stored in the same "BlockerPrefrences" file that startup reads "tdsendsms" from.
                editor.putInt("battery_level", rawlevel);
                // commit() writes synchronously on the calling thread, unlike apply().
                editor.commit();

                // With battery mode on, a level of 19 or less clears the sensor lock flag and
                // finishes the host activity; a level of 20 keeps it open.
                if (blockerSettings.isBatteryMode() && rawlevel < 20) {
                    blockerSettings.setSensorLocked(false);
                    getActivity().finish();
                }
            }
        };
    }

    /**
     * Scans the running services for one whose class name equals GetNotiService's, returning false
     * when none matches. From API 26, getRunningServices returns only the caller's own services,
     * which still includes a service in this app.
     */
    public final boolean isNotificationServiceRunning() {

        Log.i("iaminu", "isNLServiceRunning Off");

        ActivityManager manager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);

        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (GetNotiService.class.getName().equals(service.service.getClassName())) {
                return true;
            }

        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (blockerSettings.getClockStyle() == 19) {
            running = false;
        }
        // Unregisters the same receiver objects that onCreateView registered; unregisterReceiver
        // throws IllegalArgumentException for a receiver that is not registered.
        getActivity().unregisterReceiver(this.overlayReceiver);
        getActivity().unregisterReceiver(this.batteryReceiver);
    }


    /**
     * Holds whichever clock views the chosen style looked up. Fields for other styles stay null;
     * for example, style 4 leaves digitalClockS8Holder and digitalClockSmall null.
     */
    public class ClockViews {
        public BlockerPrefs prefs;
        public Analog_Clock analogClock;
        public DigitalClockRelative2Big digitalClockS8Holder;
        public DigitalClockRelative1Big digitalClockSmall;
        public CustomDigitalClock customDigitalClock;

        /**
         * Each style block hides the views it does not use and shows its own. The blocks are
         * separate ifs, but at most one matches. Style 0 also fills the small clock's date text
         * before its first time update.
         */
        private void initViews(int clockStyle, LinearLayout clockContainer, Context context, Activity activity) {
            prefs = new BlockerPrefs(context);
            if (clockStyle == 0) {
                clockContainer.findViewById(R.id.analog_clock).setVisibility(View.GONE);
                clockContainer.findViewById(R.id.rel_digi_col).setVisibility(View.GONE);
                clockContainer.findViewById(R.id.DigitalClock01).setVisibility(View.GONE);
                digitalClockS8Holder = (DigitalClockRelative2Big) clockContainer.findViewById(R.id.new_digital_S8clock);
                digitalClockS8Holder.setVisibility(View.GONE);
                digitalClockSmall = (DigitalClockRelative1Big) clockContainer.findViewById(R.id.new_digital_clock);
                digitalClockSmall.setVisibility(View.VISIBLE);
                updateDateTime(digitalClockSmall, context);
                digitalClockSmall.updateTime();
            }
            if (clockStyle == 1) {
                clockContainer.findViewById(R.id.new_digital_clock).setVisibility(View.GONE);
                clockContainer.findViewById(R.id.rel_digi_col).setVisibility(View.GONE);
                clockContainer.findViewById(R.id.analog_clock).setVisibility(View.GONE);
                clockContainer.findViewById(R.id.DigitalClock01).setVisibility(View.GONE);
                digitalClockS8Holder = (DigitalClockRelative2Big) clockContainer.findViewById(R.id.new_digital_S8clock);

                digitalClockS8Holder.setVisibility(View.VISIBLE);
                // Style 1 leaves digitalClockSmall null, and ClockTimer refreshes the S8 clock for
                // it instead.
                digitalClockS8Holder.updateTime();
            }
            if (clockStyle == 2) {
                clockContainer.findViewById(R.id.new_digital_clock).setVisibility(View.GONE);
                clockContainer.findViewById(R.id.rel_digi_col).setVisibility(View.GONE);
                clockContainer.findViewById(R.id.analog_clock).setVisibility(View.GONE);
                digitalClockS8Holder = (DigitalClockRelative2Big) clockContainer.findViewById(R.id.new_digital_S8clock);
                digitalClockS8Holder.setVisibility(View.GONE);
                digitalClockSmall = (DigitalClockRelative1Big) clockContainer.findViewById(R.id.new_digital_clock);
                digitalClockSmall.setVisibility(View.GONE);
                customDigitalClock = (CustomDigitalClock) clockContainer.findViewById(R.id.DigitalClock01);
                customDigitalClock.setVisibility(View.VISIBLE);
                customDigitalClock.setTextColor(prefs.getClockColor());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    customDigitalClock.setTextColor(ContextCompat.getColor(activity, prefs.getClockColor()));
                } else {
                    customDigitalClock.setTextColor(activity.getResources().getColor(prefs.getClockColor()));
                }
            }
            if (clockStyle == 3) {
                clockContainer.findViewById(R.id.DigitalClock01).setVisibility(View.GONE);
                clockContainer.findViewById(R.id.new_digital_clock).setVisibility(View.GONE);
                clockContainer.findViewById(R.id.rel_digi_col).setVisibility(View.VISIBLE);
                clockContainer.findViewById(R.id.analog_clock).setVisibility(View.GONE);
                digitalClockS8Holder = (DigitalClockRelative2Big) clockContainer.findViewById(R.id.new_digital_S8clock);
                digitalClockS8Holder.setVisibility(View.GONE);
                digitalClockSmall = (DigitalClockRelative1Big) clockContainer.findViewById(R.id.new_digital_clock);
                digitalClockSmall.setVisibility(View.GONE);
                // Style 3 keeps a different view, digitalClock_show2, in customDigitalClock and
                // does not change its visibility.
                customDigitalClock = (CustomDigitalClock) clockContainer.findViewById(R.id.digitalClock_show2);
                // Uses the pixel unit because getDimensionPixelSize has already converted the
                // dimension to pixels; a scaled unit would convert it a second time.
                customDigitalClock.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen._15sdp));
            }
            if (clockStyle == 4) {
                clockContainer.findViewById(R.id.new_digital_clock).setVisibility(View.GONE);
                clockContainer.findViewById(R.id.rel_digi_col).setVisibility(View.GONE);
                clockContainer.findViewById(R.id.DigitalClock01).setVisibility(View.GONE);
                // Styles 4 to 7 each load their own drawable set into the single analog_clock
                // view.
                analogClock = (Analog_Clock) clockContainer.findViewById(R.id.analog_clock);
                analogClock.loadDrawables(R.drawable.analog_lock_bg4, R.drawable.analog_lock_hour4, R.drawable.analog_lock_minute4, R.drawable.analog_lock_sec4);
                analogClock.setVisibility(View.VISIBLE);
            }
            if (clockStyle == 5) {
                clockContainer.findViewById(R.id.new_digital_clock).setVisibility(View.GONE);
                clockContainer.findViewById(R.id.rel_digi_col).setVisibility(View.GONE);
                clockContainer.findViewById(R.id.DigitalClock01).setVisibility(View.GONE);
                analogClock = (Analog_Clock) clockContainer.findViewById(R.id.analog_clock);
                analogClock.loadDrawables(R.drawable.analog_lock_bg5, R.drawable.analog_lock_hour5, R.drawable.analog_lock_minute5, R.drawable.analog_lock_sec5);
                analogClock.setVisibility(View.VISIBLE);
            }
            if (clockStyle == 6) {
                clockContainer.findViewById(R.id.new_digital_clock).setVisibility(View.GONE);
                clockContainer.findViewById(R.id.rel_digi_col).setVisibility(View.GONE);
                clockContainer.findViewById(R.id.DigitalClock01).setVisibility(View.GONE);
                analogClock = (Analog_Clock) clockContainer.findViewById(R.id.analog_clock);
                analogClock.loadDrawables(R.drawable.analog_lock_bg6, R.drawable.analog_lock_hour6, R.drawable.analog_lock_minute6, R.drawable.analog_lock_sec4);
                analogClock.setVisibility(View.VISIBLE);
            }
            if (clockStyle == 7) {
                clockContainer.findViewById(R.id.new_digital_clock).setVisibility(View.GONE);
                clockContainer.findViewById(R.id.rel_digi_col).setVisibility(View.GONE);
                clockContainer.findViewById(R.id.DigitalClock01).setVisibility(View.GONE);
                analogClock = (Analog_Clock) clockContainer.findViewById(R.id.analog_clock);
                analogClock.loadDrawables(R.drawable.analog_lock_bg7, R.drawable.analog_lock_hour7, R.drawable.analog_lock_minute7, R.drawable.analog_lock_sec7);
                analogClock.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Joins two formatDateTime results, each built from its own flag set, with a newline, and
         * puts them into the clock's txt_digital_date view.
         */
        private void updateDateTime(DigitalClockRelative1Big digitalClockRelative1Big, Context context) {
            String myDate = DateUtils.formatDateTime(context, Calendar.getInstance().getTime().getTime(), 32770) + "\n" + DateUtils.formatDateTime(context, Calendar.getInstance().getTime().getTime(), 65560);
            ((TextView) digitalClockRelative1Big.findViewById(R.id.txt_digital_date)).setText(myDate);
        }
    }


}
