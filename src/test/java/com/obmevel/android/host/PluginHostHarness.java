/*
 * Drives the plugin's entry points in the order a host has to call them: support check, init,
 * getObject, then the API's own init before any ad is asked for, and uninit last. Splash and
 * native ads each get their own event log, so the printed output shows which ad produced each
 * event. The main looper is advanced by simulated time so that delayed ad callbacks have fired
 * before the logs are printed.
 */
package com.obmevel.android.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.obmevel.android.api.IAdxApi;
import com.obmevel.android.api.NativeExpressAd;
import com.obmevel.android.api.SplashAd;
import com.obmevel.android.p1.EventLog;
import com.obmevel.android.p1.PluginMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * A plugin host's part, as an example: checks support, inits the plugin, gets its IAdxApi, inits
 * that with the bundled slot info, and loads a splash and a native express ad into views of its
 * own, printing the events that its listeners received. Run by the README's host example command only.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginHostHarness {
    /**
     * The host version handed to support; the harness stops at once if the plugin rejects it.
     */
    private static final int HOST_VERSION = 1;

    @Test
    public void host() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // The application context is passed as the plugin context, so both contexts come from the
        // same test app.
        Context plugin = activity.getApplicationContext();
        if (!PluginMain.support(activity, plugin, HOST_VERSION)) {
            throw new IllegalStateException("plugin does not support host version " + HOST_VERSION);
        }
        System.out.println("init: " + PluginMain.init(activity, plugin, "adx-plugin.dex", "lib"));
        IAdxApi api = (IAdxApi) PluginMain.getObject(activity, plugin, IAdxApi.class);
        // The API has to be initialised with the slot file before getSplashAd or
        // getNativeExpressAd; the unit tests show getNativeExpressAd throwing when that file is
        // missing.
        api.init(activity, "zalvador.powermanager", "official", "adx_slot.json", false);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        FrameLayout splashContainer = new FrameLayout(activity);
        FrameLayout nativeContainer = new FrameLayout(activity);
        // Height 0 with weight 1 lets the splash container take whatever height the native
        // container (-2, wrap content) leaves; -1 is match_parent width.
        root.addView(splashContainer, new LinearLayout.LayoutParams(-1, 0, 1));
        root.addView(nativeContainer, new LinearLayout.LayoutParams(-1, -2));
        activity.setContentView(root);

        EventLog splashEvents = new EventLog();
        EventLog nativeEvents = new EventLog();
        SplashAd splash = api.getSplashAd(activity);
        splash.setSlotId("splash");
        splash.setContainerView(splashContainer);
        splash.setOnAdEventListener(splashEvents);
        splash.load();

        NativeExpressAd nativeAd = api.getNativeExpressAd(activity);
        nativeAd.setSlotId("page_native");
        nativeAd.setContainerView(nativeContainer);
        nativeAd.setSlotViewSize(360, 120);
        nativeAd.setOnAdEventListener(nativeEvents);
        // Loads a batch of two ads; show then puts one of them into nativeContainer.
        nativeAd.load(2);
        nativeAd.show();

        // Advances the main looper by four seconds of simulated time, enough for the posted load
        // callbacks and the splash's delayed close to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // Closes the native ad before its events are printed and before the plugin is
        // uninitialised.
        nativeAd.close();
        splashEvents.events.forEach(event -> System.out.println("[splash] " + event));
        nativeEvents.events.forEach(event -> System.out.println("[native] " + event));
        // Uninit takes the same dex and lib names that init was given.
        System.out.println("uninit: " + PluginMain.uninit(activity, plugin, "adx-plugin.dex", "lib"));
    }
}
