/*
 * Checks that creating a pay order posts the product id to the CreateWeixinPayOrder endpoint and
 * maps the server's data object onto a PayOrderInfo, with any field the body lacks becoming an
 * empty string.
 */
package app.api.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.network.api.LocalApiServer;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import s.b.model.PayOrderInfo;

/** The WeChat Pay order that the VIP screens pay with, prepared by a local server that the API host setting points at. */
@RunWith(RobolectricTestRunner.class)
public class CreateWeixinPayOrderUseCaseTest {
    @Rule
    public final LocalApiServer api = new LocalApiServer();

    @Test
    public void theServersOrderBecomesThePayRequestWithMissingFieldsEmpty() throws Exception {
        // The body carries five fields, and the third PayOrderInfo argument has no counterpart
        // among them, so it is expected as an empty string rather than null.
        api.server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"appid\":\"wx1\",\"noncestr\":\"n2\","
                + "\"prepayid\":\"p3\",\"timestamp\":\"1700\",\"orderId\":\"o-9\"}}"));

        PayOrderInfo order = new CreateWeixinPayOrderUseCase().createWeixinPayOrder("vip_month");

        assertEquals(new PayOrderInfo("wx1", "n2", "", "p3", "1700", "o-9"), order);
        // MockWebServer's takeRequest hands back the request the call made, so the path and body
        // checks below inspect what was actually sent.
        RecordedRequest request = api.server.takeRequest();
        assertTrue(request.getPath().contains("/v4/CreateWeixinPayOrder"));
        assertTrue(request.getBody().readUtf8().contains("\"product_id\":\"vip_month\""));
    }
}
