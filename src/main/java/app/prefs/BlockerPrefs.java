/*
 * Wraps one private SharedPreferences file, "BlockerPrefrences", with typed getters and setters
 * for clock style, clock color, battery, memo, login and other flags. context, prefs and editor
 * are static. Every instance shares them, and each constructor call replaces them for all
 * instances. Each accessor fetches the file again from the stored context before reading or
 * writing.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenrevo.fancyclockwidgets.R;

public class BlockerPrefs {
    /**
     * Static, so the Context from the most recent constructor call is used by every instance until
     * another is constructed.
     */
    public static Context context;
    public static SharedPreferences.Editor editor;
    public static SharedPreferences prefs;

    public BlockerPrefs(Context ctx) {
        context = ctx;
        // Mode 0 is Context.MODE_PRIVATE.
        prefs = ctx.getSharedPreferences("BlockerPrefrences", 0);
        // Only setSensorLocked writes through this shared editor; the other setters each open
        // their own editor.
        editor = prefs.edit();
    }

    public boolean isBatteryMode() {
        // Returns true when the key has never been written.
        return (prefs = context.getSharedPreferences("BlockerPrefrences", 0)).getBoolean("u_batt_mode", true);
    }

    public void setBatteryMode(Boolean batteryMode) {
        SharedPreferences.Editor prefsEditor = (prefs = context.getSharedPreferences("BlockerPrefrences", 0)).edit();
        prefsEditor.putBoolean("u_batt_mode", batteryMode);
        // apply writes in the background. setChargingStatus, setDuhuraAlarm and setMemoShown use
        // commit instead, which writes synchronously and returns a success flag that they do not
        // check.
        prefsEditor.apply();
    }

    public int getBatteryLevel() {
        // Returns 50 when the key is absent.
        return (prefs = context.getSharedPreferences("BlockerPrefrences", 0)).getInt("battery_level", 50);
    }

    public void setChargingStatus(boolean status) {
        SharedPreferences.Editor prefsEditor = (prefs = context.getSharedPreferences("BlockerPrefrences", 0)).edit();
        prefsEditor.putBoolean("charging_status", status);
        prefsEditor.commit();
    }

    public int getClockColor() {
        // The stored int is a color resource id, not a color value, and ClockStyleApplier resolves
        // it before use. The default R.color.white matches index 0 and the fallback of
        // ColorIndexMapper.colorForIndex.
        return (prefs = context.getSharedPreferences("BlockerPrefrences", 0)).getInt("u_id", R.color.white);
    }

    public void setClockColor(int color) {
        SharedPreferences.Editor prefsEditor = (prefs = context.getSharedPreferences("BlockerPrefrences", 0)).edit();
        prefsEditor.putInt("u_id", color);
        prefsEditor.apply();
    }

    public Boolean isAlwaysOnEnabled() {
        // Stored under the key "tddownloadsms"; returns false when unset.
        return (prefs = context.getSharedPreferences("BlockerPrefrences", 0)).getBoolean("tddownloadsms", false);
    }

    public void setAlwaysOnEnabled(Boolean enabled) {
        SharedPreferences.Editor prefsEditor = (prefs = context.getSharedPreferences("BlockerPrefrences", 0)).edit();
        prefsEditor.putBoolean("tddownloadsms", enabled);
        prefsEditor.apply();
    }

    public int getMemoTextSize() {
        // Returns 20 when unset.
        return (prefs = context.getSharedPreferences("BlockerPrefrences", 0)).getInt("asrtime", 20);
    }

    public int getClockStyle() {
        // Returns 0 when unset. ClockStyleApplier.applyClockStyle handles styles 0 to 7 and leaves
        // the layout untouched for any other value.
        return (prefs = context.getSharedPreferences("BlockerPrefrences", 0)).getInt("lastmsgid", 0);
    }

    public void setClockStyle(int style) {
        SharedPreferences.Editor prefsEditor = (prefs = context.getSharedPreferences("BlockerPrefrences", 0)).edit();
        prefsEditor.putInt("lastmsgid", style);
        prefsEditor.apply();
    }

    public Boolean getDuhuraAlarm() {
        return (prefs = context.getSharedPreferences("BlockerPrefrences", 0)).getBoolean("duhuralarm", true);
    }

    public void setDuhuraAlarm(Boolean duhuralarm) {
        SharedPreferences.Editor prefsEditor = (prefs = context.getSharedPreferences("BlockerPrefrences", 0)).edit();
        prefsEditor.putBoolean("duhuralarm", duhuralarm);
        prefsEditor.commit();
    }

    public String getUserCode() {
        // Returns "Good Day! 😊" when no code has been saved.
        return (prefs = context.getSharedPreferences("BlockerPrefrences", 0)).getString("u_code", "Good Day! 😊");
    }

    public void setNightModeEnabled(Boolean isNighModeEnable) {
        SharedPreferences.Editor prefsEditor = (prefs = context.getSharedPreferences("BlockerPrefrences", 0)).edit();
        prefsEditor.putBoolean("isNighModeEnable", isNighModeEnable);
        prefsEditor.apply();
    }

    public void setUserCode(String userCode) {
        SharedPreferences.Editor prefsEditor = (prefs = context.getSharedPreferences("BlockerPrefrences", 0)).edit();
        prefsEditor.putString("u_code", userCode);
        prefsEditor.apply();
    }

    public Boolean isMemoShown() {
        // Returns true when unset, so the memo counts as shown until setMemoShown(false) is
        // called.
        return (prefs = context.getSharedPreferences("BlockerPrefrences", 0)).getBoolean("memo_id", true);
    }

    public boolean isLoggedIn() {
        return (prefs = context.getSharedPreferences("BlockerPrefrences", 0)).getBoolean("login", true);
    }

    public Boolean isFirstTime() {
        return (prefs = context.getSharedPreferences("BlockerPrefrences", 0)).getBoolean("isFirstTime", true);
    }

    public void setFirstTime(Boolean isFirstTime) {
        SharedPreferences.Editor prefsEditor = (prefs = context.getSharedPreferences("BlockerPrefrences", 0)).edit();
        prefsEditor.putBoolean("isFirstTime", isFirstTime);
        prefsEditor.apply();
    }

    public void setHowToUseShown(Boolean isHowtousedhows) {
        SharedPreferences.Editor prefsEditor = (prefs = context.getSharedPreferences("BlockerPrefrences", 0)).edit();
        prefsEditor.putBoolean("isHowtousedhows", isHowtousedhows);
        prefsEditor.apply();
    }

    public void setMemoShown(boolean shown) {
        SharedPreferences.Editor prefsEditor = (prefs = context.getSharedPreferences("BlockerPrefrences", 0)).edit();
        prefsEditor.putBoolean("memo_id", shown);
        prefsEditor.commit();
    }

    public void setUserMsgCode(boolean logoutMsgCode) {
        SharedPreferences.Editor prefsEditor = (prefs = context.getSharedPreferences("BlockerPrefrences", 0)).edit();
        prefsEditor.putBoolean("u_msgcode", logoutMsgCode);
        prefsEditor.apply();
    }

    public void setSensorLocked(boolean setsensorlocked) {
        prefs = context.getSharedPreferences("BlockerPrefrences", 0);
        // Writes through the static editor created by the most recent constructor call. The prefs
        // assignment above does not change which editor receives the value.
        editor.putBoolean("setsensorlocked", setsensorlocked);
        editor.apply();
    }

    public void setLoggedIn(boolean loggedIn) {
        SharedPreferences.Editor prefsEditor = (prefs = context.getSharedPreferences("BlockerPrefrences", 0)).edit();
        prefsEditor.putBoolean("login", loggedIn);
        prefsEditor.apply();
    }

    public void setInCall(boolean inCall) {
        SharedPreferences.Editor prefsEditor = (prefs = context.getSharedPreferences("BlockerPrefrences", 0)).edit();
        // The flag is stored under the key "ishaalarm".
        prefsEditor.putBoolean("ishaalarm", inCall);
        prefsEditor.apply();
    }
}
