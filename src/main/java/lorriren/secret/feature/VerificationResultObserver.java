package lorriren.secret.feature;

import androidx.core.util.Pair;

import rx.functions.Action1;

/** Hands the result of a verification type change to the activity. */
final class VerificationResultObserver implements Action1<Pair<Integer, Boolean>> {
    private final SecretSettingActivity target;

    VerificationResultObserver(SecretSettingActivity target) {
        this.target = target;
    }

    @Override
    public void call(Pair<Integer, Boolean> result) {
        target.onVerificationResult(result);
    }
}
