/*
 * Checks that the payment history is fetched from GetAllPayOrder and that each element of the data
 * array becomes one PaymentHistoryCard.
 */
package app.api.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.network.api.LocalApiServer;
import okhttp3.mockwebserver.MockResponse;

/** The paid orders that the payment history lists, from a local server that the API host setting points at. */
@RunWith(RobolectricTestRunner.class)
public class PaymentHistoryUseCaseTest {
    @Rule
    public final LocalApiServer api = new LocalApiServer();

    @Test
    public void eachOrderBecomesACardWithItsMissingFieldsEmpty() throws Exception {
        // Only the level, name and fee are given. The other four card fields are expected as empty
        // strings, and the fee of 1800 is kept as the long 1800 with no conversion.
        api.server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":[{\"vip_level\":2,\"pay_order_name\":\"Gold\","
                + "\"pay_order_fee\":1800}]}"));

        List<PaymentHistoryUseCase.PaymentHistoryCard> cards = new PaymentHistoryUseCase().getPaymentHistory();

        assertEquals(1, cards.size());
        assertEquals(new PaymentHistoryUseCase.PaymentHistoryCard(2L, "", "", "Gold", "", 1800L, ""), cards.get(0));
        assertTrue(api.server.takeRequest().getPath().contains("/v4/GetAllPayOrder"));
    }
}
