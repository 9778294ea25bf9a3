/*
 * Checks that CarrierConfig reads each carrier's timeout from the ConfigService that was
 * registered in ServiceRegistry before the config is built.
 */
package app.onekey.carrier;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.onekey.api.ConfigService;
import app.onekey.service.ServiceRegistry;

@RunWith(RobolectricTestRunner.class)
public class CarrierConfigTest {
    @Test
    public void aCarrierTimeoutComesInSecondsFromItsSectionAndIsFourSecondsWithoutOne() throws Exception {
        final JSONObject settings = new JSONObject("{\"unicom\":{\"timeout_sec\":5},\"telecom\":{}}");
        ServiceRegistry.registerService(ConfigService.class, () -> settings);
        CarrierConfig config = new CarrierConfig();

        // A timeout_sec of 5 becomes 5 × 1000 = 5000 ms. A section without the key, a carrier with
        // no section and an empty name all give 4000 ms.
        assertEquals(5000L, config.getTimeoutMillis("unicom"));
        assertEquals(4000L, config.getTimeoutMillis("telecom"));
        assertEquals(4000L, config.getTimeoutMillis("mobile"));
        assertEquals(4000L, config.getTimeoutMillis(""));
    }
}
