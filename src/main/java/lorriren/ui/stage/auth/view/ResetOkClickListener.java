/*
 * Confirms the reset: validates the code and new password with the model, shows the validation
 * message on failure, and otherwise starts resetPassword, which shows progress.
 */
package lorriren.ui.stage.auth.view;

import android.view.View;

import lorriren.ui.data.ValidateResult;

import solid.util.ToastUtils;

class ResetOkClickListener implements View.OnClickListener {

    final ManualResetPasswordSceneView owner;

    ResetOkClickListener(ManualResetPasswordSceneView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        String code = owner.codeEdit.getText().toString().trim();
        // Only the code is trimmed; the password is validated and sent exactly as typed, spaces
        // included.
        String password = owner.passwordEdit.getText().toString();
        ValidateResult validateResult = owner.vm.validate(code, password);
        if (!validateResult.ok) {
            ToastUtils.show(owner.getContext(), validateResult.errMsg);
        } else {
            owner.resetPassword(code, password);
        }
    }
}
