package lorriren.secret.feature;

import rx.functions.Action1;

/** Hands the result of turning the password off to the activity. */
final class TouchIdResultObserver implements Action1<Boolean> {
    private final SecretSettingActivity target;

    TouchIdResultObserver(SecretSettingActivity target) {
        this.target = target;
    }

    @Override
    public void call(Boolean value) {
        target.onTouchIdResult(value);
    }
}
