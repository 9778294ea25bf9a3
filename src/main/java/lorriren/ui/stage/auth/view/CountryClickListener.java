/*
 * Opens country selection after storing the current region code as a sticky share value, which
 * LoginSceneView reads back to refill the field on its next attach.
 */
package lorriren.ui.stage.auth.view;

import android.view.View;

class CountryClickListener implements View.OnClickListener {
    final LoginSceneView owner;

    CountryClickListener(LoginSceneView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.shareBucket.putSticky("share.region_code", owner.tvCountry.getText().toString());
        owner.vm.gotoSelectCountry();

    }
}
