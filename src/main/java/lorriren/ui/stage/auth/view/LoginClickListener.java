/*
 * Login button handler: validates the trimmed mobile number and password, shows a toast and stops
 * on failure, otherwise shows progress and subscribes LoginSubscriber to the login call, with the
 * subscription handed to manage.
 */
package lorriren.ui.stage.auth.view;

import android.view.View;

import lorriren.ui.data.ValidateResult;

import solid.util.ToastUtils;

class LoginClickListener implements View.OnClickListener {
    final LoginSceneView owner;
    LoginClickListener(LoginSceneView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        String mobile = owner.mobileEdit.getText().toString().trim();
        String password = owner.passwordEdit.getText().toString().trim();
        ValidateResult vr = owner.vm.validate(mobile, password);
        if (!vr.ok) {
            ToastUtils.show(owner.getContext(), vr.errMsg);
            return;
        }
        owner.showProgress();
        String region = owner.tvCountry.getText().toString();
        // The region text is prefixed verbatim with no separator, e.g. "+1" and "5551234" give
        // "+15551234"; LoginSubscriber still gets the bare number for registration.
        String fullMobile = region + mobile;
        owner.manage(owner.vm.login(fullMobile, password)
                .subscribe(new LoginSubscriber(this, mobile)));
    }
}
