/*
 * Stand-in for the CSJ ad SDK, which no registry serves: only the members the plugin calls, with
 * placeholder ads (a solid view with the word AD) delivered on the main thread.
 */
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onSelected(int position, String value);

        void onCancel();
    }
}
