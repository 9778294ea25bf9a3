package lorriren;

import java.util.ArrayList;
import java.util.List;

import lorriren.model.data.MediaItem;
import lorriren.model.data.User;

/** The people picked for an invitation: users of the app and entries of the phone's address book. */
public final class Contact {
    public final List<User> users;
    public final List<MediaItem> phoneContacts;

    private Contact(List<User> users, List<MediaItem> phoneContacts) {
        this.users = users;
        this.phoneContacts = phoneContacts;
    }

    /** A copy of both lists as they are now, so later picks do not change it. */
    public static Contact of(List<User> users, List<MediaItem> phoneContacts) {
        return new Contact(new ArrayList<>(users), new ArrayList<>(phoneContacts));
    }

    public int size() {
        return users.size() + phoneContacts.size();
    }
}
