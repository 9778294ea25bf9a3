/*
 * Forwards each Void emission unchanged to onSecretReset, on whichever thread the stream delivers
 * it, keeping the activity referenced meanwhile.
 */
package lorriren.secret.feature;

import rx.functions.Action1;

/** Hands a reset request to the activity. */
final class SecretResetObserver implements Action1<Void> {
    private final SecretSettingActivity target;

    SecretResetObserver(SecretSettingActivity target) {
        this.target = target;
    }

    @Override
    public void call(Void value) {
        target.onSecretReset(value);
    }
}
