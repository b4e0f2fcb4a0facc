/*
 * Stand-in for the GDT ad SDK, which no registry serves: only the members the plugin calls, with
 * placeholder ads (a solid view with the word AD) delivered on the main thread.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class NativeExpressADView extends TextView {
    private NativeExpressAD.NativeExpressADListener mListener;

    NativeExpressADView(Context context, ADSize size, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.mListener = listener;
        setText("AD");
        setTextColor(Color.WHITE);
        setTextSize(24);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0xFF00897B);
        setAdSize(size);
        setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onADClicked(this);
            }
        });
    }

    public void setAdSize(ADSize size) {
        float density = getResources().getDisplayMetrics().density;
        ViewGroup.LayoutParams params = getLayoutParams() != null ? getLayoutParams() : new ViewGroup.LayoutParams(0, 0);
        params.width = size.width > 0 ? (int) (size.width * density) : ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = size.height > 0 ? (int) (size.height * density) : ViewGroup.LayoutParams.WRAP_CONTENT;
        setLayoutParams(params);
    }

    /**
     * Reports render success, then the exposure, on the main thread.
     */
    public void render() {
        post(() -> {
            if (mListener != null) {
                mListener.onRenderSuccess(this);
                mListener.onADExposure(this);
            }
        });
    }

    public void destroy() {
        mListener = null;
    }
}
