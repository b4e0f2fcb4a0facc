/*
 * Stand-in for the CSJ ad SDK, which no registry serves: only the members the plugin calls, with
 * placeholder ads (a solid view with the word AD) delivered on the main thread.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class TTNativeExpressAd {
    private final TextView mView;
    private final float mWidthDp;
    private final float mHeightDp;
    private ExpressAdInteractionListener mListener;

    TTNativeExpressAd(Context context, float widthDp, float heightDp) {
        this.mWidthDp = widthDp;
        this.mHeightDp = heightDp;
        float density = context.getResources().getDisplayMetrics().density;
        mView = TTAdNative.placeholder(context, 0xFF3F51B5);
        mView.setLayoutParams(new ViewGroup.LayoutParams(widthDp > 0 ? (int) (widthDp * density) : ViewGroup.LayoutParams.MATCH_PARENT,
                heightDp > 0 ? (int) (heightDp * density) : ViewGroup.LayoutParams.WRAP_CONTENT));
        mView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onAdClicked(v, getInteractionType());
            }
        });
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public View getExpressAdView() {
        return mView;
    }

    /**
     * This stub always returns the browser type, whereas the real SDK reports the type of the ad
     * it loaded.
     */
    public int getInteractionType() {
        return TTAdConstant.INTERACTION_TYPE_BROWSER;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.mListener = listener;
    }

    /**
     * Ignores both arguments, so the callback is never called, unlike the real SDK, which reports
     * the user's dislike choice through it.
     */
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    /**
     * Reports render success, then the show, on the main thread.
     */
    public void render() {
        TTAdNative.post(() -> {
            if (mListener != null) {
                mListener.onRenderSuccess(mView, mWidthDp, mHeightDp);
                mListener.onAdShow(mView, getInteractionType());
            }
        });
    }

    public void destroy() {
        mListener = null;
    }
}
