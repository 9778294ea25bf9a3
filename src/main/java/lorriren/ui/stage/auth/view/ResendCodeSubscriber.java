package lorriren.ui.stage.auth.view;

import lorriren.util.ErrorDisplay;

import solid.rx.EmptySubscriber;
import solid.util.ToastUtils;

class ResendCodeSubscriber extends EmptySubscriber<Object> {

    final ManualResetPasswordSceneView owner;

    ResendCodeSubscriber(ManualResetPasswordSceneView owner) {
        this.owner = owner;
    }

    @Override
    public void onError(Throwable e) {
        // Failure shows a toast and lets the user ask again; no countdown starts.
        ToastUtils.show(owner.getContext(), ErrorDisplay.getHumanString(e));
        owner.resendBtn.setEnabled(true);
    }

    @Override
    public void onCompleted() {
        // A successful resend restarts the countdown.
        owner.showContent();
        owner.startTimer();
    }
}
