/*
 * Fetches a GDT splash ad and shows it directly in the caller's container. load creates at most
 * one SplashAD per instance, with or without a caller-supplied skip view, and starts
 * fetchAndShowIn. The listener forwards the SDK events to the BasicAd callbacks and makes the skip
 * view visible once the ad has loaded or ticks. When no ad is available, the close callback is
 * delayed so that at least SPLASH_TIMEOUT ms pass from the start of the fetch.
 */
package com.obmevel.android.p1.ad.gdt;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obmevel.android.api.SplashAd;
import com.obmevel.android.p1.ad.common.BasicAd;
import com.obmevel.android.p1.ad.common.GSONUtils;
import com.obmevel.android.p1.ad.common.UiUtils;
import com.obmevel.android.p1.ad.stub.SourceEnum;
import com.obmevel.android.p1.common.async.Implementable;
import com.obmevel.android.p1.common.log.LOG;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

/**
 * 广点通开屏广告
 */
public class GdtSplashAd extends BasicAd implements SplashAd {
    /**
     * Minimum time in milliseconds between the start of the fetch and the close callback when no
     * ad is returned.
     */
    private static final int SPLASH_TIMEOUT = 2000;

    private SplashAD mSplashAD;
    private View mSkipView;
    private ViewGroup mContainer;
    /**
     * Start time of the fetch, which onNoAD uses to compute how much of SPLASH_TIMEOUT is left.
     */
    private long fetchSplashADTime = 0;

    public GdtSplashAd(Activity activity) {
        super(activity, "GdtSplashAd");
    }

    public GdtSplashAd(Context context) {
        super(context, "GdtSplashAd");
    }

    @Override
    public void setContainerView(ViewGroup container) {
        mContainer = container;
    }

    @Override
    public void setSkipView(View skipView) {
        mSkipView = skipView;
    }

    @Override
    public synchronized void load() throws Exception {
        if (mSplashAD == null) {
            callbackSetSdkVersion(SourceEnum.GDT.toString(), "4.310.1180");
            mSplashAD = loadSplashAd(mPosId);
        }
    }

    private SplashAD loadSplashAd(String posId) throws Exception {
        LOG.i(TAG, "load splash AD: posId=" + posId);
        callbackToLoad(SourceEnum.GDT.toString(), mPosId);

        fetchSplashADTime = System.currentTimeMillis();
        SplashAD ad;
        // The two constructors differ in the skip view and in the last argument: 5000 without a
        // custom skip view and 4000 with one.
        if (mSkipView == null) {
            ad = new SplashAD(mActivity == null ? mContext : mActivity, posId, new MySplashADListener(), 5000);
        } else {
            ad = new SplashAD(mActivity == null ? mContext : mActivity, mSkipView, posId, new MySplashADListener(), 4000);
        }
        // mContainer must be set before load, because the SDK is given it to show the ad and it is
        // made visible right away.
        ad.fetchAndShowIn(mContainer);
        mContainer.setVisibility(View.VISIBLE);

        return ad;
    }

    @Override
    public void setNewUserProtect(boolean use) {
    }

    private class MySplashADListener implements SplashADListener {
        @Override
        public void onADPresent() {
            LOG.i(TAG, "on AD present ...");
        }

        @Override
        public void onADClicked() {
            // Logs the click URL from the SDK's extra map before reporting the click.
            LOG.i(TAG, "on AD click: clickUrl=" + mSplashAD.getExt().get("clickUrl"));
            callbackOnAdClicked(SourceEnum.GDT.toString(), mPosId);         // 点击回调
        }

        @Override
        public void onADTick(long l) {
            // Both onADTick and onADLoaded reveal the skip view on the UI thread, so it appears
            // whichever event comes first.
            UiUtils.runOnUiThread(mActivity == null ? mContext : mActivity, new Implementable("onADTick") {
                @Override
                public void implement() {
                    if (mSkipView != null) {
                        mSkipView.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        @Override
        public void onADExposure() {
            LOG.i(TAG, "on AD exposure ...");
            // Exposure is what counts as the ad being shown.
            callbackOnAdShowed(SourceEnum.GDT.toString(), mPosId);
        }

        @Override
        public void onADLoaded(long l) {
            LOG.i(TAG, "on AD loaded ...");
            callbackOnLoadSuccess(SourceEnum.GDT.toString(), mPosId, "unknown");

            UiUtils.runOnUiThread(mActivity == null ? mContext : mActivity, new Implementable("onADLoaded") {
                @Override
                public void implement() {
                    if (mSkipView != null) {
                        mSkipView.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        @Override
        public void onADDismissed() {
            LOG.i(TAG, "on AD dismissed ...");
            // Dismissal, whether skipped or timed out, ends the splash through the close callback.
            callbackOnClosed();
        }

        @Override
        public void onNoAD(AdError adError) {
            LOG.e(TAG, "on no AD: err=" + GSONUtils.toJsonSafe(adError));
            callbackOnLoadFail(SourceEnum.GDT.toString(), mPosId, GSONUtils.toJsonSafe(adError));

            long delay = System.currentTimeMillis() - fetchSplashADTime;
            // Example: with the fetch started 500 ms ago the delay is 1500 ms; with 2300 ms
            // elapsed it is 0, so the close runs at once.
            delay = delay > SPLASH_TIMEOUT ? 0 : SPLASH_TIMEOUT - delay;

            UiUtils.runDelayedOnUiThread(new Implementable("onNoAD") {
                @Override
                public void implement() {
                    callbackOnClosed();
                }
            }, delay);
        }
    }
}
