/*
 * Opens the two screens that carry a banner_ad view, the power-save activity and the settings tab,
 * and checks that each ends up with exactly one visible child whose text is AD. The test does no
 * ad setup of its own, so the banner relies on the app's startup code configuring the plugin.
 */
package com.zalvador.powermanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvador.powermanager.ui.home.PowerSaveActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The banners load through the plugin as the app's own init sets it up.
 */
@RunWith(RobolectricTestRunner.class)
public class BannerAdTest {
    private static void assertShowsAd(ViewGroup banner) {
        // Pending main-looper work runs first, so ad callbacks posted during setup have been
        // delivered before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, banner.getChildCount());
        assertTrue(banner.isShown());
        assertEquals("AD", ((TextView) banner.getChildAt(0)).getText().toString());
    }

    @Test
    public void powerSaveShowsABanner() {
        PowerSaveActivity activity = Robolectric.setupActivity(PowerSaveActivity.class);
        assertShowsAd(activity.findViewById(R.id.banner_ad));
    }

    @Test
    public void settingsTabShowsABanner() {
        // startOn marks the first-run dialog as accepted, since settings isn't the home tab.
        MainActivity activity = Screens.startOn(R.id.navigation_settings);
        assertShowsAd(activity.findViewById(R.id.banner_ad));
    }
}
