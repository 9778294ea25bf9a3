/*
 * Checks `ServiceManager.getService`. Two requests for DeviceInfoStorage must return the same
 * instance, and ids saved into it must come back as a Triple from the password service supplier.
 * Asking for an interface with no implementation must throw IllegalArgumentException.
 */
package app.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import app.bridge.impl.PasswordServiceSupplierKt;
import app.device.DeviceInfoStorage;
import app.privacy.api.PrivacyConfig;
import app.privacy.api.UpcHolder;
import kotlin.Triple;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServiceManagerTest {
    @Test
    public void theBridgeReadsTheDeviceIdsSavedThroughTheOneStoreItHandsOut() {
        // The privacy holder is set up with a PrivacyConfig from a default builder before any
        // service is fetched.
        UpcHolder.getUpc().init(RuntimeEnvironment.getApplication(), new PrivacyConfig(new PrivacyConfig.Builder()));
        DeviceInfoStorage storage = ServiceManager.getService(DeviceInfoStorage.class);
        storage.save("device-1", "user-1", "install-1");

        assertSame(storage, ServiceManager.getService(DeviceInfoStorage.class));
        // The supplier must return the three saved values in `save`'s argument order: device,
        // user, install.
        assertEquals(new Triple<>("device-1", "user-1", "install-1"),
                PasswordServiceSupplierKt.getPasswordServiceSupplier().invoke());
    }

    @Test(expected = IllegalArgumentException.class)
    public void anInterfaceWithoutAnImplementationIsNotServed() {
        ServiceManager.getService(Runnable.class);
    }
}
