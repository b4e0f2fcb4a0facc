/*
 * Main-thread helpers for posting work, delayed posts, short toasts and dp-to-pixel conversion.
 */
package com.obmevel.android.p1.ad.common;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.obmevel.android.p1.common.async.Implementable;

public class UiUtils {
    public static void runOnUiThread(Context context, Runnable runnable) {
        // Activities use their own runOnUiThread. Other contexts run the task inline on the main
        // looper, or post it there from another thread, so it always executes on the main thread.
        if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(runnable);
        } else if (runOnMainUiThread()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    public static void runDelayedOnUiThread(Runnable runnable, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }

    public static void showToast(final Context context, final String content) {
        runOnUiThread(context, new Implementable("showToast") {
            @Override
            public void implement() {
                Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static boolean runOnMainUiThread() {
        Looper myLooper = Looper.myLooper();
        Looper mainLooper = Looper.getMainLooper();
        // A thread with no looper has a null myLooper and counts as off the main thread.
        return myLooper != null && myLooper == mainLooper;
    }

    public static int dp2px(Context context, double dp) {
        // Rounds half up for non-negative input: 3 dp at density 1.5 gives 4.5, plus 0.5 makes
        // 5.0, truncated to 5.
        return (int) ((dp * context.getResources().getDisplayMetrics().density) + 0.5d);
    }
}
