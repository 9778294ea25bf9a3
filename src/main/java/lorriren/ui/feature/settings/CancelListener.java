/*
 * An RxJava 1 Action1 over Void, so each emission is only a signal and carries no data.
 */
package lorriren.ui.feature.settings;

import rx.functions.Action1;

/** Hands SetPasswordActivity's cancel signal to onCancelled. */
final class CancelListener implements Action1<Void> {

    private final SetPasswordActivity activity;

    CancelListener(SetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Void value) {
        // A Void value can only be null, and it is passed on just to match onCancelled's
        // signature.
        activity.onCancelled(value);
    }
}
