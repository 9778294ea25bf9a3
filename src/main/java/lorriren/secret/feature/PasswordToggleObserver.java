package lorriren.secret.feature;

import rx.functions.Action1;

/** Hands the password switch's new state to the activity. */
final class PasswordToggleObserver implements Action1<Boolean> {
    private final SecretSettingActivity target;

    PasswordToggleObserver(SecretSettingActivity target) {
        this.target = target;
    }

    @Override
    public void call(Boolean value) {
        target.applyPasswordEnabled(value);
    }
}
