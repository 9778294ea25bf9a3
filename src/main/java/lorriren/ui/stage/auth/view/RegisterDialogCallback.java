/*
 * Handles the answer to the register dialog shown when login reports an unregistered mobile
 * number.
 */
package lorriren.ui.stage.auth.view;

import lorriren.ui.stage.AuthStage$RegisterScreen;

import rx.functions.Action1;

import solid.ui.flow.Stages;

class RegisterDialogCallback implements Action1<Boolean> {
    final LoginSubscriber subscriber;

    RegisterDialogCallback(LoginSubscriber subscriber) {
        this.subscriber = subscriber;
    }

    @Override
    public void call(Boolean ok) {
        // Only a true answer moves the flow to the register screen, carrying the mobile number
        // without its region prefix; otherwise the user stays on login.
        if (ok) {
            Stages.getFlow(subscriber.owner.owner.getContext())
                    .goTo(new AuthStage$RegisterScreen(subscriber.mobile));
        }
    }
}
