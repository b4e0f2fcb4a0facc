/*
 * Stand-in for the CSJ ad SDK, which no registry serves: only the members the plugin calls, with
 * placeholder ads (a solid view with the word AD) delivered on the main thread.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    public String getSDKVersion() {
        return "stub-1.0";
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
