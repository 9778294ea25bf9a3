/*
 * Resends the Weixin bind code from the verify screen on subscribe. It uses the same
 * "code.weixin_bind_mobile" share-bucket entry as the bind-mobile screen's request, so a code sent
 * there is the entry checked here. When Verifies.needRefreshCode asks for a refresh, the API is
 * called and a new entry holding the returned token is stored. Otherwise the existing entry goes
 * back unchanged.
 */
package lorriren.ui.stage.auth.vm;

import lorriren.model.data.WechatLoginResult;
import lorriren.model.data.WeixinProfileToken;
import lorriren.ui.data.VerifyCodeInfo;
import lorriren.util.Verifies;

import rx.Observable;
import rx.Subscriber;

class WeixinVerifyCodeViewModel$2 implements Observable.OnSubscribe<WeixinProfileToken> {
    final WeixinVerifyCodeViewModel viewModel;

    WeixinVerifyCodeViewModel$2(WeixinVerifyCodeViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void call(Subscriber<? super WeixinProfileToken> subscriber) {
        VerifyCodeInfo codeInfo = (VerifyCodeInfo) this.viewModel.shareBucket.takeObject("code.weixin_bind_mobile");
        // Taken before the API call and stored as the new entry's request time.
        long requestMillis = System.currentTimeMillis();
        if (Verifies.needRefreshCode(this.viewModel.mobile, requestMillis, codeInfo)) {
            WechatLoginResult result = this.viewModel.api.requestSmsCodeByWeixin(this.viewModel.mobile, this.viewModel.weixinUser.openid, this.viewModel.weixinUser.accessToken).data.toWeixinUserToken();
            WeixinProfileToken token = new WeixinProfileToken(result.status, result.user, result.weixinUser, result.token);
            codeInfo = new VerifyCodeInfo(this.viewModel.mobile, requestMillis, token);
            this.viewModel.shareBucket.putObject("code.weixin_bind_mobile", codeInfo);
        } else {
            this.viewModel.shareBucket.putObject("code.weixin_bind_mobile", codeInfo);
        }
        // Emits the token carried by whichever entry is now stored.
        subscriber.onNext((WeixinProfileToken) codeInfo.extra);
        subscriber.onCompleted();
    }
}
