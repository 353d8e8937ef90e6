/*
 * Stand-in for the OneSignal push service SDK, with only the members the app calls. It keeps
 * what it is given and sends nothing.
 */
package com.onesignal;

import android.content.Context;

public class OneSignal {
    public enum LOG_LEVEL { NONE, VERBOSE }

    public static LOG_LEVEL logLevel = LOG_LEVEL.NONE;
    public static LOG_LEVEL visualLogLevel = LOG_LEVEL.NONE;
    public static Context appContext;
    public static String appId;

    /** Sets the log level and the visual log level. */
    public static void R(LOG_LEVEL level, LOG_LEVEL visualLevel) {
        logLevel = level;
        visualLogLevel = visualLevel;
    }

    /** Initialises the service with the application context. */
    public static void A(Context context) {
        appContext = context.getApplicationContext();
    }

    /** Sets the push app id. */
    public static void P(String id) {
        appId = id;
    }
}
