package lorriren.ui.feature.contact;

import rx.functions.Action1;

/** Hands the clicked stream on to the profile's presenter. */
final class RemoveAction implements Action1<Long> {
    private final ProfileActivity activity;

    RemoveAction(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Long id) {
        activity.onRemove(id);
    }
}
