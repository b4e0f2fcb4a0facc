/*
 * Loads the lock-screen flag from Prefs into mLockScreen through a handler message, and starts the
 * About and user-agreement screens. The user-agreement launches differ only in the launchType
 * extra, Privacy or Pro.
 */
package com.zalvador.powermanager.ui.settings;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import androidx.lifecycle.MutableLiveData;

import com.zalvador.powermanager.ui.base.BaseAndroidViewModel;
import com.zalvador.powermanager.utils.Prefs;

public class SettingsViewModel extends BaseAndroidViewModel {

    private static final int MSG_INIT = 0;
    /**
     * Observed by SettingsFragment to set its switch; true means the stored value is 1.
     */
    public MutableLiveData<Boolean> mLockScreen;

    public SettingsViewModel(Application application) {
        super(application);
        mLockScreen = new MutableLiveData<>();
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case MSG_INIT:
                initData();
                break;
        }
    }

    public void init() {
        // Removing any pending MSG_INIT first means repeated calls queue only one load.
        mHandler.removeMessages(MSG_INIT);
        Message msg = mHandler.obtainMessage();
        msg.what = MSG_INIT;
        mHandler.sendMessage(msg);
    }

    private void initData()
    {
        // postValue is used instead of setValue, so the update works from whatever thread the
        // handler runs on. Any stored value other than 1 reads as off.
        mLockScreen.postValue(Prefs.getLockSceen(getApplication()) == 1);
    }

    public void launchAbout() {
        launchActivity(AboutActivity.class, null);
    }

    public void launchPrivacy() {
        Bundle bundle = new Bundle();
        bundle.putString("launchType", "Privacy");
        launchActivity(UserAgreementActivity.class, bundle);
    }

    public void launchPro() {
        Bundle bundle = new Bundle();
        bundle.putString("launchType", "Pro");
        launchActivity(UserAgreementActivity.class, bundle);
    }

    /**
     * Starts the activity from the application context, and bundle may be null when no extras are
     * needed.
     */
    private void launchActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent();
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.setClass(getApplication().getApplicationContext(), cls);
        // NEW_TASK is required because the application context is not an Activity. SINGLE_TOP
        // reuses the instance if it is already on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        getApplication().startActivity(intent);
    }


}
