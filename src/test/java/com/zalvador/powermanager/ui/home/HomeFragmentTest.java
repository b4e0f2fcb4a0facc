/*
 * Drives the home tab of MainActivity under Robolectric. Each test fakes a battery broadcast
 * through Screens.battery, starts the activity and settles the fragment's HomeViewModel. It then
 * checks the rendered texts and visibilities, the intents the buttons and links start, and the
 * first-run dialog. As the assertions show, the battery arguments are level, status, temperature
 * in tenths of a degree, voltage in millivolts and health: 312 becomes 31.2 and 3987 becomes
 * 3.987. The battery state must be set before start() so that the first render sees it, and a
 * later broadcast reaches the views only after another settle.
 */
package com.zalvador.powermanager.ui.home;

import static com.zalvador.powermanager.Screens.battery;
import static com.zalvador.powermanager.Screens.nextStarted;
import static com.zalvador.powermanager.Screens.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.zalvador.powermanager.MainActivity;
import com.zalvador.powermanager.R;
import com.zalvador.powermanager.Screens;
import com.zalvador.powermanager.ui.settings.UserAgreementActivity;
import com.zalvador.powermanager.utils.Prefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    /**
     * Set by start() and null until a test calls it.
     */
    private MainActivity activity;
    private HomeFragment fragment;
    private HomeViewModel viewModel;

    @Before
    public void setUp() {
        // Speed mode changes the charging estimate (at 70% charging, 60 minutes becomes 40), so
        // each test begins with it off, whatever an earlier test stored.
        Prefs.setSpeed(false);
    }

    private void start() {
        activity = Screens.startOn(R.id.navigation_home);
        fragment = (HomeFragment) Screens.current(activity);
        // ViewModelProvider with the fragment as owner returns the instance the fragment already
        // holds, so settling it waits on the same data the screen observes.
        viewModel = new ViewModelProvider(fragment).get(HomeViewModel.class);
        settle(viewModel);
    }

    private String text(int id) {
        // Throws ClassCastException if the id is not a TextView, and NullPointerException if the
        // id is not in the activity's layout.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheBatteryBroadcastAndFollowsTheNext() {
        battery(50, BatteryManager.BATTERY_STATUS_DISCHARGING, 312, 3987, BatteryManager.BATTERY_HEALTH_GOOD);
        start();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.waveLoadingView).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.charge_full_id).getVisibility());
        assertEquals("正在耗电", text(R.id.change_des));
        assertEquals("6小时39分钟", text(R.id.charge_time_id));
        assertEquals("电压(V)：3.987", text(R.id.spin_kit_first));
        assertEquals("健康：良好", text(R.id.spin_kit_second));
        assertEquals("温度(℃)：31.2", text(R.id.spin_kit_third));
        assertEquals("一键优化", text(R.id.btn_optimizer));

        // A second broadcast arrives while the screen is open: the full status swaps the wave for
        // the full-charge view and the remaining-time text for a usage estimate, and the settle
        // below is needed before the views show it.
        battery(100, BatteryManager.BATTERY_STATUS_FULL, 300, 4350, BatteryManager.BATTERY_HEALTH_OVERHEAT);
        settle(viewModel);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.waveLoadingView).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.charge_full_id).getVisibility());
        assertEquals("电量充足", text(R.id.change_des));
        assertEquals("可使用约24小时", text(R.id.charge_time_id));
        assertEquals("健康：过热", text(R.id.spin_kit_second));
    }

    @Test
    public void chargingButtonStartsSpeedModeWithTheSpeedTable() {
        battery(70, BatteryManager.BATTERY_STATUS_CHARGING, 300, 4100, BatteryManager.BATTERY_HEALTH_GOOD);
        start();
        assertEquals("正在充电", text(R.id.change_des));
        assertEquals("极速充电", text(R.id.btn_optimizer));
        assertEquals("60分钟", text(R.id.charge_time_id));
        // While charging, the button turns on speed mode, and the estimate at the same 70% level
        // drops from 60 to 40 minutes.
        activity.findViewById(R.id.btn_optimizer).performClick();
        settle(viewModel);
        assertEquals("已开启极速充电", ShadowToast.getTextOfLatestToast());
        assertEquals("40分钟", text(R.id.charge_time_id));
    }

    @Test
    public void optimizeOpensPowerSave() {
        battery(30, BatteryManager.BATTERY_STATUS_DISCHARGING, 300, 3800, BatteryManager.BATTERY_HEALTH_GOOD);
        start();
        activity.findViewById(R.id.btn_optimizer).performClick();
        // The click only starts the activity, so it is built below from the captured intent to let
        // its animation be stepped by the clock.
        Intent intent = nextStarted();
        assertEquals(PowerSaveActivity.class.getName(), intent.getComponent().getClassName());

        // Frames only as the clock moves, so the spinning step does not run the clock ahead.
        ShadowChoreographer.setPaused(true);
        PowerSaveActivity save = Robolectric.buildActivity(PowerSaveActivity.class, intent).setup().get();
        int[] steps = {R.id.animate_step1, R.id.animate_step2, R.id.animate_step3, R.id.animate_step4, R.id.animate_step5};
        // Checked half way through each second, clear of when the steps change.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Each pass checks half a second into step i: its spinner shows, the step before it has
        // swapped its spinner for the done indicator, and the result stays hidden. The one-second
        // idle then moves on. After five passes, 5.5 seconds in, the result has replaced the
        // progress view.
        for (int i = 0; i < steps.length; i++) {
            assertEquals("step " + i, View.VISIBLE, save.findViewById(steps[i]).findViewById(R.id.progres).getVisibility());
            if (i > 0) {
                View done = save.findViewById(steps[i - 1]);
                assertEquals(View.GONE, done.findViewById(R.id.progres).getVisibility());
                assertEquals(View.VISIBLE, done.findViewById(R.id.indicator).getVisibility());
            }
            assertEquals(View.GONE, save.findViewById(R.id.result).getVisibility());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertEquals(View.VISIBLE, save.findViewById(R.id.result).getVisibility());
        assertEquals(View.GONE, save.findViewById(R.id.save_view).getVisibility());
    }

    @Test
    public void powerUsageClickOpensTheSummary() {
        // Needs no battery state, because only the intent started by the row is checked.
        start();
        activity.findViewById(R.id.power_usage).performClick();
        assertEquals(PowerUsageSummaryActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    private AlertDialog awaitDialog() {
        // The dialog appears only after main-looper time passes, so 300 ms are run before the
        // latest dialog is read. If none was shown, the result is null and the caller fails on it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void firstRunDialogLinksOpenAgreementAndPrivacyAndOkKeepsItHidden() {
        start();
        AlertDialog dialog = awaitDialog();
        assertTrue(dialog.isShowing());
        TextView content = dialog.findViewById(R.id.dialog_content_id);
        Spanned text = (Spanned) content.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // The first clickable span must cover exactly the agreement title; the second is taken as
        // the privacy link.
        assertEquals("《用户协议》", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        links[0].onClick(content);
        Intent pro = nextStarted();
        assertEquals(UserAgreementActivity.class.getName(), pro.getComponent().getClassName());
        assertEquals("Pro", pro.getStringExtra("launchType"));
        links[1].onClick(content);
        assertEquals("Privacy", nextStarted().getStringExtra("launchType"));

        dialog.findViewById(R.id.dialog_ok).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(Prefs.getShowDialog(RuntimeEnvironment.getApplication()));
        // Running init again after OK must not raise a new dialog, so the latest dialog stays the
        // one already dismissed.
        viewModel.init();
        settle(viewModel);
        assertEquals(dialog, awaitDialog());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void firstRunDialogCancelClosesTheActivity() {
        start();
        AlertDialog dialog = awaitDialog();
        dialog.findViewById(R.id.dialog_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
        // Cancel must leave the first-run flag set; the check passes for any stored value other
        // than false.
        assertNotEquals(false, Prefs.getShowDialog(RuntimeEnvironment.getApplication()));
    }
}
