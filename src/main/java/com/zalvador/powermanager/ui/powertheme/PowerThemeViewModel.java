/*
 * Holds the selected lock-screen skin id. setCurrentSkin updates it and saves it through Prefs,
 * and init queues MSG_INIT so the handler later reloads the saved value.
 */
package com.zalvador.powermanager.ui.powertheme;

import android.app.Application;
import android.os.Message;

import com.zalvador.powermanager.ui.base.BaseAndroidViewModel;
import com.zalvador.powermanager.utils.Prefs;

public class PowerThemeViewModel extends BaseAndroidViewModel  {
    private static final int MSG_INIT = 0;
    public static final String TAG = "PowerThemeViewModel";

    /**
     * Stays 0 until MSG_INIT is handled.
     */
    private int currentSkin = 0;

    public int getCurrentSkin() {
        return currentSkin;
    }

    public void setCurrentSkin(int skin) {
        currentSkin = skin;
        Prefs.saveSkin(getApplication(), currentSkin);
    }

    public PowerThemeViewModel(Application application) {
        super(application);
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_INIT:
                currentSkin = Prefs.getSkin(getApplication());
                break;
        }
    }

    public void init(String s) {
        // Dropping any pending MSG_INIT first keeps repeated init calls down to one queued load.
        mHandler.removeMessages(MSG_INIT);
        Message msg = mHandler.obtainMessage();
        msg.what = MSG_INIT;
        mHandler.sendMessage(msg);
    }
}
