/*
 * Robolectric test of HostConfig.configureHosts: with the store's boe flag on it must throw a
 * NullPointerException, and with it off the API and resource hosts set on HostConfig end up in the
 * store.
 */
package api.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.prefs2.SettingsStore;
import multidex.support.context.MultiDexExtensions;

@RunWith(RobolectricTestRunner.class)
public class HostConfigTest {

    @After
    public void tearDown() {
        // RequestBuilder keeps its interceptors in a static list, so they are cleared after each
        // test.
        RequestBuilder.interceptors.clear();
    }

    @Test
    public void theTestEnvironmentNeedsItsOwnHostsAndOtherwiseTheDefaultsAreStored() {
        MultiDexExtensions.appContext = RuntimeEnvironment.getApplication();
        SettingsStore store = SettingsStore.getInstance();
        HostConfig hosts = HostConfig.INSTANCE;
        hosts.setApiHost("https://api.test");
        hosts.setResourceHost("https://res.test");
        hosts.setBackupHost("https://backup.test");

        store.setBoeEnable(true);
        try {
            hosts.configureHosts();
            // Reaching this line means nothing was thrown, which fails the test.
            fail("configured the test environment without its hosts");
        } catch (NullPointerException expected) {
        }

        store.setBoeEnable(false);
        hosts.configureHosts();
        assertEquals("https://api.test", store.getApiHost());
        assertEquals("https://res.test", store.getResourceHost());
    }
}
