/*
 * Initializes the CSJ ad SDK, TTAdSdk, by posting the SDK call to the UI thread and making the
 * caller wait up to two seconds for the result. init only goes on when mSupport is still true and
 * the app ID is not empty. doInit is synchronized and checks mInited both before posting and
 * inside the posted task, so the SDK call is skipped once an earlier task has succeeded. After a
 * timeout the posted task may still finish later and set mInited.
 */
package com.obmevel.android.p1.ad.csj;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.obmevel.android.p1.ad.common.FutureImpl;
import com.obmevel.android.p1.ad.common.UiUtils;
import com.obmevel.android.p1.common.log.LOG;
import com.obmevel.android.p1.common.utils.ObjUtils;
import com.obmevel.android.p1.common.utils.SystemUtils;

import java.util.concurrent.TimeUnit;

public class CsjInit {

    private static final String TAG = "CsjInit";
    /**
     * Volatile because it is written inside the UI-thread task and read by callers on other
     * threads; once false, nothing here sets it true again.
     */
    private static volatile boolean mSupport = true;
    private static volatile boolean mInited = false;

    public static boolean support() {
        return mSupport;
    }

    public static boolean isInited() {
        return mInited;
    }

    public static void init(Context context, String appId) {
        if (mSupport) {
            if (!ObjUtils.empty(appId)) {
                doInit(context, appId);
            } else {
                LOG.i(TAG, "init csj ad failed: empty app ID");
            }
        } else {
            LOG.i(TAG, "csj ad not supported");
        }
    }

    private static synchronized void doInit(final Context context, final String appId) {
        if (!mInited) {
            FutureImpl<Boolean> future = new FutureImpl<Boolean>("CsjInit.doInit") {

                @Override
                public void implement() {
                    try {
                        if (!mInited) {
                            LOG.i(TAG, "init csj ad: appId=" + appId);
                            long t = System.currentTimeMillis();
                            // Only a non-null result from TTAdSdk.init marks the SDK as
                            // initialized; a null result leaves the flag false, so a later init
                            // call tries again.
                            mInited = (TTAdSdk.init(context, buildConfig(context, appId)) != null);
                            LOG.i(TAG, "init csj ad done: ms=" + (System.currentTimeMillis() - t) + ", appId=" + appId + ", result=" + mInited);
                        }
                    } catch (Throwable t) {
                        // Support is turned off only for missing-class or missing-method errors;
                        // any other failure leaves it on, so init may run again.
                        mSupport = isSupport(t);
                        LOG.e(TAG, "init csj ad failed: appId=" + appId + ", e=" + t, t);
                    } finally {
                        // Completing the future in finally lets the waiting caller return with the
                        // current flag even when the SDK call threw.
                        setResult(mInited);
                    }
                }
            };
            UiUtils.runOnUiThread(context, future);
            try {
                // Waits at most two seconds; on timeout the failure is logged but the posted task
                // is not cancelled.
                future.get(2, TimeUnit.SECONDS);
            } catch (Throwable e) {
                LOG.e(TAG, "init csj ad failed: appId=" + appId + ", e=timeout");
            }
        }
    }

    private static TTAdConfig buildConfig(Context context, String appId) {
        return new TTAdConfig.Builder()
            .appId(appId)
            .allowShowNotify(false)
            .useTextureView(true)
            .appName(SystemUtils.getAppName(context))
            .titleBarTheme(TTAdConstant.TITLE_BAR_THEME_NO_TITLE)
            .allowShowNotify(true)
            .allowShowPageWhenScreenLock(true)
            .debug(false)
            .directDownloadNetworkType(4)
            .supportMultiProcess(true)
            .needClearTaskReset()
            .build();
    }

    /**
     * Example: a NoClassDefFoundError thrown while calling TTAdSdk gives false, and an
     * IllegalStateException gives true.
     */
    private static boolean isSupport(Throwable t) {
        return !((t instanceof ClassNotFoundException) || 
                (t instanceof NoClassDefFoundError) ||
                (t instanceof NoSuchMethodError));
    }
}
