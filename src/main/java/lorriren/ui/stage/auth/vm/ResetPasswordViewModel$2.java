/*
 * Resends the forgot-password code on subscribe, keeping the last request in the share bucket
 * under "code.forgot_password". When Verifies.needRefreshCode reports no refresh is due, the API
 * is not called again. One placeholder object is emitted either way.
 */
package lorriren.ui.stage.auth.vm;

import lorriren.ui.data.VerifyCodeInfo;
import lorriren.util.Verifies;

import rx.Observable;
import rx.Subscriber;

class ResetPasswordViewModel$2 implements Observable.OnSubscribe<Object> {
    final ResetPasswordViewModel viewModel;

    ResetPasswordViewModel$2(ResetPasswordViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void call(Subscriber<? super Object> subscriber) {
        VerifyCodeInfo codeInfo = (VerifyCodeInfo) this.viewModel.shareBucket.takeObject("code.forgot_password");
        // The time is taken before the API call and becomes the request time of the new entry.
        long requestMillis = System.currentTimeMillis();
        if (Verifies.needRefreshCode(this.viewModel.mobile, requestMillis, codeInfo)) {
            this.viewModel.api.getResetPasswordCode(this.viewModel.mobile);
            codeInfo = new VerifyCodeInfo(this.viewModel.mobile, requestMillis, null);
            this.viewModel.shareBucket.putObject("code.forgot_password", codeInfo);
        } else {
            // Puts the taken entry back unchanged, so a later take of the key still finds it.
            this.viewModel.shareBucket.putObject("code.forgot_password", codeInfo);
        }
        subscriber.onNext(new Object());
        subscriber.onCompleted();
    }
}
