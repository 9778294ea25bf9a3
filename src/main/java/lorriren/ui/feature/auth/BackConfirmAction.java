package lorriren.ui.feature.auth;

import rx.functions.Action1;

/** Leaves the scene (or the screen) once the user confirmed leaving. */
final class BackConfirmAction implements Action1<Void> {
    private final AuthActivity activity;

    BackConfirmAction(AuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Void confirmed) {
        activity.onBackConfirmed(confirmed);
    }
}
