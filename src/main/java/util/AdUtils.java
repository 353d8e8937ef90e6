/*
 * Stateless static helpers, each wrapping one or two platform or ads SDK calls so the callers stay
 * short; none keeps state between calls.
 */
package util;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.widget.RemoteViews;

import com.fenrevo.fancyclockwidgets.ACW_MyApp;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.Arrays;

/**
 * Small helpers shared by the widget providers, the screens and the banner loaders.
 */
public class AdUtils {

    /**
     * Converts value in the given TypedValue unit (1 is dp) to pixels.
     */
    public static float applyDimension(Context context, int unit, float value) {
        // Example: unit 1 with value 16 on an xxhdpi display, density 3, gives 48 px.
        return TypedValue.applyDimension(unit, value, context.getResources().getDisplayMetrics());
    }

    /**
     * One step of the text-size search: sets the paint's text size to (high + low) / divisor and
     * returns it. With divisor 2 the result lies strictly between low and high, so each step
     * narrows the range.
     */
    public static float applyMidpointSize(float high, float low, float divisor, Paint paint) {
        // Example: high 40, low 10 and divisor 2 set and return 25; a divisor of 0 gives Infinity
        // under float division, not an exception.
        float size = (high + low) / divisor;
        paint.setTextSize(size);
        return size;
    }

    /**
     * Logs prefix plus the widget ids under tag and returns the string resId.
     */
    public static String logAndGetString(String prefix, int[] ids, String tag, Context context, int resId) {
        // Arrays.toString prints a null array as null and an empty one as [].
        Log.d(tag, prefix + Arrays.toString(ids));
        return context.getString(resId);
    }

    /**
     * Intent for cls with the given action and the ids as an int-array extra under key.
     */
    public static Intent createBroadcastIntent(Context context, Class<?> cls, String action, String key, int[] ids) {
        Intent intent = new Intent(context, cls);
        intent.setAction(action);
        // Stored as an int array, so a receiver reads it back with getIntArrayExtra(key).
        intent.putExtra(key, ids);
        return intent;
    }

    /**
     * Sets a broadcast of intent as the click of viewId in views, sends updateViews to the widget,
     * and returns the next loop index, index + step.
     */
    public static int bindClickAndUpdate(Context context, int requestCode, Intent intent, int flags, RemoteViews views,
                                         int viewId, AppWidgetManager appWidgetManager, int appWidgetId,
                                         RemoteViews updateViews, int index, int step) {
        // Intent extras are not part of PendingIntent matching, so callers need a distinct
        // requestCode per widget to keep different ids apart; flags decide whether an existing
        // PendingIntent is updated.
        views.setOnClickPendingIntent(viewId, PendingIntent.getBroadcast(context, requestCode, intent, flags));
        // The click is bound before the update is sent, so it travels with updateViews when that
        // is the same object as views.
        appWidgetManager.updateAppWidget(appWidgetId, updateViews);
        // Example: index 2 and step 1 return 3.
        return index + step;
    }

    /**
     * Starts the activity for action with the given intent flags.
     */
    public static void startActivityForAction(String action, int flags, Context context) {
        Intent intent = new Intent(action);
        // setFlags replaces any flags already set; when context is not an Activity, the flags need
        // FLAG_ACTIVITY_NEW_TASK or startActivity throws.
        intent.setFlags(flags);
        context.startActivity(intent);
    }

    /**
     * Extras bundle holding one string.
     */
    public static Bundle createBundle(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }

    /**
     * Sets the visibility of two views found in layout.
     */
    public static void setVisibilities(View layout, int firstId, int firstVisibility, int secondId, int secondVisibility) {
        layout.findViewById(firstId).setVisibility(firstVisibility);
        layout.findViewById(secondId).setVisibility(secondVisibility);
    }

    public static StringBuilder builderOf(String s) {
        return new StringBuilder(s);
    }

    /**
     * Gives the banner its unit id from the app's ad configuration.
     */
    public static void setupAdView(ACW_MyApp app, AdView adView) {
        // Precondition: getAppDetail returns non-null, or this throws a NullPointerException.
        adView.setAdUnitId(app.getAppDetail().getBannerAdId());
    }

    public static DisplayMetrics getDisplayMetrics(Display display) {
        DisplayMetrics metrics = new DisplayMetrics();
        // Fills the new object in place from the display.
        display.getMetrics(metrics);
        return metrics;
    }

    /**
     * Sets the banner's size and returns a new request builder.
     */
    public static AdRequest.Builder prepareAdRequest(AdView adView, AdSize adSize) {
        // AdView takes its size only once, and both size and unit id must be set before loadAd is
        // called with the request from the returned builder.
        adView.setAdSize(adSize);
        return new AdRequest.Builder();
    }
}
