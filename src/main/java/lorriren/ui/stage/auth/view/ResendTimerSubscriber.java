/*
 * Timer subscriber that redraws the resend button on each tick and stops itself once refreshResend
 * reports that the countdown has finished.
 */
package lorriren.ui.stage.auth.view;

import solid.rx.IgnoreErrorSubscriber;

class ResendTimerSubscriber extends IgnoreErrorSubscriber<Long> {
    final ManualResetPasswordSceneView owner;

    ResendTimerSubscriber(ManualResetPasswordSceneView owner) {
        this.owner = owner;
    }

    @Override
    public void onNext(Long aLong) {
        if (owner.refreshResend()) {
            unsubscribe();
        }
    }
}
