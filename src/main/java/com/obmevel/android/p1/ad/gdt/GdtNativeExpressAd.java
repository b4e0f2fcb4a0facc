/*
 * Loads template-rendered GDT ads and shows them one at a time inside a caller-supplied container.
 * load creates a single NativeExpressAD on the UI thread and requests cnt ads. The listener's
 * onADLoaded stores the returned views, and show puts the next view into the container in
 * round-robin order and renders it. If show runs before any views exist, mNeedShowAd defers it
 * until onADLoaded. close destroys the views, empties the container and resets state so the next
 * load builds a new NativeExpressAD; SDK events are forwarded to the BasicAd callbacks.
 */
package com.obmevel.android.p1.ad.gdt;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obmevel.android.api.NativeExpressAd;
import com.obmevel.android.p1.ad.common.BasicAd;
import com.obmevel.android.p1.ad.common.GSONUtils;
import com.obmevel.android.p1.ad.common.UiUtils;
import com.obmevel.android.p1.ad.stub.SourceEnum;
import com.obmevel.android.p1.common.async.Implementable;
import com.obmevel.android.p1.common.log.LOG;
import com.obmevel.android.p1.common.utils.ObjUtils;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;

/**
 * 广点通渲染广告
 */
public class GdtNativeExpressAd extends BasicAd implements NativeExpressAd {
    private NativeExpressAD mNativeExpressAD;
    /**
     * Views from the latest onADLoaded, replaced on each load result and destroyed before
     * replacement and on close.
     */
    private List<NativeExpressADView> mNativeExpressADViewList;
    /**
     * Index of the next view to show, taken modulo the list size, so with 3 views a value of 3
     * wraps back to view 0.
     */
    private int mCurrentIndex;

    private ViewGroup mContainer;
    private int mSlotWidth;
    private int mSlotHeight;

    /**
     * Set when show finds no views, so onADLoaded shows one as soon as they arrive; only close
     * clears it.
     */
    private boolean mNeedShowAd = false;

    public GdtNativeExpressAd(Activity activity) {
        super(activity, "GdtNativeExpressAd");
    }

    public GdtNativeExpressAd(Context context) {
        super(context, "GdtNativeExpressAd");
    }

    @Override
    public void setContainerView(ViewGroup container) {
        mContainer = container;

        // Resets the slot to full width and 300 high, so setSlotViewSize only takes effect when it
        // is called after setContainerView.
        mSlotWidth = ViewGroup.LayoutParams.MATCH_PARENT;
        mSlotHeight = 300;
    }

    @Override
    public void setSlotViewSize(int width, int height) {
        mSlotWidth = width;
        mSlotHeight = height;
    }

    @Override
    public void close() {
        // All teardown runs as one UI-thread task, so the view list and container are cleared
        // together.
        UiUtils.runOnUiThread(mActivity == null ? mContext : mActivity, new Implementable("closeNativeExpressAd") {
            @Override
            protected void implement() {
                destroyNativeExpressADViewList();
                removeAdViews();

                mCurrentIndex = 0;
                mNeedShowAd = false;
                // Clearing the instance lets the next load create a fresh NativeExpressAD instead
                // of doing nothing.
                mNativeExpressAD = null;
            }
        });
    }

    @Override
    public void load(int cnt) throws Exception {
        // An invalid position ID is reported through the error callback and nothing is requested
        // from the SDK.
        if (INVALID_POSID.equals(mPosId)) {
            callbackOnError(new Exception("load AD failed with invalid posId of 110"));
            return;
        }

        // The outer check avoids posting a task; the inner check repeats it because an earlier
        // posted task may already have created the instance. While an instance exists, further
        // load calls and their cnt are ignored until close.
        if (mNativeExpressAD == null) {
            UiUtils.runOnUiThread(mActivity == null ? mContext : mActivity, new Implementable("loadNativeExpressAd") {
                @Override
                protected void implement() {
                    if (mNativeExpressAD == null) {
                        callbackSetSdkVersion(SourceEnum.GDT.toString(), "4.310.1180");
                        mNativeExpressAD = loadNativeExpressAd(mPosId, cnt);
                    }
                }
            });
        }
    }

    @Override
    public void show() {
        UiUtils.runOnUiThread(mActivity == null ? mContext : mActivity, new Implementable("showNativeExpressAd") {
            @Override
            protected void implement() {
                if (!ObjUtils.empty(mNativeExpressADViewList)) {
                    try {
                        // Example: with 2 views and mCurrentIndex 5, index is 1, view 1 is shown
                        // and mCurrentIndex becomes 2.
                        int index = mCurrentIndex % mNativeExpressADViewList.size();
                        showNativeExpressADView(mNativeExpressADViewList.get(index));

                        mCurrentIndex = index + 1;
                    } catch (Throwable e) {
                        // On failure the index is not advanced, so the next show retries the same
                        // view.
                        LOG.e(TAG, "show AD view(" + mCurrentIndex + ") failed: " + e);
                    }
                } else {
                    LOG.i(TAG, "AD not prepared ...");
                    mNeedShowAd = true;
                }
            }
        });
    }

    private void showNativeExpressADView(final NativeExpressADView view) {
        if (view != null) {
            UiUtils.runOnUiThread(mActivity == null ? mContext : mActivity, new Implementable("showNativeExpressADView") {
                @Override
                protected void implement() {
                    if (mContainer != null) {
                        // The container holds one ad at a time, so any previous view is removed
                        // first.
                        if (mContainer.getChildCount() > 0) {
                            mContainer.removeAllViews();
                        }

                        LOG.i(TAG, "render AD: view=" + view);
                        mContainer.addView(view);
                        mContainer.setVisibility(View.VISIBLE);
                        // The view is rendered and then resized to the slot width and the
                        // container's current layout height.
                        view.render();

                        // 重置大小
                        view.setAdSize(getNewADSize(mContainer));
                    }
                }
            });
        }
    }

