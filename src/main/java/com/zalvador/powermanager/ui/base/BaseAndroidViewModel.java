/*
 * Base view model that gives each subclass its own background HandlerThread, named after the
 * concrete class, whose Handler passes every message to the subclass's handleMessage. Subclasses
 * queue work through mHandler, so handleMessage runs off the main thread. onCleared drops queued
 * messages and stops the looper, and after that mHandler must not be used.
 */
package com.zalvador.powermanager.ui.base;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.widget.Toast;

import androidx.lifecycle.AndroidViewModel;

public abstract class BaseAndroidViewModel extends AndroidViewModel {

    private HandlerThread mHandlerThread;
    public Handler mHandler;
    public SharedPreferences mSharedPreferences;
    private SharedPreferences.OnSharedPreferenceChangeListener mOnSharedPreferenceChangeListener;

    public BaseAndroidViewModel(Application application) {
        super(application);
        mHandlerThread = new HandlerThread(getClass().getSimpleName());
        mHandlerThread.start();

        mHandler = new Handler(mHandlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                BaseAndroidViewModel.this.handleMessage(msg);
            }
        };
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // A null token removes every pending callback and message, so nothing new runs once the
        // looper begins quitting.
        mHandler.removeCallbacksAndMessages(null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            mHandler.getLooper().quitSafely();
        } else {
            mHandler.getLooper().quit();
        }
    }

    public abstract void handleMessage(Message msg);

    public void sendToast(String string) {
        Toast.makeText(getApplication(), string, Toast.LENGTH_SHORT).show();

    }

    public void sendToast(int resId) {
        Toast.makeText(getApplication(), resId, Toast.LENGTH_SHORT).show();
    }

}
