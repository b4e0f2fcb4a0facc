/*
 * Stand-in for the CSJ ad SDK, which no registry serves: only the members the plugin calls, with
 * placeholder ads (a solid view with the word AD) delivered on the main thread.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TTAdNative {
    private static final int ERROR_NO_CODE_ID = 40004;
    private final Context mContext;

    TTAdNative(Context context) {
        this.mContext = context;
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    /**
     * Delivers the asked number of placeholder ads of the asked size, or an error for an empty
     * code id.
     */
    public void loadNativeExpressAd(final AdSlot slot, final NativeExpressAdListener listener) {
        post(() -> {
            if (slot.codeId == null || slot.codeId.isEmpty()) {
                listener.onError(ERROR_NO_CODE_ID, "empty code id");
                return;
            }
            List<TTNativeExpressAd> ads = new ArrayList<>();
            for (int i = 0; i < slot.adCount; i++) {
                ads.add(new TTNativeExpressAd(mContext, slot.expressWidthDp, slot.expressHeightDp));
            }
            listener.onNativeExpressAdLoad(ads);
        });
    }

    public void loadSplashAd(final AdSlot slot, final SplashAdListener listener, int timeout) {
        post(() -> {
            if (slot.codeId == null || slot.codeId.isEmpty()) {
                listener.onError(ERROR_NO_CODE_ID, "empty code id");
            } else {
                listener.onSplashAdLoad(new TTSplashAd(mContext));
            }
        });
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    static TextView placeholder(Context context, int color) {
        TextView view = new TextView(context);
        view.setText("AD");
        view.setTextColor(Color.WHITE);
        view.setTextSize(24);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(color);
        return view;
    }
}
