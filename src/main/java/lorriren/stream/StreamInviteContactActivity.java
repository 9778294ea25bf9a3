/*
 * Builds the invite screen for one stream and connects its clicks to loading and inviting. At
 * creation it asks for contact permission through a guide dialog and loads phone contacts. It then
 * finds which contacts are users, loads further users, and shows the contacts first and a merged
 * user list after. A placeholder tap reloads only the contacts. Tapping a contact with a phone
 * number fetches an invite link, builds a message around the invite code and sends it to that
 * number.
 */
package lorriren.stream;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;

import rx.functions.Action1;
import lorriren.ErrorActions;
import lorriren.common.util.CollectionUtils;
import lorriren.ContactRepository;
import lorriren.common.util.DialogUtils;
import rx.schedulers.Schedulers;
import rx.functions.Func1;
import rx.Observable;
import lorriren.ServiceLocator2;
import lorriren.SimpleSubscriber2;
import rx.android.schedulers.AndroidSchedulers;
import lorriren.SimpleSubscriber2;
import lorriren.StreamInviteModel;
import lorriren.model.SessionModel2;
import lorriren.model.api.response.NInviteCodeResponse;
import lorriren.model.data.Contact;
import lorriren.model.data.Person;
import lorriren.presentation.ServiceLocator;
import lorriren.presentation.UrlConfig;
import lorriren.presentation.module.proxy.StreamProxy;
import lorriren.presentation.ui.BaseActivity2;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists phone contacts and lorriren users so they can be invited to the stream streamId.
 */
public class StreamInviteContactActivity
        extends BaseActivity2<InviteContactPresenter, StreamInviteContactScreen> {

    private long streamId;
    private StreamInviteModel model;
    private SessionModel2 sessionModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_stream_invite_contact);
        // A missing extra gives stream id 0, which is still passed to the model and the presenter.
        streamId = getIntent().getLongExtra("stream_id", 0);

        sessionModel = (SessionModel2) ServiceLocator.getInstance().get("session_model");
        // model keeps the most recently loaded contacts, contact users and users for this screen.
        model = new StreamInviteModel(streamId);

        presenter = new InviteContactPresenter(this, streamId);
        screen = new StreamInviteContactScreen(this);

        bind(screen.getContactInvites(), createInviteAction());
        bind(screen.getPlaceholderClicks(), loadContacts());
        loadContactsWithPermission();
    }

    /**
     * Runs on each placeholder click: contacts are read on the io scheduler and shown on the main
     * thread. Only a list that CollectionUtils.isEmpty rejects replaces model.contacts and the
     * shown list; otherwise the current list stays. ErrorActions.ignoreError drops errors, and
     * users are not reloaded on this path.
     */
    private Action1<Void> loadContacts() {
        return ignored -> ContactRepository
                .getContacts()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(contacts -> {
                    if (!CollectionUtils.isEmpty(contacts)) {
                        model.contacts = contacts;
                        screen.setContacts(presenter.toContactItems(contacts));
                    }
                }, ErrorActions.ignoreError());
    }

    private void loadContactsWithPermission() {
        // The guide dialog is UI, so its observable is subscribed on the main thread before the
        // work moves to io.
        ServiceLocator2
                .get(StreamProxy.class)
                .showContactPermissionGuideDialogIfNeeded(this)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .flatMap(new Func1<Boolean, Observable<List<Contact>>>() {
                    @Override
                    public Observable<List<Contact>> call(Boolean canReadContact) {
                        // Without permission an empty list goes down the chain, so the screen
                        // shows no contacts and the user loading below still runs.
                        if (canReadContact) {
                            return ContactRepository.getContacts();
                        } else {
                            return Observable.just(new ArrayList<>(1));
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber2<List<Contact>>() {
                    @Override
                    public void onNext(List<Contact> contacts) {
                        showContacts(contacts);
                    }

                    public void showContacts(List<Contact> contacts) {
                        // Contacts are shown before any user lookup; each later stage starts only
                        // from the previous stage's onNext.
                        model.contacts = contacts;
                        screen.setContacts(presenter.toContactItems(contacts));
                        presenter
                                .loadContactUsers(contacts)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new SimpleSubscriber2<List<Person>>() {
                                    @Override
                                    public void onNext(List<Person> faceTags) {
                                        showContactUsers(faceTags);
                                    }

                                    // people is captured here so the later merge can combine it
                                    // with the users from loadUsers.
                                    public void showContactUsers(List<Person> people) {
                                        model.contactUsers = people;
                                        // No subscribeOn is set, so this chain is subscribed on
                                        // the main thread where this onNext runs.
                                        presenter
                                                .loadUsers()
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(new SimpleSubscriber2<List<Person>>() {
                                                    @Override
                                                    public void onNext(List<Person> persons) {
                                                        showUsers(persons);
                                                    }

                                                    public void showUsers(List<Person> persons) {
                                                        model.users = persons;
                                                        screen.setUsers(presenter.mergeUsers(people, persons));
                                                    }
                                                });
                                    }
                                });
                    }
                });
    }

    private Action1<? super Contact> createInviteAction() {
        return contact -> {
            // TextUtils.isEmpty treats null and an empty string alike, so a contact without a
            // number is skipped before any dialog appears.
            if (TextUtils.isEmpty(contact.phoneNumber)) {
                return;
            }

            // Both the success and the error callback of loadInviteCode dismiss this dialog, on
            // the link path and on the fallback path.
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.show();

            presenter
                    .requestInviteLink()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SimpleSubscriber2<NInviteCodeResponse>() {
                        @Override
                        public void onNext(NInviteCodeResponse response) {
                            showInviteCode(response);
                        }

                        // Left empty because the inner invite-code subscriptions dismiss the
                        // dialog, not the completion of the link request.
                        @Override
                        public void onCompleted() {

                        }

                        // The error arrives on the main thread, and loadInviteCode is then
                        // subscribed with no schedulers of its own.
                        @Override
                        public void onError(Throwable e) {
                            // fall back to the general web address when no link could be fetched
                            presenter
                                    .loadInviteCode()
                                    .subscribe(inviteCode -> {
                                        String msg = String.format(getString(R.string.streams_nav_joinStream_content),
                                                inviteCode, UrlConfig.Key.WEB_URL.value());
                                        presenter.sendInvite(contact.phoneNumber, msg);
                                        DialogUtils.dismiss(progressDialog);
                                    }, throwable -> DialogUtils.dismiss(progressDialog));
                        }

                        public void showInviteCode(NInviteCodeResponse result) {
                            presenter
                                    .loadInviteCode()
                                    .subscribe(inviteCode -> {
                                        // The resource string takes the invite code first and the
                                        // link second; here the link is the tinyurl from the
                                        // response data.
                                        String msg = String.format(getString(R.string.streams_nav_joinStream_content),
                                                inviteCode, result.data.tinyurl);
                                        presenter.sendInvite(contact.phoneNumber, msg);
                                        DialogUtils.dismiss(progressDialog);
                                    }, throwable -> DialogUtils.dismiss(progressDialog));
                        }
                    });
        };
    }
}
