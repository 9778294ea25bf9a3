/*
 * Resend button handler that disables the button at once, so repeated taps cannot start parallel
 * requests, then asks the scene to resend the code.
 */
package lorriren.ui.stage.auth.view;

import android.view.View;

class ResendClickListener implements View.OnClickListener {

    final ManualResetPasswordSceneView owner;

    ResendClickListener(ManualResetPasswordSceneView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.resendBtn.setEnabled(false);
        owner.resendCode();
    }
}