    private ADSize getNewADSize(ViewGroup viewGroup) {
        // Uses the container's LayoutParams height rather than mSlotHeight, so the container must
        // have layout params when a view is shown.
        return new ADSize(mSlotWidth, viewGroup.getLayoutParams().height);
    }

    private NativeExpressAD loadNativeExpressAd(String posId, int adCount) {
        LOG.i(TAG, "load native express AD: posId=" + posId);
        callbackToLoad(SourceEnum.GDT.toString(), mPosId);

        // The slot size is read at load time; a later size change only affects the width used in
        // getNewADSize.
        NativeExpressAD expressAd = new NativeExpressAD(mActivity == null ? mContext : mActivity, getDefaultADSize(), posId, new MyNativeExpressADListener());
        expressAd.loadAD(adCount);

        return expressAd;
    }

    private ADSize getDefaultADSize() {
        return new ADSize(mSlotWidth, mSlotHeight);
    }

    private void destroyNativeExpressADViewList() {
        // Locks on this because the listener's onADLoaded also calls this method before it swaps
        // in a new list.
        synchronized (this) {
            if (!ObjUtils.empty(mNativeExpressADViewList)) {
                for (NativeExpressADView view : mNativeExpressADViewList) {
                    if (view != null) {
                        // A failing destroy on one view is swallowed so the remaining views are
                        // still destroyed.
                        try {
                            LOG.i(TAG, "destroy AD view: view=" + view);
                            view.destroy();
                        } catch (Throwable e) {
                        }
                    }
                }
            }

            // The list is nulled even when it was already empty, so show sees no views until the
            // next onADLoaded.
            mNativeExpressADViewList = null;
        }
    }

    private void removeAdViews() {
        UiUtils.runOnUiThread(mActivity == null ? mContext : mActivity, new Implementable("removeAdViews") {
            @Override
            protected void implement() {
                if (mContainer != null) {
                    if (mContainer.getChildCount() > 0) {
                        mContainer.removeAllViews();
                    }
                    // INVISIBLE hides the container but keeps its space in the layout.
                    mContainer.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    public void setNewUserProtect(boolean use) {
    }

    private class MyNativeExpressADListener implements NativeExpressAD.NativeExpressADListener {
        @Override
        public void onADLoaded(List<NativeExpressADView> nativeExpressADViews) {
            int viewCount = 0;
            if (nativeExpressADViews != null) {
                viewCount = nativeExpressADViews.size();
            }

            LOG.i(TAG, "get AD loaded: views=" + viewCount);
            // A null or empty result is reported as a load failure with "noAd", but it still
            // replaces the stored list below.
            if (viewCount > 0) {
                callbackOnLoadSuccess(SourceEnum.GDT.toString(), mPosId, "unknown");
            } else {
                callbackOnLoadFail(SourceEnum.GDT.toString(), mPosId, "noAd");
            }

            // The old views are destroyed before the new list takes their place, and the index
            // restarts at the first new view.
            destroyNativeExpressADViewList();
            mNativeExpressADViewList = nativeExpressADViews;
            mCurrentIndex = 0;

            if (mNeedShowAd) {
                show();
            }
        }

        @Override
        public void onRenderFail(NativeExpressADView nativeExpressADView) {
            LOG.e(TAG, "on render fail: view=" + nativeExpressADView);
            // A render failure is reported as the ad not being shown.
            callbackOnAdNoShow(SourceEnum.GDT.toString(), mPosId, "unknown");
        }

        @Override
        public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
            LOG.i(TAG, "on render success: view=" + nativeExpressADView);
            // A successful render counts as shown; exposure below is only logged.
            callbackOnAdShowed(SourceEnum.GDT.toString(), mPosId);
        }

        @Override
        public void onADExposure(NativeExpressADView nativeExpressADView) {
            LOG.i(TAG, "on AD exposure: view=" + nativeExpressADView);
        }

        @Override
        public void onADClicked(NativeExpressADView nativeExpressADView) {
            LOG.i(TAG, "on AD clicked: view=" + nativeExpressADView);
            callbackOnAdClicked(SourceEnum.GDT.toString(), mPosId);
        }

        @Override
        public void onADClosed(NativeExpressADView nativeExpressADView) {
            LOG.i(TAG, "on AD closed: view=" + nativeExpressADView);

            // Only the container is cleared; the loaded views are kept, so a later show displays
            // the next one in turn.
            removeAdViews();
            callbackOnClosed();
        }

        @Override
        public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
            LOG.i(TAG, "on AD left application: view=" + nativeExpressADView);
        }

        @Override
        public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
            LOG.i(TAG, "on AD open overlay: view=" + nativeExpressADView);
        }

        @Override
        public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
            LOG.i(TAG, "on AD close overlay: view=" + nativeExpressADView);
        }

        @Override
        public void onNoAD(AdError adError) {
            LOG.i(TAG, "on no AD: err=" + GSONUtils.toJsonSafe(adError));
            // The same JSON of the SDK error goes to both the error and the load-fail callbacks.
            callbackOnError(new Exception("load AD failed: " + GSONUtils.toJsonSafe(adError)));
            callbackOnLoadFail(SourceEnum.GDT.toString(), mPosId, GSONUtils.toJsonSafe(adError));
        }
    }
}
