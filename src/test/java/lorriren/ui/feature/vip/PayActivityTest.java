/*
 * Runs the pay screen with the Api replaced by a dynamic proxy that records each call's method
 * name and first argument and answers with an NStringResponse. Prices are built through
 * NVipType.NPrice's Parcel constructor, so the write order in price must match the order that
 * constructor reads. The test chooses the alipay_layout option and pays, then waits for a toast.
 * It checks that one order request was made for the chosen product and that no page was started
 * after it. The user logged in for the test is logged out afterwards.
 */
package lorriren.ui.feature.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Parcel;
import android.widget.Button;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import lorriren.AccountManager;
import lorriren.BeanKeys;
import lorriren.ServiceLocator;
import lorriren.model.api.Api;
import lorriren.model.api.response.NStringResponse;
import lorriren.model.api.response.NVipType;
import lorriren.model.data.Profile;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import tc.lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {

    @After
    public void tearDown() {
        AccountManager.getAppModel().logout();
    }

    private static NVipType.NPrice price(String productId, String name, String current, String promotion) {
        // The prices reach the pay page as parcels, the one way this class is made.
        Parcel parcel = Parcel.obtain();
        parcel.writeString(productId);
        parcel.writeString(name);
        // The long and the two null strings fill fields these tests leave unset; they must stay in
        // place, or every later read shifts by one field.
        parcel.writeLong(0);
        parcel.writeString(null);
        parcel.writeString(current);
        parcel.writeString(promotion);
        parcel.writeString(null);
        // Rewinding to position 0 makes the constructor read from the first written value.
        parcel.setDataPosition(0);
        NVipType.NPrice price = new NVipType.NPrice(parcel);
        parcel.recycle();
        return price;
    }

    @Test
    public void anAlipayPaymentComesBackUnpaidAndThePageSaysSo() throws Exception {
        AccountManager.getAppModel().login(1, "token", new Profile(42));
        List<String> calls = new ArrayList<>();
        ServiceLocator.getInstance().put(BeanKeys.BEAN_API, Proxy.newProxyInstance(Api.class.getClassLoader(),
                new Class<?>[] {Api.class}, (proxy, method, args) -> {
                    // Every Api method is answered the same way, so the recorded list is the only
                    // evidence of which methods the page called and with what product.
                    calls.add(method.getName() + " " + args[0]);
                    NStringResponse response = new NStringResponse();
                    response.data = "order=" + args[0];
                    return response;
                }));
        // The second price has promotion "0", which the page is expected to ignore, so its current
        // price 150 is shown on the button.
        NVipType.NPrice[] prices = {price("m1", "One month", "15", null), price("y1", "One year", "150", "0")};

        PayActivity activity = Robolectric.buildActivity(PayActivity.class, PayActivity.createIntent(
                org.robolectric.RuntimeEnvironment.getApplication(), "Members", prices, null, 2)).setup().get();
        Button pay = activity.findViewById(R.id.action_btn);
        // The last price is chosen at first; a promotion price of 0 leaves the current price.
        assertEquals("确认支付 ￥150", pay.getText().toString());

        activity.findViewById(R.id.alipay_layout).performClick();
        pay.performClick();
        // Waits up to 200 rounds of 10 ms, idling the main looper each time, for the toast posted
        // after the order call returns.
        for (int i = 0; i < 200 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // Only y1, the initially chosen last price, was ordered; no result page is started for a
        // payment that did not go through.
        assertEquals("[createAliPayOrder y1]", calls.toString());
        assertEquals("支付取消!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
