package com.zalvador.powermanager;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zalvador.powermanager.ui.base.BaseAndroidViewModel;
import com.zalvador.powermanager.utils.Prefs;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Test helpers: the app started as the launcher starts it, a battery broadcast, and the loopers
 * run until the view models' posted values have reached the screen.
 */
public final class Screens {
    private Screens() {
    }

    public static MainActivity startOn(int tabId) {
        // The view model factory keeps the first test's Application in a static field.
        ReflectionHelpers.setStaticField(ViewModelProvider.AndroidViewModelFactory.class, "sInstance", null);
        if (tabId != R.id.navigation_home) {
            // Other tabs are opened by a user who has already accepted the first-run dialog.
            Prefs.saveShowDialog(RuntimeEnvironment.getApplication(), false);
        }
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        BottomNavigationView nav = activity.findViewById(R.id.nav_view);
        if (nav.getSelectedItemId() != tabId) {
            nav.setSelectedItemId(tabId);
        }
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity;
    }

    public static Fragment current(MainActivity activity) {
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
    }

    public static void battery(int level, int status, int temperature, int voltage, int health) {
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, status).putExtra(BatteryManager.EXTRA_TEMPERATURE, temperature)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, voltage).putExtra(BatteryManager.EXTRA_HEALTH, health));
    }

    public static void settle(BaseAndroidViewModel viewModel) {
        for (int i = 0; i < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(viewModel.mHandler.getLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
