/*
 * Shared base for ad objects. It holds either an Activity or a Context, plus a listener and a slot
 * id, and turns each ad lifecycle event into a listener call run on the main thread through
 * UiUtils.runOnUiThread. Subclasses may call the protected callbacks from any thread. Each
 * callback checks the listener before posting and again inside the posted task, because
 * setOnAdEventListener can replace or clear the listener between the two checks. onClosed is the
 * only event guarded so that it reaches the listener at most once per object.
 */
package com.obmevel.android.p1.ad.common;

import android.app.Activity;
import android.content.Context;

import com.obmevel.android.api.OnAdEventListener;
import com.obmevel.android.p1.common.async.Implementable;

public class BasicAd {
    /**
     * Fixed value exposed to subclasses; nothing in this class reads it.
     */
    public final String INVALID_POSID = "110";
    /**
     * Only one of mActivity and mContext is set, by whichever constructor ran. Every callback uses
     * mActivity when it is non-null and falls back to mContext otherwise.
     */
    public Activity mActivity;
    public Context mContext;
    protected OnAdEventListener mOnAdEventListener;
    /**
     * One-shot latch for onClosed. It is read and set only inside tasks that run on the main
     * thread, so those checks never interleave.
     */
    private boolean mCallbackOnClosed = false;
    /**
     * Slot id stored through setSlotId; this class does not read it.
     */
    public String mPosId;
    public final String TAG;

    public BasicAd(Activity activity, String TAG) {
        this.mActivity = activity;
        this.TAG = TAG;
    }

    public BasicAd(Context context, String TAG) {
        this.mContext = context;
        this.TAG = TAG;
    }

    public void setSlotId(String slotId) {
        this.mPosId = slotId;
    }

    public void setOnAdEventListener(OnAdEventListener onAdEventListener) {
        this.mOnAdEventListener = onAdEventListener;
    }

    /**
     * Calling this twice posts two tasks, but the second finds the latch set and does nothing. The
     * latch is set even if the listener was cleared before the first task ran, so a listener
     * attached later never receives onClosed.
     */
    protected void callbackOnClosed() {
        if (this.mOnAdEventListener != null) {
            // When the object was built with an Activity, delivery goes through
            // Activity.runOnUiThread, which runs the task at once if the caller is already on that
            // UI thread.
            UiUtils.runOnUiThread(this.mActivity == null ? this.mContext : this.mActivity, new Implementable("callbackOnClosed") {
                @Override
                protected void implement() {
                    if (!BasicAd.this.mCallbackOnClosed) {
                        if (BasicAd.this.mOnAdEventListener != null) {
                            BasicAd.this.mOnAdEventListener.onClosed();
                        }
                        BasicAd.this.mCallbackOnClosed = true;
                    }
                }
            });
        }
    }

    /**
     * synchronized covers only the listener check and the posting; the listener call itself runs
     * later on the main thread, outside this lock.
     */
    protected synchronized void callbackOnError(final Exception e) {
        if (this.mOnAdEventListener != null) {
            UiUtils.runOnUiThread(this.mActivity == null ? this.mContext : this.mActivity, new Implementable("callbackOnError") {
                @Override
                protected void implement() {
                    if (BasicAd.this.mOnAdEventListener != null) {
                        BasicAd.this.mOnAdEventListener.onError(e);
                    }
                }
            });
        }
    }

    /**
     * Reports that a load from this source and slot is starting. Like the other event callbacks it
     * does no deduplication, so each call yields one listener call if a listener is present at
     * both checks.
     */
    protected synchronized void callbackToLoad(final String source, final String slotId) {
        if (this.mOnAdEventListener != null) {
            UiUtils.runOnUiThread(this.mActivity == null ? this.mContext : this.mActivity, new Implementable("callbackToLoad") {
                @Override
                protected void implement() {
                    if (BasicAd.this.mOnAdEventListener != null) {
                        BasicAd.this.mOnAdEventListener.toLoad(source, slotId);
                    }
                }
            });
        }
    }

