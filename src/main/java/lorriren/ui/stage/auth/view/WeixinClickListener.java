/*
 * Weixin login button handler.
 */
package lorriren.ui.stage.auth.view;

import android.view.View;

import lorriren.ui.stage.Validation;

import solid.util.ToastUtils;

import tc.lorriren.R;

class WeixinClickListener implements View.OnClickListener {
    final LoginSceneView owner;
    WeixinClickListener(LoginSceneView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Without Weixin installed, only a toast shows; otherwise the region code is saved as a
        // sticky value, so a later return to login restores it, and Weixin auth starts.
        if (!Validation.isWeixinInstalled(owner.getContext())) {
            ToastUtils.show(owner.getContext(), R.string.weixin_not_install);
        } else {
            owner.shareBucket.putSticky("share.region_code", owner.tvCountry.getText().toString());
            owner.vm.startWeixinAuth();
        }
    }
}
