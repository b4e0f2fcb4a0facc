package com.zalvador.powermanager;

import android.app.Application;

import com.obmevel.android.p1.AdxApiImpl;

/**
 * Starts the ad plugin with the app's media key, channel and the slot info bundled as an asset,
 * before any screen asks it for an ad.
 */
public class PowerApplication extends Application {
    private static final String MEDIA_KEY = "zalvador.powermanager";
    private static final String CHANNEL = "official";
    private static final String SLOT_INFO_ASSET = "adx_slot.json";

    @Override
    public void onCreate() {
        super.onCreate();
        AdxApiImpl.getInstance().init(this, MEDIA_KEY, CHANNEL, SLOT_INFO_ASSET, false);
    }
}
