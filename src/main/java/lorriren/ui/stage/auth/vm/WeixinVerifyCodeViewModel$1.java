/*
 * Registers or binds on subscribe. It sends the mobile, the Weixin openid and access token, and
 * the entered code to the API. It then converts the reply to a ProfileToken for that mobile, logs
 * the app in with it and emits it.
 */
package lorriren.ui.stage.auth.vm;

import lorriren.App;
import lorriren.model.data.ProfileToken;

import rx.Observable;
import rx.Subscriber;

class WeixinVerifyCodeViewModel$1 implements Observable.OnSubscribe<ProfileToken> {
    final WeixinVerifyCodeViewModel viewModel;
    final String code;

    WeixinVerifyCodeViewModel$1(WeixinVerifyCodeViewModel viewModel, String code) {
        this.viewModel = viewModel;
        this.code = code;
    }

    @Override
    public void call(Subscriber<? super ProfileToken> subscriber) {
        ProfileToken token = this.viewModel.api.registerByWeixin(this.viewModel.mobile, this.viewModel.weixinUser.openid, this.viewModel.weixinUser.accessToken, this.code).data.toProfileToken(this.viewModel.mobile);
        // Unlike the authorization login, no status or empty-token check is made before logging
        // in.
        App.getInstance().login(1, token.token, token.profile);
        subscriber.onNext(token);
        subscriber.onCompleted();
    }
}
