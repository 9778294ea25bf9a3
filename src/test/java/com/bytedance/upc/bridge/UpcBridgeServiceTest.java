/*
 * Checks that starting the privacy-centre initializer switches on the page bridge.
 */
package com.bytedance.upc.bridge;

import static org.junit.Assert.assertTrue;

import app.bridge.BDXBridge;
import app.info.AppInfoHolder;
import app.upc.UpcInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpcBridgeServiceTest {

    @Test
    public void privacyCenterStartStartsThePageBridge() {
        // The flag is cleared first, so the assertion can pass only if init sets it again.
        BDXBridge.INSTANCE.setInitialized(false);
        // The app info is set before init, so init runs with it in place.
        AppInfoHolder.INSTANCE.setAppInfo(new AppInfoHolder.AppInfo("1128", "album", "album"));
        UpcInitializer.INSTANCE.init(RuntimeEnvironment.getApplication());
        assertTrue(BDXBridge.INSTANCE.getInitialized());
    }
}
