/*
 * Each test gets a fresh Activity whose only view is a FrameLayout used as the ad container, plus
 * an IAdxApi initialised from the bundled slot file, so slot keys such as page_native resolve to
 * the csj or the gdt source. Each ad helper comes in two forms: one asks the API for an adapter,
 * the other configures an adapter passed in directly, so tests can use the source classes without
 * slot lookup. Events are collected in EventLog lists and checked in order; idle() runs the posted
 * main-looper work that delivers load and show callbacks.
 */
package com.obmevel.android.p1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.adx.android.p1.R;
import com.obmevel.android.api.IAdxApi;
import com.obmevel.android.api.NativeExpressAd;
import com.obmevel.android.api.SplashAd;
import com.obmevel.android.p1.ad.csj.CsjInit;
import com.obmevel.android.p1.ad.csj.CsjNativeExpressAd;
import com.obmevel.android.p1.ad.gdt.GdtInit;
import com.obmevel.android.p1.ad.gdt.GdtNativeExpressAd;
import com.obmevel.android.p1.ad.gdt.GdtSplashAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

/**
 * The plugin as a host uses it: an IAdxApi from PluginMain, initialised with the bundled slot
 * info, handing out ads into the host's own views.
 */
@RunWith(RobolectricTestRunner.class)
public class AdxApiImplTest {
    private Activity host;
    private FrameLayout container;
    private IAdxApi api;
    /**
     * Shared by every native ad; the splash helpers take their own log so that separate splashes
     * can be checked apart.
     */
    private final EventLog log = new EventLog();

    @Before
    public void setUp() throws Exception {
        host = Robolectric.setupActivity(Activity.class);
        container = new FrameLayout(host);
        host.setContentView(container);
        // The activity serves as both host and plugin context.
        api = (IAdxApi) PluginMain.getObject(host, host, IAdxApi.class);
        // Initialising from adx_slot.json is what sets up both sources, as the first test asserts.
        api.init(host, "zalvador.powermanager", "official", "adx_slot.json", false);
    }

    /**
     * Runs only tasks already due on the main looper; tests that wait on timers use idleFor
     * instead.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private NativeExpressAd nativeAd(String slotId) throws Exception {
        return nativeAd(api.getNativeExpressAd(host), slotId);
    }

    /**
     * Every native adapter gets the same setup: the shared container, a 320 by 120 slot size and
     * the shared log.
     */
    private NativeExpressAd nativeAd(NativeExpressAd ad, String slotId) {
        ad.setSlotId(slotId);
        ad.setContainerView(container);
        ad.setSlotViewSize(320, 120);
        ad.setOnAdEventListener(log);
        return ad;
    }

    private SplashAd splashAd(String slotId, EventLog events) throws Exception {
        return splashAd(api.getSplashAd(host), slotId, events);
    }

    /**
     * Splash ads are given no slot size, only a container and a listener.
     */
    private SplashAd splashAd(SplashAd ad, String slotId, EventLog events) {
        ad.setSlotId(slotId);
        ad.setContainerView(container);
        ad.setOnAdEventListener(events);
        return ad;
    }

    @Test
    public void bundledSlotInfoInitialisesBothSources() throws Exception {
        assertTrue(CsjInit.isInited());
        assertTrue(GdtInit.isInited());
        // Re-initialising with a file that doesn't exist leaves no usable slot info, so asking for
        // an ad throws instead of handing out an adapter.
        api.init(host, "zalvador.powermanager", "official", "missing.json", false);
        assertThrows(Exception.class, () -> api.getNativeExpressAd(host));
    }

    @Test
    public void csjNativeExpressShowCyclesThroughTheBatch() throws Exception {
        NativeExpressAd ad = nativeAd("page_native");
        // Loads a batch of three; each show then moves on to the next ad in the batch.
        ad.load(3);
        ad.show();
        idle();
        View first = container.getChildAt(0);
        // A first show logs its version report, load request, load success and display, all tagged
        // csj.
        assertEquals(Arrays.asList("setSDKVersion:csj", "toLoad:csj", "onLoadSuccess:csj", "onAdShowed:csj"), log.events);
        ad.show();
        idle();
        View second = container.getChildAt(0);
        assertNotSame(first, second);
        ad.show();
        idle();
        // The fourth show wraps around the batch of three back to the first ad; each show replaces
        // the view instead of adding one, so a single child remains.
        ad.show();
        idle();
        assertEquals(1, container.getChildCount());
        assertSame(first, container.getChildAt(0));
        first.performClick();
        assertEquals("onAdClicked:csj", log.events.get(log.events.size() - 1));

        ad.close();
        idle();
        assertEquals(0, container.getChildCount());
        // After close has emptied the container, a new load starts over with toLoad, which is
        // second to last because the load's own result follows it.
        ad.load(1);
        idle();
        assertEquals("toLoad:csj", log.events.get(log.events.size() - 2));
    }

