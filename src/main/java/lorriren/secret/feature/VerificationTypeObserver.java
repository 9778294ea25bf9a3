/*
 * Each Integer the stream emits is passed, still boxed, to onVerificationTypeSelected on the
 * delivering thread; a final field keeps the activity referenced.
 */
package lorriren.secret.feature;

import rx.functions.Action1;

/** Hands the chosen verification type to the activity. */
final class VerificationTypeObserver implements Action1<Integer> {
    private final SecretSettingActivity target;

    VerificationTypeObserver(SecretSettingActivity target) {
        this.target = target;
    }

    @Override
    public void call(Integer value) {
        target.onVerificationTypeSelected(value);
    }
}
