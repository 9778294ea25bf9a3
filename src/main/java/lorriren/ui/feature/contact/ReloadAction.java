package lorriren.ui.feature.contact;

import rx.functions.Action0;

/** Reloads the profile once a remark was saved or failed. */
final class ReloadAction implements Action0 {
    private final ProfileActivity activity;

    ReloadAction(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call() {
        activity.reload();
    }
}
