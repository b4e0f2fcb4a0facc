/*
 * Exercises the settings tab of MainActivity. The lock-screen QkSwitch is driven with raw touch
 * events and checked against Prefs. The about, agreement and privacy rows are clicked, and the
 * activities they start are built from the captured intents. Each open() starts a new MainActivity
 * and replaces the activity field, so views must be looked up after the latest open(). Network
 * state decides which agreement page loads: the default shadow connectivity gives the remote page,
 * and a null active network gives the bundled asset.
 */
package com.zalvador.powermanager.ui.settings;

import static com.zalvador.powermanager.Screens.nextStarted;
import static com.zalvador.powermanager.Screens.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.zalvador.powermanager.MainActivity;
import com.zalvador.powermanager.R;
import com.zalvador.powermanager.Screens;
import com.zalvador.powermanager.ui.widget.QkSwitch;
import com.zalvador.powermanager.utils.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {
    private MainActivity activity;

    private QkSwitch open() {
        activity = Screens.startOn(R.id.navigation_settings);
        SettingsFragment fragment = (SettingsFragment) Screens.current(activity);
        settle(new ViewModelProvider(fragment).get(SettingsViewModel.class));
        return activity.findViewById(R.id.setting_swith);
    }

    /** Down at the first x, moves through the others, up at the last. */
    private static void touch(QkSwitch view, float... xs) {
        // All events share one down time and event time and sit at y 10, so only x changes. At
        // least one x is needed; a single x gives a down and an up at the same spot.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, xs[0], 10, 0));
        for (int i = 1; i < xs.length; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, xs[i], 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, xs[xs.length - 1], 10, 0));
    }

    /** A tap whose finger jitters by one pixel. */
    private static void tap(QkSwitch view) {
        touch(view, 10, 11);
    }

    @Test
    public void lockScreenSwitchStoresEachToggleAndReopensAsStored() {
        QkSwitch lockScreen = open();
        assertFalse(lockScreen.isChecked());
        tap(lockScreen);
        assertTrue(lockScreen.isChecked());
        // Each toggle is written at once, 1 for on and 0 for off.
        assertEquals(1, Prefs.getLockSceen(RuntimeEnvironment.getApplication()));
        // A new activity must read the stored 1 back as checked.
        assertTrue(open().isChecked());
        // Looks the switch up in the activity just opened, not the one the first tap used.
        tap(activity.findViewById(R.id.setting_swith));
        assertEquals(0, Prefs.getLockSceen(RuntimeEnvironment.getApplication()));
        QkSwitch reopened = open();
        assertFalse(reopened.isChecked());
        // From the off state, a drag from 10 to 40 that eases back to 38 must end checked, just as
        // a tap does.
        touch(reopened, 10, 40, 38);
        assertTrue(reopened.isChecked());
    }

    @Test
    public void aboutRowShowsTheVersion() {
        open();
        activity.findViewById(R.id.about).performClick();
        Intent intent = nextStarted();
        assertEquals(AboutActivity.class.getName(), intent.getComponent().getClassName());
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        assertEquals("关于", ((TextView) about.findViewById(R.id.title)).getText().toString());
        assertEquals("版本号：1.0.0", ((TextView) about.findViewById(R.id.about_app_version)).getText().toString());
        about.findViewById(R.id.indicator).performClick();
        assertTrue(about.isFinishing());
    }

    private UserAgreementActivity openRow(int rowId, String launchType) {
        open();
        activity.findViewById(rowId).performClick();
        Intent intent = nextStarted();
        assertEquals(UserAgreementActivity.class.getName(), intent.getComponent().getClassName());
        // The row picks the page through the launchType extra, which is checked here before the
        // activity is built from the intent.
        assertEquals(launchType, intent.getStringExtra("launchType"));
        return Robolectric.buildActivity(UserAgreementActivity.class, intent).setup().get();
    }

    @Test
    public void agreementRowLoadsTheRemotePageOnline() {
        UserAgreementActivity page = openRow(R.id.user_pro, "Pro");
        assertEquals("用户协议", ((TextView) page.findViewById(R.id.title)).getText().toString());
        WebView webView = page.findViewById(R.id.webview);
        // Robolectric's default connectivity reports an active network, so the remote page loads,
        // and mixed content must stay blocked on it.
        assertEquals("https://docs.example/legal/agreement.html", shadowOf(webView).getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.getSettings().getMixedContentMode());
        page.findViewById(R.id.indicator).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void privacyRowLoadsTheBundledPageOffline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the activity fall back to the page bundled in the app's
        // assets.
        shadowOf(cm).setActiveNetworkInfo(null);
        UserAgreementActivity page = openRow(R.id.privacy, "Privacy");
        assertEquals("隐私政策", ((TextView) page.findViewById(R.id.title)).getText().toString());
        WebView webView = page.findViewById(R.id.webview);
        assertEquals("file:///android_asset/web/privacy.html", shadowOf(webView).getLastLoadedUrl());
    }
}
