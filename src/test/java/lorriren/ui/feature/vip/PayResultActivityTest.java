/*
 * Starts the pay result screen from the intent that Navigator2.showPayResult builds on a host
 * activity, with amount "150" and the flag set to true. It checks the amount line and the tip
 * shown while the server is still confirming. It also checks that the action button finishes the
 * screen.
 */
package lorriren.ui.feature.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import lorriren.Navigator2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tc.lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class PayResultActivityTest {

    @Test
    public void aPaymentTheServerStillConfirmsShowsItsAmountAndTheButtonLeaves() {
        Activity payPage = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator2.showPayResult(payPage, "150", true);
        // Building the screen from the navigator's intent keeps the test tied to the extras
        // PayResultActivity actually receives.
        Intent intent = shadowOf(payPage).getNextStartedActivity();

        PayResultActivity activity = Robolectric.buildActivity(PayResultActivity.class, intent).setup().get();
        assertEquals("支付金额：￥150", ((TextView) activity.findViewById(R.id.price)).getText().toString());
        assertEquals("服务端仍在通信中，稍后将自动更新会员状态信息", ((TextView) activity.findViewById(R.id.tip)).getText().toString());

        activity.findViewById(R.id.action_btn).performClick();
        assertTrue(activity.isFinishing());
    }
}
