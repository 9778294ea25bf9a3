/*
 * Checks the application's startup wiring and its bean lookup. The first test covers which context
 * holders receive the application and which beans the application and the locators share. The
 * second test registers a counting supplier to show that a bean is built lazily and only once, and
 * that only getBean fails on a missing key.
 */
package lorriren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import solid.infrastructure.NetworkMonitor;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void theApplicationHandsOutTheSharedBucket() {
        // Robolectric's application is the App instance itself.
        assertSame(RuntimeEnvironment.getApplication(), App.getInstance());
        // The start hands its context to the repositories' holder and to multidex's.
        assertSame(App.getInstance(), common.base.ContextHolder.instance.context);
        assertSame(App.getInstance(), multidex.AppContextKt.getAppContext());
        ShareBucket bucket = (ShareBucket) App.getInstance().getBean("share_bucket");
        // The application's "share_bucket" bean is the very object the service locator returns.
        assertSame(bucket, ServiceLocator.getInstance().get(BeanKeys.BEAN_SHARE_BUCKET));
        bucket.putObject("share.region_code", "+86");
        assertEquals("+86", bucket.takeObject("share.region_code"));
        // takeObject removes the value, so a second take of the same key returns null.
        assertNull(bucket.takeObject("share.region_code"));
        // NetworkChangeReceiver asks the presentation layer's locator for the monitor by name.
        Object monitor = lorriren.presentation.ServiceLocator.getInstance().getService("network_monitor");
        assertTrue(monitor instanceof NetworkMonitor);
        // The presentation locator's monitor is the same object as the application's monitor bean.
        assertSame(monitor, App.getInstance().getBean(BeanKeys.BEAN_NETWORK_MONITOR));
    }

    @Test
    public void beanLookupMakesEachBeanOnceAndFailsOnlyWhereAskedStrictly() {
        ServiceLocator beans = ServiceLocator.getInstance();
        // A one-element array so the supplier lambda can change the count.
        int[] made = {0};
        beans.register("test_counter", () -> ++made[0]);
        // getIfPresent returns null before the first get, so register alone builds nothing.
        assertNull(beans.getIfPresent("test_counter"));
        assertEquals(1, (int) (Integer) beans.get("test_counter"));
        // optBean returns the cached bean, so the supplier has still run only once.
        assertEquals(1, (int) (Integer) App.getInstance().optBean("test_counter"));
        assertEquals(1, made[0]);
        assertNull(App.getInstance().optBean("test_missing"));
        try {
            // getBean on a missing key throws an IllegalStateException whose message names the
            // key.
            App.getInstance().getBean("test_missing");
            fail();
        } catch (IllegalStateException expected) {
            assertTrue(expected.getMessage().contains("test_missing"));
        }
    }
}
