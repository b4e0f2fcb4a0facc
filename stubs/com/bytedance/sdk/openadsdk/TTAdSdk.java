/*
 * Stand-in for the CSJ ad SDK, which no registry serves: only the members the plugin calls, with
 * placeholder ads (a solid view with the word AD) delivered on the main thread.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();

    /**
     * The ad manager for a config with an app id, null without one.
     */
    public static TTAdManager init(Context context, TTAdConfig config) {
        return config.appId == null || config.appId.isEmpty() ? null : MANAGER;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
