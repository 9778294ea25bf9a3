/*
 * Lists the phone's contacts so the user can invite one of them by SMS. onCreate builds a
 * ContactPresenter with the stream id from the intent and an InviteContactScreen. It then
 * subscribes to the screen's invite clicks and empty-state clicks and asks for the contacts
 * permission. With permission, contacts load on the io scheduler and presenter.buildItems turns
 * them into what the screen shows; without it, the screen is given null.
 */
package lorriren.ui.feature.contact;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import lorriren.R;
import lorriren.ContactRepository;
import lorriren.ContactPermissions;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import lorriren.model.data.Contact;
import lorriren.presentation.ui.BaseActivity2;
import lorriren.SimpleSubscriber2;
import lorriren.common.util.CollectionUtils;

import java.util.List;

public class InviteContactActivity extends BaseActivity2<ContactPresenter, InviteContactScreen> {

    private long streamId;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_contact);

        // Falls back to 0 when the caller passed no "stream_id" extra.
        streamId = getIntent().getLongExtra("stream_id", 0);
        presenter = new ContactPresenter(this, streamId);
        screen = new InviteContactScreen(this);
        subscribe(screen.getInviteClicks(), getInviteAction());
        subscribe(screen.emptyActionClicks, getEmptyAction());

        checkPermission();
    }

    @Override protected void onResume() {
        super.onResume();
    }

    private void checkPermission() {
        ContactPermissions.request(this, false)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(granted -> {
                    if (granted) {
                        ContactRepository.loadContacts()
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new SimpleSubscriber2<List<Contact>>() {
                                    @Override public void onNext(List<Contact> contacts) {
                                        onContacts(contacts);
                                    }

                                    public void onContacts(List<Contact> contacts) {
                                        screen.showContacts(
                                                presenter.buildItems(contacts)
                                        );
                                    }
                                });
                    } else {
                        // Permission denied: showContacts receives null instead of items.
                        screen.showContacts(null);
                    }
                });
    }

    /**
     * Loads the contacts again when the empty state's action is tapped; unlike checkPermission it
     * asks for no permission first, and a result that CollectionUtils.isNotEmpty rejects leaves
     * the screen as it is.
     */
    private Action1<Void> getEmptyAction() {
        return aVoid -> ContactRepository.loadContacts()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber2<List<Contact>>() {
                    @Override public void onNext(List<Contact> contacts) {
                        onContacts(contacts);
                    }

                    public void onContacts(List<Contact> contacts) {
                        if (CollectionUtils.isNotEmpty(contacts)) {
                            screen.showContacts(
                                    presenter.buildItems(contacts)
                            );
                        }
                    }
                });
    }

    private Action1<? super Contact> getInviteAction() {
        return contact -> {
            // Contacts with an empty phone are ignored; otherwise an SMS composer opens, addressed
            // to contact.phone with the invitation text prefilled, and the search box is cleared.
            if (!TextUtils.isEmpty(contact.phone)) {
                Uri uri = Uri.parse("smsto:" + contact.phone);
                Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                intent.putExtra("sms_body",
                        getString(R.string.sharing_nav_inviteFriendViaMessage_subtitle));
                startActivity(intent);
                screen.fuzzyGrepSearchBox.input.setText("");
            }
        };
    }
}
