package app.vip;

import static app.testing.MainLooperWait.await;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.network.api.LocalApiServer;
import cn.lorriren.lite.ui.vip.VipPaymentHistoryActivity;
import okhttp3.mockwebserver.MockResponse;
import tc.lorriren.R;

/** The payment history screen, opened through its activity, lists the orders the server returns. */
@RunWith(RobolectricTestRunner.class)
public class VipPaymentHistoryFragmentTest {
    @Rule
    public final LocalApiServer api = new LocalApiServer();

    @Test
    public void listsEachPaidOrderWithItsAmountInYuanAndCountsThemInTheTitle() throws Exception {
        api.server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":[{\"vip_level\":2,\"pay_order_name\":\"Gold\","
                + "\"pay_order_fee\":1990},{\"vip_level\":1,\"pay_order_name\":\"Silver\",\"pay_order_fee\":600}]}"));
        Activity activity = Robolectric.buildActivity(VipPaymentHistoryActivity.class).setup().get();

        RecyclerView list = activity.findViewById(R.id.payment_recycler);
        await(() -> list.getAdapter().getItemCount() == 2);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);

        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Payment history (2)", activity.getTitle().toString());
        assertEquals("Gold", ((TextView) list.getChildAt(0).findViewById(R.id.pay_name)).getText().toString());
        assertEquals("19.9元", ((TextView) list.getChildAt(0).findViewById(R.id.pay_amount)).getText().toString());
    }
}
