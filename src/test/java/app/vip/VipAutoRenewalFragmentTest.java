package app.vip;

import static app.testing.MainLooperWait.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.network.api.LocalApiServer;
import app.space.di.ServiceLocator;
import cn.lorriren.lite.ui.vip.VipAutoRenewalActivity;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import tc.lorriren.R;

/** The auto-renewal screen lists the subscriptions and cancels one, reloading until it is gone. */
@RunWith(RobolectricTestRunner.class)
public class VipAutoRenewalFragmentTest {
    private static final String ONE_SUB_ORDER = "{\"code\":0,\"data\":[{\"sub_order_id\":\"s1\",\"pay_method_type\":2,"
            + "\"vip_level_name\":\"Gold\",\"next_sub_order_fee\":1990}]}";

    @Rule
    public final LocalApiServer api = new LocalApiServer();

    @After
    public void forgetGraphs() {
        ServiceLocator.clearDatabase();
    }

    @Test
    public void cancellingASubscriptionSendsItsIdAndTheReloadedListDropsIt() throws Exception {
        AtomicReference<String> cancelBody = new AtomicReference<>();
        api.server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                if (path.contains("CancelSubOrder")) {
                    cancelBody.set(request.getBody().readUtf8());
                    return new MockResponse().setBody("{\"code\":0}");
                }
                if (path.contains("GetSubOrders")) {
                    return new MockResponse().setBody(cancelBody.get() != null ? "{\"code\":0,\"data\":[]}" : ONE_SUB_ORDER);
                }
                return new MockResponse().setBody("{\"code\":1}");
            }
        });
        Activity activity = Robolectric.buildActivity(VipAutoRenewalActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.renewal_recycler);
        await(() -> list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals("19.9元", ((TextView) list.getChildAt(0).findViewById(R.id.renewal_amount)).getText().toString());

        list.getChildAt(0).findViewById(R.id.rl_cancel).performClick();
        await(() -> list.getAdapter().getItemCount() == 0);

        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(cancelBody.get().contains("\"sub_order_id\":\"s1\""));
        assertEquals("自动续费取消成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRefusedCancelShowsTheButtonAgainSoTheUserCanRetry() throws Exception {
        AtomicInteger cancels = new AtomicInteger();
        api.server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().contains("CancelSubOrder")) {
                    cancels.incrementAndGet();
                    return new MockResponse().setBody("{\"code\":1,\"message\":\"busy\"}");
                }
                return new MockResponse().setBody(request.getPath().contains("GetSubOrders") ? ONE_SUB_ORDER : "{\"code\":1}");
            }
        });
        Activity activity = Robolectric.buildActivity(VipAutoRenewalActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.renewal_recycler);
        await(() -> list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);

        list.getChildAt(0).findViewById(R.id.rl_cancel).performClick();
        await(() -> "自动续费取消失败，请重试".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        TextView label = list.getChildAt(0).findViewById(R.id.text_cancel);
        assertEquals("取消自动续费", label.getText().toString());

        list.getChildAt(0).findViewById(R.id.rl_cancel).performClick();
        await(() -> cancels.get() == 2);
        assertEquals(2, cancels.get());
    }
}
