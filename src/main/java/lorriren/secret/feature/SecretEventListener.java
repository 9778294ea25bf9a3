package lorriren.secret.feature;

import rx.functions.Action1;

/** Hands the secret album's set-password event on to the activity's gotoSetPassword. */
final class SecretEventListener implements Action1<Void> {
    private final SecretAlbumActivity activity;

    SecretEventListener(SecretAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Void v) {
        activity.gotoSetPassword(v);
    }
}
