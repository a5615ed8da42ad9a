package com.syrerix.cx.utils;

import android.util.Log;

/**
 * App log; silent until turned on (the hidden tap on the launcher screen does that).
 */
public class JLog {
    private static final String TAG = "syrerix";
    private static boolean logEnabled = false;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void debug(String msg) {
        if (logEnabled) Log.d(TAG, String.valueOf(msg));
    }

    public static void warn(String msg) {
        if (logEnabled) Log.w(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        if (logEnabled) Log.e(TAG, String.valueOf(msg));
    }
}
