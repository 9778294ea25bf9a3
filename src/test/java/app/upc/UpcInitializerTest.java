/*
 * Checks the startup that UpcInitializer.init runs with the application. Server settings given to
 * the holder's UPC land in the "upc_sdk_settings" preferences, device ids persist across
 * DeviceInfoStore instances, and the PrivacyInitializer service receives the application context.
 */
package app.upc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.content.SharedPreferences;

import app.device.DeviceInfoStore;
import app.info.AppInfoHolder;
import app.privacy.api.UpcHolder;
import app.privacy.impl.PrivacyInitializer;
import app.service.ServiceManager;

import kotlin.Triple;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpcInitializerTest {

    @Before
    public void start() {
        // App info is set before init, and both run before each test.
        AppInfoHolder.INSTANCE.setAppInfo(new AppInfoHolder.AppInfo("1128", "album", "album"));
        UpcInitializer.INSTANCE.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void settingsFromTheServerAreStored() {
        UpcHolder.getUpc().updateSettings("{\"data\":{\"settings\":{\"sdk_key_UpcSDK\":{\"upc_privacy_req_frequency\":3600},"
                + "\"upc_helios_settings\":{\"on\":true}}}}");
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("upc_sdk_settings", Context.MODE_PRIVATE);
        assertEquals(3600L, prefs.getLong("upc_privacy_req_frequency", -1));
        // A frequency absent from the settings is stored as 0 rather than left missing, so the -1
        // default never shows.
        assertEquals(0L, prefs.getLong("upc_request_permission_frequency", -1));
        // The helios object is stored as its JSON text.
        assertEquals("{\"on\":true}", prefs.getString("upc_helios_settings", null));
    }

    @Test
    public void deviceIdsSurviveANewStoreAndEmptyIdsKeepTheOldOnes() {
        DeviceInfoStore store = new DeviceInfoStore();
        store.save("d1", "u1", "i1");
        store.save("", null, null);
        // A fresh store reads back d1 and i1 from the first save even after the later save of an
        // empty id and nulls, while the middle value comes back as an empty string.
        assertEquals(new Triple<>("d1", "", "i1"), new DeviceInfoStore().load());
    }

    /** The privacy center's start hands the application to the privacy initializer that the web pages read. */
    @Test
    public void thePrivacyInitializerGetsTheApplication() {
        PrivacyInitializer initializer = ServiceManager.getService(PrivacyInitializer.class);
        assertSame(RuntimeEnvironment.getApplication(), initializer.getContext());
    }
}
