/*
 * Requests an SMS code for binding a Weixin account to a mobile on subscribe, caching the last
 * request in the share bucket under "code.weixin_bind_mobile". A fresh request stores the server's
 * WeixinProfileToken as the entry's extra. Otherwise the cached entry is reused. In both cases
 * that extra is what gets emitted.
 */
package lorriren.ui.stage.auth.vm;

import lorriren.model.data.WechatLoginResult;
import lorriren.model.data.WeixinProfileToken;
import lorriren.ui.data.VerifyCodeInfo;
import lorriren.util.Verifies;

import rx.Observable;
import rx.Subscriber;

class WeixinBindMobileViewModel$1 implements Observable.OnSubscribe<WeixinProfileToken> {
    final WeixinBindMobileViewModel viewModel;
    final String mobileNumber;

    WeixinBindMobileViewModel$1(WeixinBindMobileViewModel viewModel, String mobileNumber) {
        this.viewModel = viewModel;
        this.mobileNumber = mobileNumber;
    }

    @Override
    public void call(Subscriber<? super WeixinProfileToken> subscriber) {
        VerifyCodeInfo codeInfo = (VerifyCodeInfo) this.viewModel.shareBucket.takeObject("code.weixin_bind_mobile");
        long requestMillis = System.currentTimeMillis();
        if (Verifies.needRefreshCode(this.mobileNumber, requestMillis, codeInfo)) {
            // The Weixin openid and access token come from the user held by the owning view model.
            WechatLoginResult result = this.viewModel.api.requestSmsCodeByWeixin(this.mobileNumber, this.viewModel.weixinUser.openid, this.viewModel.weixinUser.accessToken).data.toWeixinUserToken();
            WeixinProfileToken token = new WeixinProfileToken(result.status, result.user, result.weixinUser, result.token);
            // The new entry is stamped with the time taken before the API call.
            codeInfo = new VerifyCodeInfo(this.mobileNumber, requestMillis, token);
            this.viewModel.shareBucket.putObject("code.weixin_bind_mobile", codeInfo);
        } else {
            // Puts back the taken entry, so the verify screen, which reads the same key, can still
            // find it.
            this.viewModel.shareBucket.putObject("code.weixin_bind_mobile", codeInfo);
        }
        // The emitted token comes from the stored entry, so a reused entry replays the token from
        // the earlier request.
        subscriber.onNext((WeixinProfileToken) codeInfo.extra);
        subscriber.onCompleted();
    }
}
