/*
 * Reports the outcome of the reset request; both outcomes restore the content view.
 */
package lorriren.ui.stage.auth.view;

import lorriren.util.ErrorDisplay;

import solid.rx.EmptySubscriber;
import solid.util.ToastUtils;

import tc.lorriren.R;

class ResetPasswordSubscriber extends EmptySubscriber<Object> {

    final ManualResetPasswordSceneView owner;

    ResetPasswordSubscriber(ManualResetPasswordSceneView owner) {
        this.owner = owner;
    }

    @Override
    public void onError(Throwable e) {
        // On failure the user stays on this scene to retry after the error toast.
        owner.showContent();
        ToastUtils.show(owner.getContext(), ErrorDisplay.getHumanString(e));
    }

    @Override
    public void onCompleted() {
        owner.showContent();
        // Success confirms with a toast and returns to the previous screen.
        ToastUtils.show(owner.getContext(), R.string.reset_password_manually);
        owner.vm.goBack();
    }
}
