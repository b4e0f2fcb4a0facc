/*
 * Routes every level through android.util.Log under one shared tag, with the caller's tag in
 * brackets at the front of the message: e("SlotManager", "x") logs "[SlotManager] x" under "adx".
 * setEnabled(false) drops every call.
 */
package com.obmevel.android.p1.common.log;

import android.util.Log;

/**
 * The plugin's log: every line goes to logcat under one tag, prefixed with the caller's tag, and
 * only while enabled.
 */
public class LOG {
    /**
     * Volatile, so a switch made on one thread takes effect on the others.
     */
    private static volatile boolean sEnabled = true;
    private static volatile String sTag = "adx";

    public static void setEnabled(boolean enabled) {
        sEnabled = enabled;
    }

    public static void setTag(String tag) {
        sTag = tag;
    }

    public static void i(String tag, String msg) {
        if (sEnabled) {
            Log.i(sTag, "[" + tag + "] " + msg);
        }
    }

    public static void d(String tag, String msg) {
        if (sEnabled) {
            Log.d(sTag, "[" + tag + "] " + msg);
        }
    }

    public static void w(String tag, String msg) {
        if (sEnabled) {
            Log.w(sTag, "[" + tag + "] " + msg);
        }
    }

    public static void e(String tag, String msg) {
        if (sEnabled) {
            Log.e(sTag, "[" + tag + "] " + msg);
        }
    }

    public static void e(String tag, String msg, Throwable t) {
        if (sEnabled) {
            // The throwable goes to logcat with its stack trace after the message.
            Log.e(sTag, "[" + tag + "] " + msg, t);
        }
    }
}
