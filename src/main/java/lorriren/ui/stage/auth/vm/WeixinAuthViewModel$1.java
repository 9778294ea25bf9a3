/*
 * Performs the Weixin login on subscribe. It exchanges the authorization code with the API,
 * repackages the result as a WeixinProfileToken, logs the app in when the server returned a
 * session token, and emits the token once.
 */
package lorriren.ui.stage.auth.vm;

import android.text.TextUtils;

import lorriren.App;
import lorriren.model.data.WechatLoginResult;
import lorriren.model.data.WeixinProfileToken;

import rx.Observable;
import rx.Subscriber;

class WeixinAuthViewModel$1 implements Observable.OnSubscribe<WeixinProfileToken> {
    final WeixinAuthViewModel viewModel;
    final String weixinCode;

    WeixinAuthViewModel$1(WeixinAuthViewModel viewModel, String weixinCode) {
        this.viewModel = viewModel;
        this.weixinCode = weixinCode;
    }

    @Override
    public void call(Subscriber<? super WeixinProfileToken> subscriber) {
        WechatLoginResult result = this.viewModel.api.loginByWeixin(this.weixinCode, "YOUR_WEIXIN_APP_ID").data.toWeixinUserToken();
        WeixinProfileToken token = new WeixinProfileToken(result.status, result.user, result.weixinUser, result.token);
        // Login happens only for status 1 with a non-empty token. Any other result is still
        // emitted, so the subscriber decides the next step, such as binding a mobile.
        if (token.status == 1 && !TextUtils.isEmpty(token.token)) {
            App.getInstance().login(1, token.token, token.profile);
        }
        subscriber.onNext(token);
        subscriber.onCompleted();
    }
}