    protected synchronized void callbackOnLoadSuccess(final String source, final String posId, final String adType) {
        if (this.mOnAdEventListener != null) {
            UiUtils.runOnUiThread(this.mActivity == null ? this.mContext : this.mActivity, new Implementable("callbackOnLoadSuccess") {
                @Override
                protected void implement() {
                    if (BasicAd.this.mOnAdEventListener != null) {
                        BasicAd.this.mOnAdEventListener.onLoadSuccess(source, posId, adType);
                    }
                }
            });
        }
    }

    protected synchronized void callbackOnLoadFail(final String source, final String posId, final String errorInfo) {
        if (this.mOnAdEventListener != null) {
            UiUtils.runOnUiThread(this.mActivity == null ? this.mContext : this.mActivity, new Implementable("callbackOnLoadFail") {
                @Override
                protected void implement() {
                    if (BasicAd.this.mOnAdEventListener != null) {
                        BasicAd.this.mOnAdEventListener.onLoadFail(source, posId, errorInfo);
                    }
                }
            });
        }
    }

    protected synchronized void callbackOnAdNoShow(final String source, final String posId, final String errorInfo) {
        if (this.mOnAdEventListener != null) {
            UiUtils.runOnUiThread(this.mActivity == null ? this.mContext : this.mActivity, new Implementable("callbackOnAdNoShow") {
                @Override
                protected void implement() {
                    if (BasicAd.this.mOnAdEventListener != null) {
                        BasicAd.this.mOnAdEventListener.onAdNoShow(source, posId, errorInfo);
                    }
                }
            });
        }
    }

    protected synchronized void callbackOnAdShowed(final String source, final String posId) {
        if (this.mOnAdEventListener != null) {
            UiUtils.runOnUiThread(this.mActivity == null ? this.mContext : this.mActivity, new Implementable("callbackOnAdShowed") {
                @Override
                protected void implement() {
                    if (BasicAd.this.mOnAdEventListener != null) {
                        BasicAd.this.mOnAdEventListener.onAdShowed(source, posId);
                    }
                }
            });
        }
    }

    protected synchronized void callbackOnAdClicked(final String source, final String posId) {
        if (this.mOnAdEventListener != null) {
            UiUtils.runOnUiThread(this.mActivity == null ? this.mContext : this.mActivity, new Implementable("callbackOnAdClicked") {
                @Override
                protected void implement() {
                    if (BasicAd.this.mOnAdEventListener != null) {
                        BasicAd.this.mOnAdEventListener.onAdClicked(source, posId);
                    }
                }
            });
        }
    }

    /**
     * Passes an SDK version string, keyed by source, through to the listener.
     */
    protected synchronized void callbackSetSdkVersion(final String source, final String sdkVer) {
        if (this.mOnAdEventListener != null) {
            UiUtils.runOnUiThread(this.mActivity == null ? this.mContext : this.mActivity, new Implementable("callbackSetSdkVersion") {
                @Override
                protected void implement() {
                    if (BasicAd.this.mOnAdEventListener != null) {
                        BasicAd.this.mOnAdEventListener.setSDKVersion(source, sdkVer);
                    }
                }
            });
        }
    }

    /**
     * Same posting pattern as the other callbacks; a null listener at call time means nothing is
     * posted at all.
     */
    protected synchronized void callbackOnAdVideoCached(final String source, final String posId) {
        if (this.mOnAdEventListener != null) {
            UiUtils.runOnUiThread(this.mActivity == null ? this.mContext : this.mActivity, new Implementable("callbackOnAdVideoCached") {
                @Override
                protected void implement() {
                    if (BasicAd.this.mOnAdEventListener != null) {
                        BasicAd.this.mOnAdEventListener.onAdVideoCached(source, posId);
                    }
                }
            });
        }
    }
}
