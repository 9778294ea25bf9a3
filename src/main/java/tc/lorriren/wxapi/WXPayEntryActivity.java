package tc.lorriren.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.subjects.PublishSubject;
import lorriren.WechatAuthHelper;

/**
 * The activity that WeChat calls back with the result of a payment (WeChat looks for it under the
 * app's package): whether it was paid goes to [sResult], where the waiting pay screen hears it, and
 * the activity closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    public static final PublishSubject<Boolean> sResult = PublishSubject.create();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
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
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            sResult.onNext(resp.errCode == BaseResp.ErrCode.ERR_OK);
        }
    }
}