    @Test
    public void gdtNativeExpressShowsAndCloses() throws Exception {
        NativeExpressAd ad = nativeAd("page_native_gdt");
        ad.load(2);
        ad.show();
        idle();
        assertEquals(Arrays.asList("setSDKVersion:gdt", "toLoad:gdt", "onLoadSuccess:gdt", "onAdShowed:gdt"), log.events);
        container.getChildAt(0).performClick();
        assertEquals("onAdClicked:gdt", log.events.get(4));
        ad.close();
        idle();
        assertEquals(0, container.getChildCount());
        // Closing a gdt ad also hides its container; the later show below makes it visible again.
        assertEquals(View.INVISIBLE, container.getVisibility());

        // Built directly, so the slot id goes straight to the adapter without any slot lookup.
        NativeExpressAd direct = nativeAd(new GdtNativeExpressAd(host), "7021047455128404");
        direct.load(1);
        idle();
        // Closing between two loads does not stop the next load and show from putting exactly one
        // view back.
        direct.close();
        direct.load(1);
        direct.show();
        idle();
        assertEquals("onAdShowed:gdt", log.events.get(log.events.size() - 1));
        assertEquals(1, container.getChildCount());
        assertEquals(View.VISIBLE, container.getVisibility());
    }

    @Test
    public void positionId110AndUnservedSlotsFail() throws Exception {
        // Both adapters are used without a container or size, and each reports slot 110 through
        // onError instead of throwing.
        NativeExpressAd[] adapters = {new CsjNativeExpressAd(host), new GdtNativeExpressAd(host)};
        for (NativeExpressAd adapter : adapters) {
            adapter.setSlotId("110");
            adapter.setOnAdEventListener(log);
            adapter.load(1);
        }
        assertEquals(Arrays.asList("onError:load AD failed with invalid posId of 110",
                "onError:load AD failed with invalid posId of 110"), log.events);
        // A slot key the bundled info doesn't serve makes load throw, for native and splash ads
        // alike.
        assertThrows(Exception.class, () -> nativeAd("page_video").load(1));
        assertThrows(Exception.class, () -> splashAd("page_video", log).load());
    }

    @Test
    public void csjSplashShowsThenTimesOver() throws Exception {
        splashAd("splash_csj", log).load();
        idle();
        assertEquals(Arrays.asList("setSDKVersion:csj", "toLoad:csj", "onLoadSuccess:csj", "onAdShowed:csj"), log.events);
        // The csj splash keeps its own skip button hidden.
        assertEquals(View.GONE, container.findViewById(R.id.tt_splash_skip_btn).getVisibility());
        // Three simulated seconds are enough for the csj splash to end by itself with onClosed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("onClosed", log.events.get(4));
    }

    @Test
    public void gdtSplashClosesOnSkipAndOnDismiss() throws Exception {
        // The host's skip button starts invisible; loading the gdt splash makes it visible and
        // wires its click to closing.
        Button skip = new Button(host);
        skip.setVisibility(View.INVISIBLE);
        SplashAd ad = splashAd("splash", log);
        ad.setSkipView(skip);
        ad.load();
        idle();
        assertEquals(Arrays.asList("setSDKVersion:gdt", "toLoad:gdt", "onLoadSuccess:gdt", "onAdShowed:gdt"), log.events);
        assertEquals(View.VISIBLE, skip.getVisibility());
        skip.performClick();
        idle();
        assertEquals("onClosed", log.events.get(4));

        // A second splash with no skip view closes by itself within three seconds.
        EventLog second = new EventLog();
        splashAd("splash", second).load();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("onClosed", second.events.get(second.events.size() - 1));

        EventLog noAd = new EventLog();
        // An empty slot id on a direct GdtSplashAd fails to load, yet onClosed still follows: it
        // has not come by 1500 ms, and it has come by 1500 + 600 = 2100 ms.
        splashAd(new GdtSplashAd(host), "", noAd).load();
        idle();
        assertEquals("onLoadFail:gdt", noAd.events.get(noAd.events.size() - 1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("onLoadFail:gdt", noAd.events.get(noAd.events.size() - 1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals("onClosed", noAd.events.get(noAd.events.size() - 1));
    }
}
