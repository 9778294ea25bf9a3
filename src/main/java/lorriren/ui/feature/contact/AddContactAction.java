/*
 * Adapts an Rx Action1 callback so each user it is called with goes to the profile activity's
 * add-contact handler, unchanged.
 */
package lorriren.ui.feature.contact;

import lorriren.model.data.User;
import rx.functions.Action1;

/** Adds the clicked user to the contacts. */
final class AddContactAction implements Action1<User> {
    private final ProfileActivity activity;

    AddContactAction(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(User user) {
        activity.onAddContact(user);
    }
}
