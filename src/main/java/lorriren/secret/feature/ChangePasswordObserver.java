/*
 * Forwards each Void emission unchanged to onChangePasswordRequested, on whichever thread the
 * stream delivers it, keeping the activity referenced meanwhile.
 */
package lorriren.secret.feature;

import rx.functions.Action1;

/** Hands a change-password request to the activity. */
final class ChangePasswordObserver implements Action1<Void> {
    private final SecretSettingActivity target;

    ChangePasswordObserver(SecretSettingActivity target) {
        this.target = target;
    }

    @Override
    public void call(Void value) {
        target.onChangePasswordRequested(value);
    }
}
