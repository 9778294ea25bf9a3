package lorriren.ui.feature.contact;

import rx.functions.Action1;

/** Hands the clicked people entry on to the profile's presenter. */
final class OpenChatAction implements Action1<Long> {
    private final ProfileActivity activity;

    OpenChatAction(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Long id) {
        activity.onOpenChat(id);
    }
}
