/*
 * Stand-in for the GDT ad SDK, which no registry serves: only the members the plugin calls, with
 * placeholder ads (a solid view with the word AD) delivered on the main thread.
 */
package com.qq.e.ads.splash;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows a placeholder in the container, ticks once a second through a short countdown and then
 * reports dismissed; the skip view dismisses at once.
 */
public class SplashAD {
    private static final int ERROR_NO_POS_ID = 4001;
    private static final long COUNTDOWN_MS = 3000;
    private final Context mContext;
    private final View mSkipView;
    private final String mPosId;
    private final SplashADListener mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<String, String> mExt = new HashMap<>();
    private long mEnd;

    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay) {
        this(context, null, posId, listener, fetchDelay);
    }

    /**
     * fetchDelay is ignored in this stub, while the real SDK uses it as the time limit for
     * fetching the ad; here the placeholder is never timed out and is shown on the next
     * main-thread turn.
     */
    public SplashAD(Context context, View skipView, String posId, SplashADListener listener, int fetchDelay) {
        this.mContext = context;
        this.mSkipView = skipView;
        this.mPosId = posId;
        this.mListener = listener;
        mExt.put("clickUrl", "");
    }

    public Map<String, String> getExt() {
        return mExt;
    }

    public void fetchAndShowIn(final ViewGroup container) {
        mHandler.post(() -> {
            if (mPosId == null || mPosId.isEmpty()) {
                mListener.onNoAD(new AdError(ERROR_NO_POS_ID, "empty position id"));
                return;
            }
            mEnd = SystemClock.uptimeMillis() + COUNTDOWN_MS;
            mListener.onADLoaded(SystemClock.elapsedRealtime() + COUNTDOWN_MS);
            TextView view = new TextView(mContext);
            view.setText("AD");
            view.setTextColor(Color.WHITE);
            view.setTextSize(24);
            view.setGravity(Gravity.CENTER);
            view.setBackgroundColor(0xFF00897B);
            view.setOnClickListener(v -> mListener.onADClicked());
            container.removeAllViews();
            container.addView(view, new ViewGroup.LayoutParams(-1, -1));
            if (mSkipView != null) {
                mSkipView.setOnClickListener(v -> dismiss());
            }
            mListener.onADPresent();
            mListener.onADExposure();
            tick();
        });
    }

    private void tick() {
        long left = mEnd - SystemClock.uptimeMillis();
        if (left <= 0) {
            dismiss();
        } else {
            mListener.onADTick(left);
            mHandler.postDelayed(this::tick, Math.min(left, 1000));
        }
    }

    private void dismiss() {
        mHandler.removeCallbacksAndMessages(null);
        mListener.onADDismissed();
    }
}
