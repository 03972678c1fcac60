/*
 * Gates every log call on the static onLog flag, so nothing reaches logcat until setOnLog(true)
 * has been called. All entries share one fixed tag; callers put their own class prefix, such as
 * "[SysUtils] ", into the message text. The debug flag is only stored and read back through
 * isOnDebug.
 */
package com.drateno.sdk.kit;

import android.util.Log;

/**
 * SDK log: writes to android.util.Log under one global tag while the log switch is on.
 * The debug switch is separate; outside SDKs read it to turn on their own logs.
 */
public class YLog {

    private static final String TAG = "Yodo1SDK";

    /**
     * No log method in this class looks at this flag; it only affects callers that read isOnDebug.
     */
    private static boolean debugMode = false;
    /**
     * Off by default, so the SDK is silent unless the game turns logging on.
     */
    private static boolean onLog = false;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void setOnLog(boolean on) {
        onLog = on;
    }

    public static boolean isOnDebug() {
        return debugMode;
    }

    public static String getTAG() {
        return TAG;
    }

    public static void v(String msg) {
        // String.valueOf makes a null message log as "null" instead of throwing inside Log.
        if (onLog) Log.v(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        if (onLog) Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String prefix, String msg) {
        // Here the string concatenation itself turns a null prefix or msg into "null".
        if (onLog) Log.d(TAG, prefix + msg);
    }

    public static void d(String msg, Throwable tr) {
        // The throwable's stack trace is appended by Log after the message.
        if (onLog) Log.d(TAG, String.valueOf(msg), tr);
    }

    public static void i(String msg) {
        if (onLog) Log.i(TAG, String.valueOf(msg));
    }

    public static void i(String prefix, String msg) {
        if (onLog) Log.i(TAG, prefix + msg);
    }

    public static void i(String msg, Throwable tr) {
        if (onLog) Log.i(TAG, String.valueOf(msg), tr);
    }

    public static void w(String msg) {
        if (onLog) Log.w(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        if (onLog) Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String msg, Throwable tr) {
        if (onLog) Log.e(TAG, String.valueOf(msg), tr);
    }
}
