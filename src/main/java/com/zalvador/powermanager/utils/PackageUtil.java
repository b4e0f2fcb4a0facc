/*
 * Reads this app's own versionName from the package manager and logs the lookup failure when the
 * package is not found.
 */
package com.zalvador.powermanager.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用包信息
 */
public class PackageUtil {
    private static final String TAG = "PackageUtil";

    /**
     * The manifest's versionName, or "" when it can't be read.
     */
    public static String getSelfVersionName(Context context) {
        try {
            // Flag 0 asks for the basic PackageInfo only, which already holds versionName.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            SLog.e(TAG, "getSelfVersionName", e);
            return "";
        }
    }
}
