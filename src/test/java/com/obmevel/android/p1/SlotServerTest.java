/*
 * Starts an HTTP stub that serves stubs/slotserver/slots.json before each test, points
 * SlotRequester at it through a system property, and removes both afterwards. Given only the media
 * id and channel, init has to fetch the slot info from that server. The test then loads and shows
 * a native ad from the fetched slot, and checks that a media id the server doesn't know leaves the
 * API with no slots.
 */
package com.obmevel.android.p1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.obmevel.android.api.IAdxApi;
import com.obmevel.android.api.NativeExpressAd;
import com.obmevel.android.p1.ad.slot.SlotRequester;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import slotserver.SlotServer;

/**
 * The short init, with no bundled slot info, against the stub slot server on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class SlotServerTest {
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below through getAddress.
        server = SlotServer.start(0, new File("stubs/slotserver/slots.json"));
        // The first host refuses, so the request goes on to the second.
        System.setProperty(SlotRequester.HOSTS_PROPERTY, "http://127.0.0.1:1,http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void tearDown() {
        // Cleared so that the host override doesn't carry over into later tests in the same JVM.
        System.clearProperty(SlotRequester.HOSTS_PROPERTY);
        server.stop(0);
    }

    @Test
    public void shortInitFetchesTheSlotAndUnknownKeysGetNone() throws Exception {
        Activity host = Robolectric.setupActivity(Activity.class);
        FrameLayout container = new FrameLayout(host);
        host.setContentView(container);
        IAdxApi api = (IAdxApi) PluginMain.getObject(host, host, IAdxApi.class);
        api.init(host, "zalvador.powermanager", "official");
        EventLog log = new EventLog();
        NativeExpressAd ad = api.getNativeExpressAd(host);
        ad.setSlotId("page_native");
        ad.setContainerView(container);
        ad.setOnAdEventListener(log);
        ad.load(1);
        ad.show();
        shadowOf(Looper.getMainLooper()).idle();
        // The fetched page_native slot resolves to the gdt source, unlike the bundled file, which
        // maps it to csj.
        assertEquals("onAdShowed:gdt", log.events.get(log.events.size() - 1));
        assertEquals(1, container.getChildCount());

        // Re-initialising with an unknown media id replaces the earlier slot info instead of
        // keeping it.
        api.init(host, "unknown.media", "official");
        assertThrows(Exception.class, () -> api.getNativeExpressAd(host));
    }
}
