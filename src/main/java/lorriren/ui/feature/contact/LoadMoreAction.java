package lorriren.ui.feature.contact;

import rx.functions.Action1;

/** Loads the next page of the profile's streams. */
final class LoadMoreAction implements Action1<Void> {
    private final ProfileActivity activity;

    LoadMoreAction(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Void event) {
        activity.onLoadMore(event);
    }
}
