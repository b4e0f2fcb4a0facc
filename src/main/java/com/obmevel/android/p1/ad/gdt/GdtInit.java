/*
 * Initializes the GDT ad SDK once and records whether the SDK can be used at all. init turns away
 * calls when the SDK is marked unsupported or the app ID is empty, then doInit calls
 * GDTADManager.initWith under the class lock and stores its boolean result in mInited. A missing
 * class or method thrown during that call switches mSupport off, so every later init only logs.
 */
package com.obmevel.android.p1.ad.gdt;

import android.content.Context;

import com.obmevel.android.p1.common.log.LOG;
import com.obmevel.android.p1.common.utils.ObjUtils;
import com.qq.e.comm.managers.GDTADManager;

/**
 * 广点通广告SDK初始化
 */
public class GdtInit {
    private static final String TAG = "GdtInit";
    /**
     * Once false it stays false, because init no longer reaches doInit, the only place that writes
     * it.
     */
    private static volatile boolean mSupport = true;
    /**
     * True only after initWith returned true; a false result leaves it false, so a later init call
     * tries again.
     */
    private static volatile boolean mInited = false;

    /**
     * 是否支持广点通广告
     *
     * @return true if supported, false if not
     */
    public static boolean support() {
        return mSupport;
    }

    /**
     * 是否已初始化广点通广告
     *
     * @return true if initialized, false if not
     */
    public static boolean isInited() {
        return mInited;
    }

    /**
     * 初始化广点通广告
     *
     * @param context 应用上下文
     * @param appId   广点通应用ID
     */
    public static void init(Context context, String appId) {
        if (mSupport) {
            if (!ObjUtils.empty(appId)) {
                doInit(context, appId);
            } else {
                LOG.i(TAG, "init gdt ad failed: empty app ID");
            }
        } else {
            LOG.i(TAG, "gdt ad not supported");
        }
    }

    /**
     * Synchronized, with the mInited check inside the lock, so two concurrent init calls cannot
     * both run initWith.
     */
    private static synchronized void doInit(Context context, String appId) {
        try {
            if (!mInited) {
                LOG.i(TAG, "init gdt ad: appId=" + appId);

                long now = System.currentTimeMillis();
                mInited = GDTADManager.getInstance().initWith(context, appId);
                LOG.i(TAG, "init gdt ad done: ms=" + (System.currentTimeMillis() - now) + ", appId=" + appId + ", result=" + mInited);
            }
        } catch (Throwable e) {
            // Any other throwable keeps mSupport true, so a later init may retry.
            mSupport = isSupport(e);
            LOG.e(TAG, "init gdt ad failed: appId=" + appId + ", e=" + e, e);
        }
    }

    /**
     * Class and method linkage errors are taken to mean the SDK is absent or incompatible, which
     * makes retries pointless.
     */
    private static boolean isSupport(Throwable e) {
        if (e instanceof ClassNotFoundException) {
            return false;
        }
        if (e instanceof NoClassDefFoundError) {
            return false;
        }
        if (e instanceof NoSuchMethodError) {
            return false;
        }
        return true;
    }
}
