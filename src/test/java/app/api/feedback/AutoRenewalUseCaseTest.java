/*
 * Feeds one subscription from LocalApiServer's queued reply to AutoRenewalUseCase. The first
 * resulting card is compared with an expected value through equals.
 */
package app.api.feedback;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.network.api.LocalApiServer;
import okhttp3.mockwebserver.MockResponse;

/** The subscriptions that renew themselves, from a local server that the API host setting points at. */
@RunWith(RobolectricTestRunner.class)
public class AutoRenewalUseCaseTest {
    @Rule
    public final LocalApiServer api = new LocalApiServer();

    @Test
    public void eachSubscriptionBecomesACard() throws Exception {
        // The expected card holds "" in the three text fields this reply omits, so absent strings
        // must come back empty. pay_method_type 1 must become 1L.
        api.server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":[{\"sub_order_id\":\"s1\",\"vip_level\":2,"
                + "\"next_sub_order_fee\":1500,\"next_sub_order_date\":\"2026-01-01\",\"pay_method_type\":1}]}"));

        List<AutoRenewalUseCase.AutoRenewalCard> cards = new AutoRenewalUseCase().getAutoRenewalCards();

        assertEquals(new AutoRenewalUseCase.AutoRenewalCard("s1", 2L, "", "", "2026-01-01", 1500L, "", 1L), cards.get(0));
    }
}
