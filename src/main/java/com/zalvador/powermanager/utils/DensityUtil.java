/*
 * Gives callers the display metrics held by a context's resources.
 */
package com.zalvador.powermanager.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕密度工具
 */
public class DensityUtil {
    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
