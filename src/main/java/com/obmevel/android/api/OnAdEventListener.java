/*
 * Callbacks through which an ad reports its life: loading, showing, clicks and closing. Seven of
 * the ten take the source code plus a slot or position id.
 */
package com.obmevel.android.api;

/**
 * Ad events, delivered on the UI thread.
 */
public interface OnAdEventListener {
    void setSDKVersion(String source, String version);

    void toLoad(String source, String slotId);

    void onLoadSuccess(String source, String posId, String adType);

    void onLoadFail(String source, String posId, String errorInfo);

    void onAdShowed(String source, String posId);

    void onAdNoShow(String source, String posId, String errorInfo);

    void onAdVideoCached(String source, String posId);

    void onAdClicked(String source, String posId);

    void onError(Exception e);

    void onClosed();
}
