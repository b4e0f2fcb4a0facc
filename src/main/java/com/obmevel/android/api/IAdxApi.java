/*
 * Contract for the ad entry point: callers run one of the init overloads with a media key and
 * channel, then request splash or native express ad objects from either an Activity or a Context.
 */
package com.obmevel.android.api;

import android.app.Activity;
import android.content.Context;

public interface IAdxApi {
    void init(Context context, String mediaKey, String channel) throws Exception;

    void init(Context context, String mediaKey, String channel, String slotInfoString, boolean isNewUserProtect) throws Exception;

    SplashAd getSplashAd(Activity activity) throws Exception;

    SplashAd getSplashAd(Context context) throws Exception;

    NativeExpressAd getNativeExpressAd(Activity activity) throws Exception;

    NativeExpressAd getNativeExpressAd(Context context) throws Exception;
}
