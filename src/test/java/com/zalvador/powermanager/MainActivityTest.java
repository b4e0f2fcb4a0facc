/*
 * Checks the bottom navigation: the activity opens on HomeFragment, and selecting each tab id in
 * turn puts the matching fragment into nav_host_fragment.
 */
package com.zalvador.powermanager;

import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zalvador.powermanager.ui.home.HomeFragment;
import com.zalvador.powermanager.ui.powertheme.PowerThemeFragment;
import com.zalvador.powermanager.ui.settings.SettingsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startsOnHomeAndEachTabShowsItsFragment() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertTrue(current(activity) instanceof HomeFragment);
        BottomNavigationView nav = activity.findViewById(R.id.nav_view);
        nav.setSelectedItemId(R.id.navigation_powertheme);
        assertTrue(current(activity) instanceof PowerThemeFragment);
        nav.setSelectedItemId(R.id.navigation_settings);
        assertTrue(current(activity) instanceof SettingsFragment);
        // Going back to home checks that leaving and re-entering a tab shows its fragment again,
        // not the last one shown.
        nav.setSelectedItemId(R.id.navigation_home);
        assertTrue(current(activity) instanceof HomeFragment);
    }

    private static Fragment current(MainActivity activity) {
        // Pending fragment transactions run first; without this, findFragmentById could still
        // return the previous tab's fragment right after setSelectedItemId.
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
    }
}
