package lorriren.secret.feature;

import rx.functions.Action1;

/** Hands a change of the enrolled fingerprints to the activity. */
final class FingerprintChangedObserver implements Action1<Boolean> {
    private final SecretSettingActivity target;

    FingerprintChangedObserver(SecretSettingActivity target) {
        this.target = target;
    }

    @Override
    public void call(Boolean value) {
        target.onFingerprintChanged(value);
    }
}
