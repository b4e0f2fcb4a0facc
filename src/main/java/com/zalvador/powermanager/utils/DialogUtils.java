/*
 * Builds and shows AlertDialogs in two styles: a two-button confirmation that cannot be dismissed
 * by tapping outside or pressing back, and a dialog that wraps a caller's view, sits at the bottom
 * of the screen and spans its full width. The second style also passes its window to StatusBarUtil
 * before showing it, so its system bar flags follow the same rules as the rest of the app.
 */
package com.zalvador.powermanager.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.zalvador.powermanager.R;

/**
 * 对话框相关工具类
 *
 */

public class DialogUtils {

    /**
     * 显示确认对话框
     *
     * @param context
     * @param title
     * @param message  提示信息
     * @param negative 取消
     * @param positive 确定
     */
    public static void show2BtnDialog(Context context, String title,
                                      String message, String negative, String positive,
                                      DialogInterface.OnClickListener negativeListener,
                                      DialogInterface.OnClickListener positiveListener) {
        AlertDialog.Builder builder;
        try {
            // Tries the light device-default theme first; if this two-argument constructor is
            // missing at runtime, NoSuchMethodError is thrown and the plain builder is used
            // instead.
            builder = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        } catch (NoSuchMethodError error) {
            builder = new AlertDialog.Builder(context);
        }
        AlertDialog confirmDialog = builder
                .setTitle(title).setMessage(message)
                .setPositiveButton(positive, positiveListener)
                .setNegativeButton(negative, negativeListener).create();
        // Both flags are turned off, so the dialog closes only through its buttons.
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.setCancelable(false);
        confirmDialog.show();
    }

    /**
     * Shows v in a dialog anchored to the bottom of the screen and returns it so the caller can
     * dismiss it later; unlike show2BtnDialog it stays cancelable by the back key.
     */
    public static AlertDialog showCustomDialog(Context context, View v) {
        AlertDialog.Builder builder;
        try {
            builder = new AlertDialog.Builder(context, R.style.DialogStyle);
        } catch (NoSuchMethodError error) {
            builder = new AlertDialog.Builder(context);
        }
        AlertDialog customDialog = builder
                .setView(v)
                .create();
        // Window settings are applied after create() and before show(), so gravity, animation and
        // width all take effect on first display.
        Window window = customDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.DialogStyleAnimation);
        customDialog.setCanceledOnTouchOutside(false);
        // Passing false takes the non-fullscreen branch of StatusBarUtil, so the navigation bar
        // stays visible under this dialog.
        StatusBarUtil.statusBar(context, customDialog.getWindow(), false);
        Display display = customDialog.getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = customDialog.getWindow().getAttributes();
        // Width is the default display's width in pixels, e.g. 1080 on a screen 1080 pixels wide,
        // so the dialog spans edge to edge.
        lp.width = display.getWidth(); //设置宽度
        customDialog.getWindow().setAttributes(lp);
        customDialog.show();
        return customDialog;
    }
}
