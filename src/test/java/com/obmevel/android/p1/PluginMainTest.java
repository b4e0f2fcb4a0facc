/*
 * Checks PluginMain's static entry points with the application as both host and plugin context.
 * Host version 1 is supported, and init and uninit each answer "OK". getObject builds a new
 * AdxApiImpl on each call for IAdxApi and throws for an interface it doesn't serve. getSignature
 * and getUuid return the same value with null contexts as with real ones.
 */
package com.obmevel.android.p1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.obmevel.android.api.IAdxApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PluginMainTest {
    @Test
    public void hostEntryPoints() throws Exception {
        Context host = RuntimeEnvironment.getApplication();
        assertTrue(PluginMain.support(host, host, 1));
        assertEquals("OK", PluginMain.init(host, host, "plugin.dex", "lib"));
        Object api = PluginMain.getObject(host, host, IAdxApi.class);
        assertTrue(api instanceof AdxApiImpl);
        assertNotSame(api, PluginMain.getObject(host, host, IAdxApi.class));
        assertThrows(Exception.class, () -> PluginMain.getObject(host, host, Runnable.class));
        assertEquals(PluginMain.getSignature(null, null), PluginMain.getSignature(host, host));
        assertEquals(PluginMain.getUuid(null, null), PluginMain.getUuid(host, host));
        assertEquals("OK", PluginMain.uninit(host, host, "plugin.dex", "lib"));
    }
}
