/*
 * Stores settings in one private SharedPreferences file and converts every value to a string: ints
 * and longs as decimal text, booleans as "1" or "0". The typed getters read the string with the
 * default itself rendered as text, then parse it back, so a missing key and an unparsable value
 * both return the default. The named accessors for the dialog, lock-screen and skin settings sit
 * on top of these helpers. The speed flag lives only in a static field and is lost when the
 * process ends.
 */
package com.zalvador.powermanager.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * SharedPreferences 读写工具，所有值均以字符串形式保存
 */

public class Prefs {
    private final static String TAG = "Prefs";

    private static final String SR_NAME = "pictorial.prefs";

    private static final String KEY_LOOK_SCREEN = "lockScreen";

    private static final String KEY_SHOW_DIALOG = "showDialog";

    private static final String KEY_SKIN = "skin";

    /**
     * Held in memory only and never written to preferences.
     */
    private static boolean isSpeed;

    public static boolean isIsSpeed() {
        return isSpeed;
    }

    public static void setSpeed(boolean isSpeed) {
        Prefs.isSpeed = isSpeed;
    }

    /**
     * showDialog，默认 true
     */
    public static void saveShowDialog(Context context, boolean showDialog) {
        putBoolean(context, KEY_SHOW_DIALOG, showDialog);
    }

    public static boolean getShowDialog(Context context) {
        return getBoolean(context, KEY_SHOW_DIALOG, true);
    }

    /**
     * lockScreen，默认 0
     */
    public static void saveLockScreen(Context context, int lockScreen) {
        putInt(context, KEY_LOOK_SCREEN, lockScreen);
    }

    public static int getLockSceen(Context context) {
        return getInt(context, KEY_LOOK_SCREEN, 0);
    }

    /**
     * skin，默认 0
     */
    public static void saveSkin(Context context, int skin) {
        putInt(context, KEY_SKIN, skin);
    }

    public static int getSkin(Context context) {
        return getInt(context, KEY_SKIN, 0);
    }


    /**
     * putLong
     */
    public static boolean putLong(Context c, String k, long v) {
        // Writes e.g. 42L as "42"; because the format is shared, getInt on the same key also reads
        // it, as long as the value fits in an int.
        return putString(c, k, "" + v);
    }

    /**
     * getLong
     */
    public static long getLong(Context c, String k, long dv) {
        // The default is passed as text, so a missing key parses back to dv; an empty stored
        // string skips parsing and also returns dv.
        String v = getString(c, k, "" + dv);
        try {
            if (!TextUtils.isEmpty(v)) {
                return Long.parseLong(v);
            }
        } catch (Exception e) {
            SLog.e(TAG, "[" + k + "][" + v + "] parse long failed: " + e);
        }
        return dv;
    }

    /**
     * putInt
     */
    public static boolean putInt(Context c, String k, int v) {
        return putString(c, k, "" + v);
    }

    /**
     * getInt
     */
    public static int getInt(Context c, String k, int dv) {
        String v = getString(c, k, "" + dv);
        try {
            if (!TextUtils.isEmpty(v)) {
                // A stored "abc", or a value outside int range such as "3000000000", throws
                // NumberFormatException, which is logged and answered with dv.
                return Integer.parseInt(v);
            }
        } catch (Exception e) {
            SLog.e(TAG, "[" + k + "][" + v + "] parse int failed: " + e);
        }
        return dv;
    }

    /**
     * putBoolean
     */
    public static boolean putBoolean(Context c, String k, boolean v) {
        return putString(c, k, v ? "1" : "0");
    }

    /**
     * getBoolean
     */
    public static boolean getBoolean(Context c, String k, boolean dv) {
        // Only the exact string "1" reads as true; any other stored text, including "true", is
        // false, and a missing key falls back to dv through its "1"/"0" form.
        return TextUtils.equals(getString(c, k, dv ? "1" : "0"), "1");
    }

    /**
     * putString
     */
    public static boolean putString(Context c, String k, String v) {
        try {
            SharedPreferences sp = c.getSharedPreferences(SR_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            // A null value is stored as an empty string, which the numeric getters treat as
            // missing and answer with their default.
            editor.putString(k, v == null ? "" : v);
            // apply() writes asynchronously, so returning true means the edit was queued, not that
            // it reached disk.
            editor.apply();
            return true;
        } catch (Exception e) {
            SLog.e(TAG, "[" + k + "][" + v + "] put string failed: " + e);
            return false;
        }
    }

    /**
     * getString
     */
    public static String getString(Context c, String k, String dv) {
        try {
            SharedPreferences sp = c.getSharedPreferences(SR_NAME, Context.MODE_PRIVATE);
            // If the key holds a non-string value, getString throws ClassCastException, which is
            // caught below and answered with dv.
            return sp.getString(k, dv);
        } catch (Exception e) {
            SLog.e(TAG, "[" + k + "][" + dv + "] get string failed: " + e);
            return dv;
        }
    }
}
