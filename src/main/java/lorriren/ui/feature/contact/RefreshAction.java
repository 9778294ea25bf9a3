package lorriren.ui.feature.contact;

import rx.functions.Action1;

/** Starts the chat with the profile's user, adding the user to the contacts first. */
final class RefreshAction implements Action1<Void> {
    private final ProfileActivity activity;

    RefreshAction(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Void click) {
        activity.onRefreshProfile(click);
    }
}
