package com.obmevel.android.api;

import android.view.ViewGroup;

/**
 * A native express ad configured through the setters below. load() may throw.
 */
public interface NativeExpressAd extends IAd {
    void setContainerView(ViewGroup viewGroup);

    void setSlotViewSize(int width, int height);

    void setOnAdEventListener(OnAdEventListener onAdEventListener);

    void load(int count) throws Exception;

    void show();

    void close();
}
