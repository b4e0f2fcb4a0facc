/*
 * Splash ad handle: callers attach a container, an optional skip view and a listener, then call
 * load.
 */
package com.obmevel.android.api;

import android.view.View;
import android.view.ViewGroup;

public interface SplashAd extends IAd {
    void setContainerView(ViewGroup viewGroup);

    void setSkipView(View view);

    void setOnAdEventListener(OnAdEventListener onAdEventListener);

    void load() throws Exception;
}
