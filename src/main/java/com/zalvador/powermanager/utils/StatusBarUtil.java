/*
 * Configures a window's status and navigation bars in two steps: it first clears or sets
 * translucency flags according to API level, then replaces the decor view's system UI visibility
 * flags. statusBar is the only public entry point. It passes its flag through
 * setStatusBarNavigationBar to setAndroidNativeLightStatusBar, which picks one of four flag sets
 * from that flag, the night mode and the API level. Each call overwrites the previous visibility
 * flags instead of adding to them.
 */
package com.zalvador.powermanager.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏设置(沉浸式)
 */
public class StatusBarUtil {
    /**
     * 沉浸式状态栏样式设置,包含6.0以下
     *
     * @param lightStatusBar true 时全屏沉浸并隐藏导航栏
     */
    public static void statusBar(Context context, Window window, boolean lightStatusBar) {
        setStatusBarNavigationBar(context, window, lightStatusBar);
    }

    /**
     * 设置状态栏的背景色, 兼容4.4以上沉浸式
     */
    private static void setStatusBarNavigationBar(Context context, Window window, boolean lightStatusBar) {
        // From Lollipop on, the translucent flags are cleared; below Lollipop the status bar is
        // made translucent instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //5.0以上可以修改statusBar背景
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        } else {
            //5.0以下只能是黑色
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // 原生Android的对SystemBar的亮色模式适配
        setAndroidNativeLightStatusBar(context, window, lightStatusBar);
    }

    /**
     * 原生Android的对SystemBar的亮色模式适配
     *
     * @param dark true 时全屏沉浸并隐藏导航栏
     */
    private static void setAndroidNativeLightStatusBar(Context context, Window window, boolean dark) {
        View decorView = window.getDecorView();
        // When true, content lays out under both bars and the navigation bar is hidden; sticky
        // immersive mode hides any bar that is swiped back in.
        if (dark) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                    View.SYSTEM_UI_FLAG_IMMERSIVE |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else {
            // When false, both bars stay visible while content still lays out beneath them; in
            // night mode the light status bar flag is left off, so the status bar icons stay
            // light.
            if (isNightMode(context)) {//夜间模式
                //LAYOUT_FULLSCREEN 布局全屏显示，不会被状态栏或者底部虚拟按键遮挡
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            } else {//暗色
                // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, which gives dark status bar icons, exists only
                // from Marshmallow, so older versions get the same flags without it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                } else {
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                }
            }
        }
    }

    /**
     * 是否夜间模式
     */
    public static boolean isNightMode(Context context) {
        // Masks uiMode down to its night bits and compares them with UI_MODE_NIGHT_YES, so both
        // "not night" and "undefined" read as false.
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }

}
