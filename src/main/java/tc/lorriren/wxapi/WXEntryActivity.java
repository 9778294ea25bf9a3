/*
 * Receives WeChat's callback intent, hands it to the SDK's handler with this activity as listener,
 * and closes right after. Only sign-in answers are acted on: onResp turns the SDK's error code
 * into a WeixinAuthResult code and passes it, with the returned code, to WechatAuthHelper.
 */
package tc.lorriren.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import lorriren.WechatAuthHelper;
import lorriren.model.data.WeixinAuthResult;

/**
 * The activity that WeChat calls back with its answer to a sign-in request (WeChat looks for it
 * under the app's package): the answer goes to the waiting sign-in and the activity closes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A relaunch into a live instance carries a new answer, so it goes through the same path
        // as the first intent.
        handle(intent);
    }

    private void handle(Intent intent) {
        WXAPIFactory.createWXAPI(this, WechatAuthHelper.WEIXIN_APP_ID, true).handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Responses of any other type are ignored.
        if (resp instanceof SendAuth.Resp) {
            WechatAuthHelper.onAuthResponse(new WeixinAuthResult(toResult(resp.errCode), ((SendAuth.Resp) resp).code));
        }
    }

    private static int toResult(int errCode) {
        switch (errCode) {
            case BaseResp.ErrCode.ERR_OK:
                return WeixinAuthResult.SUCCESS;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                return WeixinAuthResult.CANCEL;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                return WeixinAuthResult.AUTH_DENY;
            // Any code other than the three named ones, such as a send failure, is reported as
            // FAIL.
            default:
                return WeixinAuthResult.FAIL;
        }
    }
}
