/*
 * Stand-in for the CSJ ad SDK, which no registry serves: only the members the plugin calls, with
 * placeholder ads (a solid view with the word AD) delivered on the main thread.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.adx.android.p1.R;

/**
 * A full-screen placeholder with a skip button. Once on screen it reports the show, then time
 * over after a short countdown, or skip when the button is tapped.
 */
public class TTSplashAd {
    private static final long COUNTDOWN_MS = 3000;
    private final FrameLayout mView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AdInteractionListener mListener;

    TTSplashAd(Context context) {
        mView = new FrameLayout(context);
        mView.addView(TTAdNative.placeholder(context, 0xFF3F51B5), new FrameLayout.LayoutParams(-1, -1));
        Button skip = new Button(context);
        skip.setId(R.id.tt_splash_skip_btn);
        skip.setText("Skip");
        skip.setOnClickListener(v -> finish(true));
        mView.addView(skip, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        mView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onAdClicked(v, getInteractionType());
            }
        });
        mView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (mListener != null) {
                    mListener.onAdShow(v, getInteractionType());
                }
                mHandler.postDelayed(() -> finish(false), COUNTDOWN_MS);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                mHandler.removeCallbacksAndMessages(null);
            }
        });
    }

    private void finish(boolean skipped) {
        mHandler.removeCallbacksAndMessages(null);
        if (mListener != null) {
            if (skipped) {
                mListener.onAdSkip();
            } else {
                mListener.onAdTimeOver();
            }
        }
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    public View getSplashView() {
        return mView;
    }

    public int getInteractionType() {
        return TTAdConstant.INTERACTION_TYPE_BROWSER;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.mListener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }
}
