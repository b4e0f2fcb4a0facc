/*
 * Static entry points for a host that loads this code as a plugin. init and uninit only log the
 * paths and report "OK", support accepts every version, and getObject hands out the API
 * implementation.
 */
package com.obmevel.android.p1;

import android.content.Context;

import com.obmevel.android.api.IAdxApi;
import com.obmevel.android.p1.common.log.LOG;

public class PluginMain {
    private static final String TAG = "PluginMain";

    public static String init(Context context, Context pluginContext, String dexPath, String libDir) {
        LOG.i(TAG, "init: v=1, dex=" + dexPath + ", dir=" + libDir);
        return "OK";
    }

    public static String uninit(Context context, Context pluginContext, String dexPath, String libDir) {
        LOG.i(TAG, "uninit: v=1, dex=" + dexPath + ", dir=" + libDir);
        return "OK";
    }

    public static Object getObject(Context context, Context pluginContext, Class<?> classType) throws Exception {
        // Compares class names rather than Class objects, so an IAdxApi loaded by another class
        // loader still matches. Any other type throws, and each matching call returns a new
        // AdxApiImpl.
        if (classType.getName().equals(IAdxApi.class.getName())) {
            return new AdxApiImpl();
        }
        throw new Exception("unsupported class(" + classType + ")");
    }

    public static String getSignature(Context context, Context pluginContext) {
        return "302c0214241afd0b70230770ac42caba3e2ce9e12a23817e02147861b4928ed61d25b467b60c5e60614b8a39e13a";
    }

    public static String getUuid(Context context, Context pluginContext) {
        return "9abf693d549f4eb2b75df8a1772d513a";
    }

    public static boolean support(Context context, Context pluginContext, int version) {
        return true;
    }
}
