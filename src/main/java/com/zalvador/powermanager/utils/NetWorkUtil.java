/*
 * Answers connectivity questions from ConnectivityManager's active network: whether any network is
 * available, whether it is Wi-Fi or mobile, and a coarse type code. Each method reads the active
 * NetworkInfo fresh on every call and keeps no state. Every failure path, whether a null context,
 * a null info or any Throwable, is logged through SLog and turned into false or NETWORK_TYPE_NONE,
 * so callers never receive an exception.
 */
package com.zalvador.powermanager.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 设备网络管理
 *
 */
public class NetWorkUtil {
    private static final String TAG = "NetWorkUtil";
    /**
     * Return codes of getNetwrokType; NONE also stands for an unknown active type and for any
     * error.
     */
    public final static int NETWORK_TYPE_NONE = 0;
    public final static int NETWORK_TYPE_WIFI = 1;
    public final static int NETWORK_TYPE_MOBILE = 2;

    /**
     * 检测网络是否连接上
     */
    public static boolean isNetworkConnected(Context context) {
        // Catches Throwable rather than only Exception, so even an Error raised during the service
        // lookup becomes a false result.
        try {
            if (context != null) {
                ConnectivityManager cm = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                // Uses isAvailable, which is true whenever connectivity is possible for the active
                // network; that can include a network that is not yet fully connected.
                return ((networkInfo != null) && (networkInfo.isAvailable()));
            } else {
                SLog.e(TAG, "isNetworkConnected context is null");
                return false;
            }
        } catch (Throwable e) {
            SLog.e(TAG, "isNetworkConnected exception", e);
            return false;
        }
    }

    /**
     * 检测wifi是否连接上
     */
    public static boolean isWifiConnected(Context context) {
        try {
            if (context != null) {
                ConnectivityManager cm = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                // Only the active network is examined, so a Wi-Fi link that is up but is not the
                // active network yields false.
                if (networkInfo != null
                        && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    return networkInfo.isAvailable();
                }
                return false;
            } else {
                SLog.e(TAG, "isWifiConnected context is null");
                return false;
            }
        } catch (Throwable e) {
            SLog.e(TAG, "isWifiConnected exception", e);
            return false;
        }
    }

    /**
     * 检测移动网络是否连接上
     */
    public static boolean isMobileConnected(Context context) {
        try {
            if (context != null) {
                ConnectivityManager cm = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                // Any other active type, or no active network at all, gives false.
                if (networkInfo != null
                        && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    return networkInfo.isAvailable();
                }
                return false;
            } else {
                SLog.e(TAG, "isMobileConnected context is null");
                return false;
            }
        } catch (Throwable e) {
            SLog.e(TAG, "isMobileConnected exception", e);
            return false;
        }
    }

    /**
     * Returns NETWORK_TYPE_NONE, NETWORK_TYPE_WIFI or NETWORK_TYPE_MOBILE. A null context throws
     * inside the try and yields NETWORK_TYPE_NONE.
     */
    public static int getNetwrokType(Context context) {
        try {
            // Fetches the service through getApplicationContext(), whereas the boolean checks use
            // the passed context directly.
            ConnectivityManager mgr = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (mgr == null) {
                SLog.e(TAG, "getNetwrokType manager == null");
                return NETWORK_TYPE_NONE;
            }
            NetworkInfo activeNetInfo = mgr.getActiveNetworkInfo();
            if (activeNetInfo == null) {
                SLog.e(TAG, "getNetwrokType manager == null");
                return NETWORK_TYPE_NONE;
            }
            // Unlike the boolean checks, the type is reported without consulting isAvailable, so
            // an active but unavailable Wi-Fi network still returns NETWORK_TYPE_WIFI.
            final int networkType = activeNetInfo.getType();
            if (networkType == ConnectivityManager.TYPE_WIFI) {
                SLog.i(TAG, "getNetwrokType TYPE_WIFI");
                return NETWORK_TYPE_WIFI;
            }

            // Any other active type, such as ethernet, falls through to NETWORK_TYPE_NONE and looks
            // the same as no network.
            if (networkType == ConnectivityManager.TYPE_MOBILE) {
                SLog.i(TAG, "getNetwrokType TYPE_MOBILE");
                return NETWORK_TYPE_MOBILE;
            }
        } catch (Throwable e) {
            SLog.e(TAG, "getNetwrokType exception:" + e.getMessage(), e);
            return NETWORK_TYPE_NONE;
        }
        // Reached when the active type is neither Wi-Fi nor mobile.
        SLog.e(TAG, "getNetwrokType none");
        return NETWORK_TYPE_NONE;
    }
}
