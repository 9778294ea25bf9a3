/*
 * Builds the deferred reset-password request: on subscribe it sends the stored mobile, the entered
 * code and a digest of the new password to the API, then emits one placeholder object and
 * completes.
 */
package lorriren.ui.stage.auth.vm;

import lorriren.util.PasswordUtils;

import rx.Observable;
import rx.Subscriber;

class ResetPasswordViewModel$1 implements Observable.OnSubscribe<Object> {
    final ResetPasswordViewModel viewModel;
    final String code;
    final String password;

    ResetPasswordViewModel$1(ResetPasswordViewModel viewModel, String code, String password) {
        this.viewModel = viewModel;
        this.code = code;
        this.password = password;
    }

    @Override
    public void call(Subscriber<? super Object> subscriber) {
        // This runs on the subscribing thread; if resetPassword throws, neither onNext nor
        // onCompleted below is reached.
        this.viewModel.api.resetPassword(this.viewModel.mobile, this.code, PasswordUtils.digest(this.password));
        subscriber.onNext(new Object());
        subscriber.onCompleted();
    }
}
