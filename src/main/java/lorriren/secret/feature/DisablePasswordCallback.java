package lorriren.secret.feature;

import rx.functions.Action1;

/** Hands the answer of the disable-password dialog to the screen. */
final class DisablePasswordCallback implements Action1<Boolean> {
    private final SecretSettingScreen target;

    DisablePasswordCallback(SecretSettingScreen target) {
        this.target = target;
    }

    @Override
    public void call(Boolean confirmed) {
        target.onPasswordDisableResult(confirmed);
    }
}
