/*
 * Handles the first code request, made when the scene attaches.
 */
package lorriren.ui.stage.auth.view;

import lorriren.util.ErrorDisplay;

import solid.rx.EmptySubscriber;
import solid.util.ToastUtils;

class SendCodeSubscriber extends EmptySubscriber<Object> {

    final ManualResetPasswordSceneView owner;

    SendCodeSubscriber(ManualResetPasswordSceneView owner) {
        this.owner = owner;
    }

    @Override
    public void onError(Throwable e) {
        ToastUtils.show(owner.getContext(), ErrorDisplay.getHumanString(e));
        // A failed first send shows the error and leaves the scene rather than restoring content.
        owner.vm.goBack();
    }

    @Override
    public void onCompleted() {
        // On success the number is shown and the resend countdown starts.
        owner.showContent();
        owner.mobileText.setText(owner.vm.getMobile());
        owner.startTimer();
    }
}
