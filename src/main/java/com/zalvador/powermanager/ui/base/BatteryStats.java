/*
 * Reads battery level, charging state, temperature, voltage and health from one
 * ACTION_BATTERY_CHANGED intent taken at construction. The values do not refresh, so current
 * readings need a new BatteryStats.
 */
package com.zalvador.powermanager.ui.base;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.zalvador.powermanager.R;

/**
 * One snapshot of the sticky ACTION_BATTERY_CHANGED broadcast. Without one, every value reads as
 * zero or unknown.
 */
public class BatteryStats {
    private final Context mContext;
    private final Intent mIntent;

    public BatteryStats(Context context) {
        mContext = context;
        // A null receiver registers nothing and only returns the current sticky broadcast, so
        // nothing has to be unregistered.
        Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // An empty intent lets every getter fall back to its default instead of checking for null.
        mIntent = intent != null ? intent : new Intent();
    }

    /**
     * The level scaled to 100.
     */
    public int getPercentage() {
        int level = mIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = mIntent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // Integer math rounds down: level 45 of scale 50 gives 90, and level 1 of scale 3 gives
        // 33. A scale of zero or less gives 0.
        return scale > 0 ? level * 100 / scale : 0;
    }

    public boolean isCharging() {
        int status = mIntent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
        // FULL counts as charging along with CHARGING; every other status gives false.
        return status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
    }

    /**
     * Degrees Celsius, from the tenths of a degree in the broadcast.
     */
    public float getTemprature() {
        // e.g. 305 in the broadcast gives 30.5.
        return mIntent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10f;
    }

    /**
     * Volts, from the millivolts in the broadcast.
     */
    public float getVoltage() {
        // e.g. 4200 gives 4.2.
        return mIntent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0) / 1000f;
    }

    public String getHealthText() {
        int resId;
        switch (mIntent.getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNKNOWN)) {
            case BatteryManager.BATTERY_HEALTH_GOOD:
                resId = R.string.health_good;
                break;
            case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                resId = R.string.health_overheat;
                break;
            case BatteryManager.BATTERY_HEALTH_DEAD:
                resId = R.string.health_dead;
                break;
            case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                resId = R.string.health_over_voltage;
                break;
            case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
                resId = R.string.health_failure;
                break;
            case BatteryManager.BATTERY_HEALTH_COLD:
                resId = R.string.health_cold;
                break;
            // Any health value not listed, such as UNKNOWN, shows the unknown text.
            default:
                resId = R.string.health_unknown;
                break;
        }
        return mContext.getString(resId);
    }
}
