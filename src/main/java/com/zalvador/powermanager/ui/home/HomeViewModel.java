/*
 * View model that reads battery state on its worker thread and publishes it as LiveData for the
 * home screen: level, a charge or use-time estimate, button label, temperature, voltage, health
 * text, and whether to show the first-run dialog. init and speed each queue one message, replacing
 * any still waiting. handleMessage runs the matching work and uses postValue because it is off the
 * main thread. Time estimates come from fixed tables keyed on the battery percentage, with a
 * faster table once the speed flag is set.
 */
package com.zalvador.powermanager.ui.home;

import android.app.Application;
import android.content.Intent;
import android.os.Message;

import androidx.lifecycle.MutableLiveData;

import com.zalvador.powermanager.R;
import com.zalvador.powermanager.ui.base.BaseAndroidViewModel;
import com.zalvador.powermanager.ui.base.BatteryStats;
import com.zalvador.powermanager.utils.Prefs;

public class HomeViewModel extends BaseAndroidViewModel {

    /**
     * Message codes for the worker handler; handleMessage ignores any other value.
     */
    private static final int MSG_INIT = 0;
    private static final int MSG_SPEED = 1;

    public MutableLiveData<Integer> persent = new MutableLiveData<>();
    public MutableLiveData<String> changeDes = new MutableLiveData<>();
    public MutableLiveData<String> changeTime = new MutableLiveData<>();
    public MutableLiveData<String> btnAction = new MutableLiveData<>();
    public MutableLiveData<String> temprature = new MutableLiveData<>();
    public MutableLiveData<String> vola = new MutableLiveData<>();
    public MutableLiveData<String> status = new MutableLiveData<>();
    public MutableLiveData<Boolean> showDialog = new MutableLiveData<>();
    /**
     * Assigned only in initData, so getChangeTime needs at least one MSG_INIT handled first; the
     * single handler thread orders the two.
     */
    private BatteryStats batteryStats;

    public HomeViewModel(Application application) {
        super(application);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_INIT:
                initData();
                break;
            case MSG_SPEED:
                changeTime.postValue(getChangeTime());
                break;
            default:
                break;
        }
    }


    public void init() {
        // Dropping a queued MSG_INIT collapses bursts of battery broadcasts into one pending load;
        // a load already running is not affected.
        mHandler.removeMessages(MSG_INIT);
        Message msg = mHandler.obtainMessage();
        msg.what = MSG_INIT;
        mHandler.sendMessage(msg);
    }

    public void speed() {
        // The flag is set before the message is queued, so getChangeTime picks the speed table.
        Prefs.setSpeed(true);
        mHandler.removeMessages(MSG_SPEED);
        Message msg = mHandler.obtainMessage();
        msg.what = MSG_SPEED;
        mHandler.sendMessage(msg);
    }

    private void initData() {
        batteryStats = new BatteryStats(getApplication().getApplicationContext());
        persent.postValue(batteryStats.getPercentage());
        // Three cases in order. At 100 or more the screen shows a fixed 24 hour use time and the
        // optimize label. Otherwise a charging battery shows a charge time and the speed label,
        // and any other shows the remaining use time and the optimize label.
        if (batteryStats.getPercentage() >= 100) {
            changeDes.postValue(getApplication().getString(R.string.power_enough));
            String time = getApplication().getString(R.string.use_time);
            changeTime.postValue(String.format(time, 24));
            btnAction.postValue(getApplication().getString(R.string.power_optimize));
        } else if (batteryStats.isCharging()) {
            changeDes.postValue(getApplication().getString(R.string.power_charge));
            changeTime.postValue(getChangeTime());
            btnAction.postValue(getApplication().getString(R.string.power_speed));
        } else {
            changeDes.postValue(getApplication().getString(R.string.power_waste));
            changeTime.postValue(getUseTime(batteryStats.getPercentage()));
            btnAction.postValue(getApplication().getString(R.string.power_optimize));
        }
        // Each label is a resource string with the raw BatteryStats value appended directly, with
        // no separator or unit added here.
        temprature.postValue(getApplication().getString(R.string.temprature) + batteryStats.getTemprature());
        vola.postValue(getApplication().getString(R.string.voltage) + batteryStats.getVoltage());
        status.postValue(getApplication().getString(R.string.health) + batteryStats.getHealthText());
        // Read afresh on every load, so saving false from the dialog stops later loads from
        // showing it.
        showDialog.postValue(Prefs.getShowDialog(getApplication()));
    }

    public String getChangeTime() {
        // Example at 70 percent: with the speed flag set the table gives 40 plus the minutes
        // label, otherwise 60 plus the minutes label.
        if (Prefs.isIsSpeed()) {
            return getSpeedChangeTime(batteryStats.getPercentage());
        } else {
            return getChangeTime(batteryStats.getPercentage());
        }
    }

    /**
     * Tables are checked from the top, so each value lands in the first band whose threshold it
     * passes: 100 or more gives 0 minutes, and 0 or below, the only case left, gives an empty
     * string.
     */
    private String getSpeedChangeTime(int persent) {
        String hour = getApplication().getString(R.string.remaining_hour);
        String minutes = getApplication().getString(R.string.remaining_minute);
        if (persent >= 100) {
            return "0" + minutes;
        } else if (persent > 80) {
            return "20" + minutes;
        } else if (persent > 60) {
            return "40" + minutes;
        } else if (persent > 40) {
            return "50" + minutes;
        } else if (persent > 20) {
            return "1" + hour + "5" + minutes;
        } else if (persent > 0) {
            return "1" + hour + "20" + minutes;
        }
        return "";
    }

    private String getChangeTime(int persent) {
        String hour = getApplication().getString(R.string.remaining_hour);
        String minutes = getApplication().getString(R.string.remaining_minute);
        if (persent >= 100) {
            return "0" + minutes;
        } else if (persent > 80) {
            return "30" + minutes;
        } else if (persent > 60) {
            return "60" + minutes;
        } else if (persent > 40) {
            return "1" + hour + "25" + minutes;
        } else if (persent > 20) {
            return "1" + hour + "35" + minutes;
        } else if (persent > 0) {
            return "2" + hour + "10" + minutes;
        }
        return "";
    }

    /**
     * Use-time table for a discharging battery, with the same band edges as the charge tables; for
     * example, 45 falls in the over-40 band and returns 6 hours 39 minutes.
     */
    private String getUseTime(int persent) {
        String hour = getApplication().getString(R.string.remaining_hour);
        String minutes = getApplication().getString(R.string.remaining_minute);
        if (persent >= 100) {
            return "24" + hour;
        } else if (persent > 80) {
            return "18" + hour + "35" + minutes;
        } else if (persent > 60) {
            return "10" + hour + "29" + minutes;
        } else if (persent > 40) {
            return "6" + hour + "39" + minutes;
        } else if (persent > 20) {
            return "2" + hour + "16" + minutes;
        } else if (persent > 0) {
            return "1" + hour + "10" + minutes;
        }
        return "";
    }

    public void startPowerSave() {
        Intent intent = new Intent();
        intent.setClass(getApplication(), PowerSaveActivity.class);
        // NEW_TASK is needed because the activity is started from the Application context, which
        // has no task of its own.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        getApplication().startActivity(intent);
    }

    public void startPowerUsage() {
        Intent intent = new Intent();
        intent.setClass(getApplication(), PowerUsageSummaryActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        getApplication().startActivity(intent);
    }


}
