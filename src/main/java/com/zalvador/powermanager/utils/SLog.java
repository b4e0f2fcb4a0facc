/*
 * Thin pass-through to android.util.Log, so the app's logging goes through one place.
 */
package com.zalvador.powermanager.utils;

import android.util.Log;

/**
 * 日志工具
 */
public class SLog {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable throwable) {
        Log.e(tag, msg, throwable);
    }
}
