/*
 * Checks that OpenApiService builds each call against the base URL it was given. The chunk-info
 * call is a GET with its four arguments as query parameters in order. The locations call is a POST
 * whose map becomes the JSON body.
 */
package app.network.api;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;

import org.junit.Test;

import cn.lorriren.network.entity.NChunkInfoResponse;
import cn.lorriren.network.entity.NLocationsResponse;

public class OpenApiServiceTest {
    @Test
    public void callsGoToTheServiceHostWithTheirParametersAndBody() {
        OpenApiService service = new OpenApiService("https://h");
        ApiCall<NChunkInfoResponse> chunk = service.getUploadChunkInfo("m", 1, 2, 3);
        assertEquals("https://h/asset/upload?md5=m&size=1&space=2&crc=3", chunk.url);
        assertEquals(ApiCall.HttpMethod.GET, chunk.requestMethod);
        SimpleHttpBean<NLocationsResponse> locations = service.postLocations(new HashMap<>());
        assertEquals("https://h/v1/locations", locations.url);
        assertEquals(ApiCall.HttpMethod.POST, locations.requestMethod);
        // An empty map serializes to an empty JSON object.
        assertEquals("{}", locations.body);
    }
}
