/*
 * Builds the intent that WeChat sends back after a payment and hands it to WXPayEntryActivity. The
 * test checks what the activity publishes on sResult and that it then finishes. The response
 * extras come from PayResp.toBundle, and the extras carrying the app id and the checksum are
 * filled in around them.
 */
package tc.lorriren.wxapi;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.reactivex.observers.TestObserver;

/** WeChat's answer to a payment reaches the waiting pay screen: a cancelled payment is reported unpaid. */
@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {
    @Test
    public void aCancelledPaymentIsReportedUnpaidAndTheCallbackCloses() {
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        Bundle extras = new Bundle();
        // Writes the response fields, including the cancel code, into the extras.
        resp.toBundle(extras);
        // The content carries the app's own WeChat app id, and the checksum is computed over this
        // content with the same SDK version and package given in the extras below.
        String content = "weixin://sendresp?appid=" + lorriren.WechatAuthHelper.WEIXIN_APP_ID;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class)
                .putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", 1)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, 1, "com.tencent.mm"));
        // Subscribes before the activity is created, because the answer is handled during create.
        TestObserver<Boolean> results = WXPayEntryActivity.sResult.test();

        // Only create() is run: the answer is published there and the activity finishes at once.
        WXPayEntryActivity activity = Robolectric.buildActivity(WXPayEntryActivity.class, intent).create().get();

        // Exactly one value, false, is expected.
        results.assertValue(false);
        assertTrue(activity.isFinishing());
    }
}
