package lorriren.secret.feature;

import rx.functions.Action1;

/** Hands a typed code of the screen to the activity's verifyCode. */
final class PassFindConnector implements Action1<String> {
    private final SecretPassFindActivity activity;

    PassFindConnector(SecretPassFindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(String code) {
        activity.verifyCode(code);
    }
}
