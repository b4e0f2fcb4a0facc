/*
 * Checks how BatteryStats reads the sticky ACTION_BATTERY_CHANGED broadcast. With none sent, it
 * reports 0 percent, not charging and its fixed health text. With level 3 of scale 5 it reports 60
 * percent.
 */
package com.zalvador.powermanager.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BatteryStatsTest {
    @Test
    public void withoutABroadcastEverythingReadsAsEmpty() {
        BatteryStats stats = new BatteryStats(RuntimeEnvironment.getApplication());
        assertEquals(0, stats.getPercentage());
        assertFalse(stats.isCharging());
        assertEquals("未知", stats.getHealthText());
    }

    @Test
    public void levelIsScaledTo100() {
        Context context = RuntimeEnvironment.getApplication();
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 3).putExtra(BatteryManager.EXTRA_SCALE, 5));
        // 3 / 5 × 100 = 60, so the level is divided by the broadcast's scale instead of being read
        // as a percentage.
        assertEquals(60, new BatteryStats(context).getPercentage());
    }
}
