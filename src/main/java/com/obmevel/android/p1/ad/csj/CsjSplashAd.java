/*
 * Loads a single CSJ splash ad sized to the screen and places its view in a container the caller
 * supplies. load requires a container, creates a TTAdNative and starts the request with a 4000 ms
 * timeout. The splash listener reports an error, a timeout or success. On success, unless the
 * Activity is finishing or destroyed, it binds the interaction listeners and adds the splash view
 * on the UI thread with the SDK's skip button hidden. Skip and countdown end both report closed,
 * and load starts a request only once per instance because nothing here clears mTTAdNative.
 */
package com.obmevel.android.p1.ad.csj;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;

import com.adx.android.p1.R;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.obmevel.android.api.SplashAd;
import com.obmevel.android.p1.ad.common.BasicAd;
import com.obmevel.android.p1.ad.common.UiUtils;
import com.obmevel.android.p1.ad.stub.SourceEnum;
import com.obmevel.android.p1.common.async.Implementable;
import com.obmevel.android.p1.common.log.LOG;
import com.obmevel.android.p1.common.utils.SystemUtils;

public class CsjSplashAd extends BasicAd implements SplashAd {

    /**
     * Timeout in milliseconds handed to loadSplashAd; when it passes, onTimeout fires.
     */
    private static final int AD_TIME_OUT = 4000;

    private ViewGroup mContainer;
    private TTAdNative mTTAdNative;
    private boolean mHasShowDownloadActive = false;

    public CsjSplashAd(Activity activity) {
        super(activity, "CsjSplashAd");
    }

    public CsjSplashAd(Context context) {
        super(context, "CsjSplashAd");
    }

    @Override
    public void setNewUserProtect(boolean isNewUser) {
        // nothing
    }

    @Override
    public void setContainerView(ViewGroup container) {
        mContainer = container;
    }

    @Override
    public void setSkipView(View view) {
        // not implement
    }

    /**
     * Synchronized together with the mTTAdNative check, so only the first call starts a request
     * and later calls do nothing.
     */
    @Override
    public synchronized void load() throws Exception {
        if (mTTAdNative == null) {
            if (mContainer == null) {
                // Throws before any callback is reported, so setContainerView must be called
                // before load.
                throw new IllegalStateException("container can't be null");
            }
            callbackSetSdkVersion(SourceEnum.CSJ.toString(), TTAdSdk.getAdManager().getSDKVersion());
            mTTAdNative = loadExpressAd(mPosId);
            // The download-toast flag is reset for the new load.
            mHasShowDownloadActive = false;
        }
    }

    private TTAdNative loadExpressAd(String posId) throws Exception {
        LOG.i(TAG, "load splash AD: posId=" + posId);
        callbackToLoad(SourceEnum.CSJ.toString(), mPosId);
        Point point = new Point();
        // The screen size is written into point and used as the accepted image size; absolute
        // values keep both dimensions non-negative.
        SystemUtils.getScreenXY(mActivity == null ? mContext : mActivity, point);
        AdSlot adSlot = new AdSlot.Builder()
            .setCodeId(posId)
            .setSupportDeepLink(true)
            .setImageAcceptedSize(Math.abs(point.x), Math.abs(point.y))
            .build();
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(mActivity == null ? mContext : mActivity);
        adNative.loadSplashAd(adSlot, new MySplashAdListener(), AD_TIME_OUT);
        return adNative;
    }

    private void bindAdListener(TTSplashAd ttSplashAd) {
        ttSplashAd.setSplashInteractionListener(new MyAdInteractionListener());
        if (ttSplashAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            ttSplashAd.setDownloadListener(new MyTTAppDownloadListener());
        }
    }

    private void addAdViews2Container(final View adView) {
        UiUtils.runOnUiThread(mActivity, new Implementable("addAdViews2Container") {

            @Override
            protected void implement() {
                if (mContainer != null) {
                    LOG.i(TAG, "add view(" + adView + ") to container(" + mContainer + ")");
                    mContainer.removeAllViews();
                    try {
                        // Hides the SDK's own skip button by resource ID; if the view has no such
                        // child, findViewById returns null, the resulting exception is swallowed
                        // and the view is still added.
                        adView.findViewById(R.id.tt_splash_skip_btn).setVisibility(View.GONE);
                    } catch (Exception e) {}
                    mContainer.addView(adView);
                    mContainer.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private class MyTTAppDownloadListener implements TTAppDownloadListener {

        @Override  
        public void onIdle() {
        } 

        @Override
        public void onDownloadActive(long totalBytes, long currBytes, String fileName, 
                String appName) {
            LOG.d(TAG, "on download active: " + currBytes + "/" + totalBytes + ", file=" + fileName);
            // The toast is shown once per load; later progress events are only logged.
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

    private class MyAdInteractionListener implements TTSplashAd.AdInteractionListener {

        @Override
        public void onAdClicked(View view, int type) {
            LOG.i(TAG, "on AD clicked ...");
            callbackOnAdClicked(SourceEnum.CSJ.toString(), mPosId);
        }

        @Override
        public void onAdShow(View view, int type) {
            LOG.i(TAG, "on AD show ...");
            // For splash ads the showed callback comes from the SDK's show event rather than from
            // adding the view.
            callbackOnAdShowed(SourceEnum.CSJ.toString(), mPosId);
        }

        @Override
        public void onAdSkip() {
            LOG.i(TAG, "on AD skip ...");
            // A user skip ends the splash with a closed callback, the same as the countdown ending
            // below.
            callbackOnClosed();
        }

        @Override
        public void onAdTimeOver() {
            LOG.i(TAG, "on AD time over ...");
            callbackOnClosed();
        }
    }

    private class MySplashAdListener implements TTAdNative.SplashAdListener {

        @Override
        public void onError(int code, String message) {
            LOG.e(TAG, "on error: code=" + code + ", message=" + message);
            callbackOnError(new Exception("load failed: " + code + " " + message));
            callbackOnLoadFail(SourceEnum.CSJ.toString(), mPosId, String.valueOf(code));
            // A load error reports an error, a load failure and then closed, so the splash ends
            // the same way it does after a skip.
            callbackOnClosed();
        }

        @Override
        public void onTimeout() {
            LOG.e(TAG, "on timeout ...");
            // A timeout reports closed before the load failure, with "timeout" as the reason and
            // no error callback.
            callbackOnClosed();
            callbackOnLoadFail(SourceEnum.CSJ.toString(), mPosId, "timeout");
        }

        @Override
        public void onSplashAdLoad(TTSplashAd ad) {
            if (ad == null) {
                LOG.e(TAG, "on splash AD load failed: no AD");
                callbackOnLoadFail(SourceEnum.CSJ.toString(), mPosId, "noAd");
            } else {
                LOG.i(TAG, "on splash AD load ...");
                callbackOnLoadSuccess(SourceEnum.CSJ.toString(), mPosId, String.valueOf(ad.getInteractionType()));
                // The check runs only when an Activity is held; an instance built from a plain
                // Context always binds listeners and adds the view.
                if (mActivity != null && (mActivity.isFinishing() || mActivity.isDestroyed())) {
                    callbackOnAdNoShow(SourceEnum.CSJ.toString(), mPosId, "viewDestroy");
                } else {
                    LOG.i(TAG, "add views to container ...");
                    bindAdListener(ad);
                    addAdViews2Container(ad.getSplashView());
                }
            }
        }
    }
}
