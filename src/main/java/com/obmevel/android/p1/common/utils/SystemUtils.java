/*
 * Reads screen size, app name and network state from a Context; each call reads fresh values and
 * nothing is cached.
 */
package com.obmevel.android.p1.common.utils;

import android.content.Context;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;

public class SystemUtils {
    public static float getScreenWidthDp(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Pixels over density gives dp, e.g. 1080 px at density 3.0 is 360 dp.
        return metrics.widthPixels / metrics.density;
    }

    /**
     * The application's label, or its package name when it has none.
     */
    public static String getAppName(Context context) {
        CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
        return label != null ? label.toString() : context.getPackageName();
    }

    /**
     * The screen size in pixels, written into point.
     */
    public static void getScreenXY(Context context, Point point) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        point.set(metrics.widthPixels, metrics.heightPixels);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service reads as no network rather than failing.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // True only when there is an active network that is connected; a network still connecting
        // gives false.
        return info != null && info.isConnected();
    }
}
