/*
 * Back button handler for the reset scene: hides the soft keyboard, then calls goBack on the
 * model; unlike the login back button, it saves no region code.
 */
package lorriren.ui.stage.auth.view;

import android.view.View;

class ResetBackClickListener implements View.OnClickListener {

    final ManualResetPasswordSceneView owner;

    ResetBackClickListener(ManualResetPasswordSceneView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.hideSoftKeyboard();
        owner.vm.goBack();
    }
}
