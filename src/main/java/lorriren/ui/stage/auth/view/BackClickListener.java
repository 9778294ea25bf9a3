/*
 * Back button handler for the login scene: hides the soft keyboard, saves the shown region code as
 * a sticky share value, then calls goBack on LoginViewModel.
 */
package lorriren.ui.stage.auth.view;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final LoginSceneView owner;
    BackClickListener(LoginSceneView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.hideSoftKeyboard();
        owner.shareBucket.putSticky("share.region_code", owner.tvCountry.getText().toString());
        owner.vm.goBack();
    }
}
