/*
 * Receives the login result for LoginClickListener, reaching the scene through owner.owner.
 * Success hands off to exitAndEnterInit; errors restore the content view and then either offer
 * registration or show a readable message.
 */
package lorriren.ui.stage.auth.view;

import lorriren.model.data.ProfileToken;
import lorriren.model.error.EPServerError;
import lorriren.util.ErrorDisplay;
import lorriren.util.rx.observable.ExDialogObservable;

import solid.rx.IgnoreErrorSubscriber;
import solid.util.ToastUtils;

class LoginSubscriber extends IgnoreErrorSubscriber<ProfileToken> {

    final LoginClickListener owner;
    final String mobile;


    LoginSubscriber(LoginClickListener owner, String mobile) {
        this.owner = owner;
        this.mobile = mobile;
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        // Content is restored for every error, before any dialog or toast.
        owner.owner.showContent();
        // Errors other than EPServerError get no message, only the restored content.
        if (e instanceof EPServerError) {
            int code = ((EPServerError) e).getCode();
            // the mobile number has no account yet: offer to register it
            if (code == 20101) {
                ExDialogObservable.jumpToRegisterDialog(owner.owner.getContext())
                        .subscribe(new RegisterDialogCallback(this));

            } else {
                ToastUtils.show(owner.owner.getContext(), ErrorDisplay.getHumanString(e));
            }

        }
    }

    @Override
    public void onNext(ProfileToken token) {
        // The returned token itself is not read here.
        owner.owner.vm.exitAndEnterInit();
    }


}
