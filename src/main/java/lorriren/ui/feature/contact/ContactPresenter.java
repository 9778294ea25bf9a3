package lorriren.ui.feature.contact;

import android.app.Activity;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import lorriren.model.data.Contact;

/**
 * The invite screen's rows: each address-book contact, in its order, with the number an invitation
 * goes to (its first) and its numbers shown under its name. The constructor's arguments are not kept.
 */
public class ContactPresenter {

    public ContactPresenter(Activity activity, long streamId) {
    }

    public List<Contact> buildItems(List<Contact> contacts) {
        List<Contact> items = new ArrayList<>(contacts.size());
        for (Contact contact : contacts) {
            contact.phone = contact.numbers.isEmpty() ? null : contact.numbers.get(0);
            contact.extra = TextUtils.join(", ", contact.numbers);
            items.add(contact);
        }
        return items;
    }
}
