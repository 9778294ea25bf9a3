package app.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.network.api.LocalApiServer;
import okhttp3.mockwebserver.MockResponse;
import s.b.model.VipType;

/** The VIP page's cards: the server's types with their prices, known types first in level order. */
@RunWith(RobolectricTestRunner.class)
public class VipViewModelTest {
    @Rule
    public final LocalApiServer api = new LocalApiServer();

    @Test
    public void theCardsComeBasicIntermediateSeniorWithTheirPrices() throws Exception {
        api.server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":["
                + "{\"type\":\"senior\",\"vip_level\":2,\"title\":\"Senior\"},"
                + "{\"type\":\"basic\",\"vip_level\":1,\"title\":\"Basic\",\"prices\":[{\"product_id\":\"p1\",\"duration\":30,\"current_price\":\"6\"}],"
                + "\"vip_action\":{\"name\":\"Buy\",\"action\":\"pay\"}},"
                + "{\"vip_level\":9},"
                + "{\"type\":\"intermediate\",\"vip_level\":3}]}"));

        VipViewModel viewModel = new VipViewModel();
        List<VipType> cards = VipViewModel.Companion.sortPayCards(viewModel, VipViewModel.Companion.loadPayCards(0));

        assertEquals(3, cards.size());
        assertEquals("basic", cards.get(0).getType());
        assertEquals("intermediate", cards.get(1).getType());
        assertEquals("senior", cards.get(2).getType());
        assertEquals("p1", cards.get(0).getPrices().get(0).getProductId());
        assertEquals(30L, cards.get(0).getPrices().get(0).getDuration());
        assertEquals("Buy", cards.get(0).getVipAction().getName());
        assertEquals(0, cards.get(2).getSubscribePrices().size());
        assertTrue(api.server.takeRequest().getPath().endsWith("/v4/GetVipPrices"));
    }
}
