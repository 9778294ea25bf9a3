/*
 * Stores the shown region code as a sticky share value, then asks LoginViewModel to move to the
 * forgot-password code screen.
 */
package lorriren.ui.stage.auth.view;

import android.view.View;

class ForgotPasswordClickListener implements View.OnClickListener {
    final LoginSceneView owner;
    ForgotPasswordClickListener(LoginSceneView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.shareBucket.putSticky("share.region_code", owner.tvCountry.getText().toString());
        owner.vm.gotoForgetPasswordCode();

    }
}
