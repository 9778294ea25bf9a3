/*
 * Adapts an Rx Action1 callback so each user it is called with is handed, unchanged, to the
 * profile activity's remove-contact handler.
 */
package lorriren.ui.feature.contact;

import lorriren.model.data.User;
import rx.functions.Action1;

/** Removes the clicked user from the contacts. */
final class RemoveContactAction implements Action1<User> {
    private final ProfileActivity activity;

    RemoveContactAction(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(User user) {
        activity.onRemoveContact(user);
    }
}
