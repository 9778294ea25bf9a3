package lorriren.ui.feature.contact;

import lorriren.model.data.User;
import rx.functions.Action1;

/** Asks for a new remark of the clicked user. */
final class EditNameAction implements Action1<User> {
    private final ProfileActivity activity;

    EditNameAction(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(User user) {
        activity.onEditName(user);
    }
}
