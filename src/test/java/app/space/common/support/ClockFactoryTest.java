/*
 * Checks ClockFactory's resolveLocations against a local MockWebServer provided by the
 * LocalApiServer rule. The rule serves one queued reply to the single request. The reply is split
 * into two maps: asset id to place hash, and place hash to Location.
 */
package app.space.common.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Pair;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Map;

import app.network.api.LocalApiServer;
import cn.lorriren.domain.core.entity.LatLong;
import cn.lorriren.domain.core.entity.Location;
import okhttp3.mockwebserver.MockResponse;

/** The assets' places named by a local server that the API host setting points at. */
@RunWith(RobolectricTestRunner.class)
public class ClockFactoryTest {
    @Rule
    public final LocalApiServer api = new LocalApiServer();

    @Test
    public void eachAssetGetsTheHashOfItsPlaceAndEachPlaceItsNames() throws Exception {
        // The queued reply maps asset a1 to hash h1 and gives h1 a country and a city.
        api.server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"id_to_hash\":{\"a1\":\"h1\"},"
                + "\"locations\":{\"h1\":{\"country\":\"China\",\"city\":\"Hangzhou\"}}}}"));

        Pair<Map<String, String>, Map<String, Location>> pair = ClockFactory.INSTANCE.get()
                .resolveLocations(Collections.singletonMap("a1", new LatLong(30.2, 120.1)));

        // The call must reach /v1/locations. The Location takes its id from its key in the
        // locations object and its city from the city field.
        assertEquals("/v1/locations", api.server.takeRequest().getPath());
        assertEquals("h1", pair.first.get("a1"));
        Location place = pair.second.get("h1");
        assertEquals("h1", place.getId());
        assertEquals("Hangzhou", place.getCorrectCity());
        assertTrue(place.isValid());
    }
}
