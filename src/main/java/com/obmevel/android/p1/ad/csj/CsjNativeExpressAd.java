/*
 * Loads a batch of CSJ native express ads for one position and shows them one at a time in a
 * container the caller supplies. load posts to the UI thread, resets the per-load state and
 * creates a TTAdNative whose listener stores the returned list. show cycles through that list,
 * rendering each ad on its first turn and adding its existing view on later turns; a show call
 * made before the list arrives sets a flag, so the load callback shows right away. close destroys
 * the ads and clears mTTAdNative, which load requires to be null before it starts a new request.
 */
package com.obmevel.android.p1.ad.csj;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.obmevel.android.api.NativeExpressAd;
import com.obmevel.android.p1.ad.common.BasicAd;
import com.obmevel.android.p1.ad.common.UiUtils;
import com.obmevel.android.p1.ad.stub.SourceEnum;
import com.obmevel.android.p1.common.async.Implementable;
import com.obmevel.android.p1.common.log.LOG;
import com.obmevel.android.p1.common.utils.ObjUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CsjNativeExpressAd extends BasicAd implements NativeExpressAd {

    private ViewGroup mContainer;
    /**
     * Default accepted size for the express view, passed on at load time; setSlotViewSize affects
     * only loads started after it.
     */
    private int mSlotWidth = 350;
    private int mSlotHeight = 350;
    private TTAdNative mTTAdNative;

    private List<TTNativeExpressAd> mTTNativeExpressAdList;
    /**
     * Position of the next ad to show, taken modulo the list size, so with 3 ads successive shows
     * use 0, 1, 2, 0.
     */
    private int mCurrentIndex;
    /**
     * Ads already rendered once; a later show of one of them skips render and adds its view
     * straight to the container.
     */
    private Set<TTNativeExpressAd> mRenderAds = new HashSet<>();
    /**
     * Set when show finds no ads yet; onNativeExpressAdLoad checks it to show as soon as a batch
     * arrives.
     */
    private boolean mNeedShowAd = false;
    /**
     * Limits the download toast to one per load; load and close reset it.
     */
    private boolean mHasShowDownloadActive = false;

    public CsjNativeExpressAd(Activity activity) {
        super(activity, "CsjNativeExpressAd");
    }

    public CsjNativeExpressAd(Context context) {
        super(context, "CsjNativeExpressAd");
    }

    @Override
    public void setContainerView(ViewGroup container) {
        mContainer = container;
    }

    @Override
    public void setSlotViewSize(int width, int height) {
        mSlotWidth = width;
        mSlotHeight = height;
    }

    @Override
    public void close() {
        // Runs on the UI thread because it touches views; the ads are destroyed before the
        // container is cleared, and mTTAdNative is nulled so the next load goes ahead.
        UiUtils.runOnUiThread(mActivity == null ? mContext : mActivity, new Implementable("close") {

            @Override
            protected void implement() {
                destroyNativeExpressAdList();
                removeAdViews();
                mRenderAds.clear();
                mCurrentIndex = 0;
                mTTAdNative = null;
                mNeedShowAd = false;
                mHasShowDownloadActive = false;
            }
        });
    }

    private void destroyNativeExpressAdList() {
        if (!ObjUtils.empty(mTTNativeExpressAdList)) {
            for (TTNativeExpressAd ttAdobject : mTTNativeExpressAdList) {
                try {
                    if (ttAdobject != null) {
                        LOG.i(TAG, "destroy AD: ad=" + ttAdobject);
                        ttAdobject.destroy();
                    }
                } catch (Throwable t) {}
            }
        }
        // Nulled even when it was already empty, so show treats the ad as not prepared.
        mTTNativeExpressAdList = null;
    }

    @Override
    public void load(final int count) throws Exception {
        // An invalid position ID is reported through callbackOnError only, and nothing is posted.
        if (INVALID_POSID.equals(mPosId)) {
            callbackOnError(new Exception("load AD failed with invalid posId of 110"));
            return;
        }
        // A non-null mTTAdNative means a load has already started, so repeat calls do nothing
        // until close; the task checks again because another queued load may have set it first.
        if (mTTAdNative == null) {
            UiUtils.runOnUiThread(mActivity == null ? mContext : mActivity, new Implementable("load") {

                @Override
                protected void implement() {
                    if (mTTAdNative == null) {
                        callbackSetSdkVersion(SourceEnum.CSJ.toString(), TTAdSdk.getAdManager().getSDKVersion());
                        mHasShowDownloadActive = false;
                        mRenderAds.clear();
                        mNeedShowAd = false;
                        mCurrentIndex = 0;
                        mTTAdNative = loadExpressAd(mPosId, count, mSlotWidth, mSlotHeight);
                    }
                }
            });
        }
    }

    private TTAdNative loadExpressAd(String posId, int count, int width, int height) {
        LOG.i(TAG, "load native express AD: posId=" + posId);
        // Clears any old ad from the container before the request; the clear itself is a separate
        // UI-thread task.
        removeAdViews();
        callbackToLoad(SourceEnum.CSJ.toString(), mPosId);
        AdSlot adSlot = new AdSlot.Builder()
            .setCodeId(posId)
            .setSupportDeepLink(true)
            .setAdCount(count)
            .setExpressViewAcceptedSize(width, height)
            .build();
        // The Activity is preferred as the SDK context and the plain Context is the fallback.
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(mActivity == null ? mContext : mActivity);
        adNative.loadNativeExpressAd(adSlot, new MyNativeExpressAdListener());
        return adNative;
    }

    @Override
    public void setNewUserProtect(boolean isNewUser) {
        // nothing
    }

    @Override
    public void show() {
        UiUtils.runOnUiThread(mActivity == null ? mContext : mActivity, new Implementable("show") {

            @Override
            protected void implement() {
                if (!ObjUtils.empty(mTTNativeExpressAdList)) {
                    try {
                        // Example: with 2 ads and mCurrentIndex 5, ad 1 is shown and the stored
                        // index becomes 2.
                        int currentIndex = (mCurrentIndex % mTTNativeExpressAdList.size());
                        showNativeExpressAd(mTTNativeExpressAdList.get(currentIndex));
                        // The index moves on only if showing did not throw; after a failure the
                        // next show retries the same ad.
                        mCurrentIndex = currentIndex + 1;
                    } catch (Throwable t) {
                        LOG.e(TAG, "show AD(" + mCurrentIndex + ") failed: " + t);
                    }
                } else {
                    LOG.i(TAG, "AD not prepared ...");
                    // Also reached after close or before any load, since the list is null then.
                    mNeedShowAd = true;
                }
            }
        });
    }

    private void showNativeExpressAd(TTNativeExpressAd ttAdobject) {
        if (ttAdobject != null) {
            // On an ad's first show its view reaches the container only through onRenderSuccess;
            // after that the cached view is added directly.
            if (!mRenderAds.contains(ttAdobject)) {
                bindAdListener(ttAdobject);
                LOG.i(TAG, "render AD: ad=" + ttAdobject + ", view=" + ttAdobject.getExpressAdView());
                ttAdobject.render();
                mRenderAds.add(ttAdobject);
            } else {
                addAdViews2Container(ttAdobject.getExpressAdView());
            }
        }
    }

    private void bindAdListener(TTNativeExpressAd ttAdobject) {
        LOG.i(TAG, "bind AD listener: ad=" + ttAdobject);
        ttAdobject.setExpressInteractionListener(new MyExpressAdInteractionListener());
        bindDislikeEvent(ttAdobject);
        // A download listener is attached only to download-type ads, and it drives the one-time
        // toast.
        if (ttAdobject.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            ttAdobject.setDownloadListener(new MyTTAppDownloadListener());
        }
    }

    private void bindDislikeEvent(TTNativeExpressAd ttAdobject) {
        // The dislike callback needs an Activity, so an instance built from a plain Context binds
        // no dislike handling.
        if (mActivity != null) {
            ttAdobject.setDislikeCallback(mActivity, new TTAdDislike.DislikeInteractionCallback() {

                @Override
                public void onSelected(int position, String value) {
                    // Picking a dislike reason removes the ad view and reports closed; cancelling
                    // reports closed but leaves the view in place.
                    removeAdViews();
                    callbackOnClosed();
                }

                @Override
                public void onCancel() {
                    callbackOnClosed();
                }
            });
        }
    }

    private void removeAdViews() {
        UiUtils.runOnUiThread(mActivity == null ? mContext : mActivity, new Implementable("removeAdViews") {

            @Override
            protected void implement() {
                if (mContainer != null) {
                    // With no container set this does nothing.
                    mContainer.removeAllViews();
                }
            }
        });
    }

    private void addAdViews2Container(View adView) {
        if (mContainer != null) {
            // Any earlier ad view is removed, so the container holds one ad view at a time.
            if (mContainer.getChildCount() > 0) {
                mContainer.removeAllViews();
            }
            LOG.i(TAG, "add view(" + adView + ") to container(" + mContainer + ")");
            mContainer.addView(adView);
            mContainer.setVisibility(View.VISIBLE);
        }
    }

    private class MyTTAppDownloadListener implements TTAppDownloadListener {

        @Override  
        public void onIdle() {
        } 

        @Override
        public void onDownloadActive(long totalBytes, long currBytes, String fileName, 
                String appName) {
            LOG.d(TAG, "on download active: " + currBytes + "/" + totalBytes + ", file=" + fileName);
            // The toast is shown on the first active-download event only; later progress events
            // are just logged.
            if (!mHasShowDownloadActive) {
                mHasShowDownloadActive = true;
                UiUtils.showToast(mActivity == null ? mContext : mActivity, "下载中，点击暂停");
            }
        }

        @Override
        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, 
                String appName) {
            LOG.e(TAG, "on download failed: " + currBytes + "/" + totalBytes + ", file=" + fileName);
        }

        @Override
        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            LOG.i(TAG, "on download finished: size=" + totalBytes + ", file=" + fileName);
        }

        @Override
        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, 
                String appName) {
            LOG.i(TAG, "on download paused: " + currBytes + "/" + totalBytes + ", file=" + fileName);
        }

        @Override
        public void onInstalled(String fileName, String appName) {
            // not implement
        }
    }

    private class MyExpressAdInteractionListener implements
        TTNativeExpressAd.ExpressAdInteractionListener {

        @Override
        public void onAdClicked(View view, int type) {
            LOG.i(TAG, "on AD clicked ...");
            callbackOnAdClicked(SourceEnum.CSJ.toString(), mPosId);
        }

        @Override
        public void onAdShow(View view, int type) {
            LOG.i(TAG, "on AD show ...");
        }

        @Override
        public void onRenderFail(View view, String msg, int code) {
            LOG.e(TAG, "on render fail: code=" + code + ", msg=" + msg);
            // A render failure is reported as a no-show, with the SDK code as its reason.
            callbackOnAdNoShow(SourceEnum.CSJ.toString(), mPosId, String.valueOf(code));
        }

        @Override
        public void onRenderSuccess(View view, float width, float height) {
            LOG.i(TAG, "on render success: width=" + width + ", height=" + height);
            // The view goes into the container before the showed callback fires.
            addAdViews2Container(view);
            callbackOnAdShowed(SourceEnum.CSJ.toString(), mPosId);
        }
    }

    private class MyNativeExpressAdListener implements TTAdNative.NativeExpressAdListener {

        @Override
        public void onError(int code, String message) {
            LOG.e(TAG, "on error: code=" + code + ", message=" + message);
            // A load error clears the container and reports both an error and a load failure with
            // the SDK code.
            removeAdViews();
            callbackOnError(new Exception("load failed: " + code + " " + message));
            callbackOnLoadFail(SourceEnum.CSJ.toString(), mPosId, String.valueOf(code));
        }

        @Override
        public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
            // An empty or null batch reports "noAd" and leaves any previous list and index
            // unchanged.
            if (ObjUtils.empty(list)) {
                LOG.i(TAG, "on native express AD load: no AD");
                callbackOnLoadFail(SourceEnum.CSJ.toString(), mPosId, "noAd");
            } else {
                LOG.i(TAG, "on native express AD load: size=" + list.size());
                // The previous batch is destroyed before it is replaced, and the index is reset so
                // the next show starts at the first new ad.
                destroyNativeExpressAdList();
                mTTNativeExpressAdList = list;
                mCurrentIndex = 0;
                // Load success carries the first ad's interaction type as a string.
                callbackOnLoadSuccess(SourceEnum.CSJ.toString(), mPosId, mTTNativeExpressAdList
                    .size() > 0 ? String.valueOf(mTTNativeExpressAdList.get(0).getInteractionType())
                        : "-1");
                // A show that was requested before any ads arrived is carried out now by posting
                // show again.
                if (mNeedShowAd) {
                    show();
                }
            }
        }
    }
}
