/*
 * Shows a stream's contacts in two lists, uninvited contacts and registered users who are not yet
 * members, and sends an SMS invite when a contact with a mobile number is chosen. onCreate reads
 * the stream id and builds the state, presenter and screen. It then links the screen's invite
 * event to the invite action and starts loadContact. loadContact chains three loads: contacts,
 * then registered users among those contacts, then stream members. Each load starts only inside
 * the previous onNext, so a step that emits nothing stops the chain and leaves the later lists
 * unset.
 */
package lorriren.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;

import lorriren.App;
import lorriren.model.SessionModel;
import lorriren.model.api.response.NInviteCodeResponse;
import lorriren.model.data.SingleContact;
import lorriren.model.data.User;
import lorriren.presenters.Presenters;
import lorriren.ui.MvpActivity;
import lorriren.ui.convention.SessionUI;
import lorriren.ui.convention.StreamUI;
import lorriren.ui.data.StreamInviteContactState;
import lorriren.ui.presenter.StreamInviteContactPresenter;
import lorriren.ui.screen.StreamInviteContactScreen;

import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import solid.rx.IgnoreErrorSubscriber;

import tc.lorriren.R;

public class StreamInviteContactActivity extends MvpActivity<StreamInviteContactPresenter, StreamInviteContactScreen>
        implements SessionUI, StreamUI {

    /**
     * Holds the latest contact, registered-user and member lists as loadContact receives them; a
     * new instance is built in every onCreate.
     */
    StreamInviteContactState state;

    /**
     * Taken from the "stream_id" extra, or 0 when the intent has none, and returned by getStreamId
     * for StreamUI.
     */
    private long streamId;
    private SessionModel sessionModel;

    @Override
    public long getStreamId() {
        return streamId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stream_invite_contact);

        streamId = getIntent().getLongExtra("stream_id", 0);

        // The bean is cast without a check, so a bean of another type throws ClassCastException
        // here.
        sessionModel = (SessionModel) App.getInstance().getBean("session_model");

        //state
        state = new StreamInviteContactState(streamId);

        //presenter
        presenter = new StreamInviteContactPresenter(this, streamId);

        //screen
        screen = new StreamInviteContactScreen(this);

        // Set before loadContact runs, because loadContact passes this same sessionModel to
        // Presenters.loadContactList.
        sessionModel.setCanLoadContact(true);

        // Connected after presenter and screen exist, because the invite action calls the
        // presenter as soon as an event arrives.
        connect(screen.inviteContactEvent(), provideInviteContactAction());

        {
            loadContact();
        }
    }

    /**
     * Contacts load on the io scheduler and arrive on the main thread, where the uninvited contact
     * list is shown at once. The same list then feeds loadRegisterUsers.
     */
    final void loadContact() {
        Presenters.loadContactList(sessionModel).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new IgnoreErrorSubscriber<List<SingleContact>>() {
                    @Override
                    public void onNext(final List<SingleContact> contactList) {
                        state.contactList = contactList;
                        screen.setUninvitedContactList(presenter.getUninvitedContactList(contactList));
                        //get registered users
                        presenter.loadRegisterUsers(contactList).subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new IgnoreErrorSubscriber<List<User>>() {
                                    @Override
                                    public void onNext(final List<User> registerUserList) {
                                        // Stored before loadMembers starts. The inner callback
                                        // builds the uninvited user list from the captured
                                        // registerUserList, not from state.
                                        state.registerUserList = registerUserList;
                                        //get members of the stream
                                        presenter.loadMembers()
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(new IgnoreErrorSubscriber<List<User>>() {
                                                    @Override
                                                    public void onNext(final List<User> memberList) {
                                                        state.memberList = memberList;
                                                        screen.setUninvitedUserList(presenter.getUninvitedUserList(registerUserList, memberList));
                                                    }
                                                });
                                    }
                                });
                    }
                });
    }


    /**
     * Wraps loadContact as an Action1 so that any Void event can start a full reload of all three
     * lists.
     */
    private Action1<Void> loadContactAction() {
        return new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                loadContact();
            }
        };
    }

    /**
     * A contact whose mobile is null or empty does nothing: no dialog opens and no request is
     * made.
     */
    private Action1<? super SingleContact> provideInviteContactAction() {
        return new Action1<SingleContact>() {
            @Override
            public void call(final SingleContact contact) {
                if(!TextUtils.isEmpty(contact.mobile)) {

                    // The dialog is dismissed after a stream name is emitted and gotoSMS has been
                    // called, or when the stream name load fails. If loadStreamName emits nothing,
                    // the dialog stays open.
                    final ProgressDialog dialog = new ProgressDialog(StreamInviteContactActivity.this);
                    dialog.show();
                    // Both branches build the same SMS from share_sms and the stream name. onNext
                    // uses the tinyurl from the response, and onError uses a fixed link, so an
                    // invite is still offered when the invite-info load fails. onCompleted is
                    // empty because the dialog closes inside the stream-name callbacks.
                    presenter.loadInviteInfo().subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<NInviteCodeResponse>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    // No scheduler is set on loadStreamName, so these callbacks
                                    // run on whatever thread it emits on.
                                    presenter.loadStreamName()
                                            .subscribe(new Action1<String>() {
                                                @Override
                                                public void call(String streamName) {
                                                    presenter.gotoSMS(contact.mobile,
                                                            String.format(getString(R.string.share_sms), streamName, "https://share.example"));
                                                    dialog.dismiss();
                                                }
                                            }, new Action1<Throwable>() {
                                                @Override
                                                public void call(Throwable throwable) {
                                                    dialog.dismiss();
                                                }
                                            });
                                }

                                @Override
                                public void onNext(NInviteCodeResponse resp) {
                                    presenter.loadStreamName()
                                            .subscribe(new Action1<String>() {
                                                @Override
                                                public void call(String streamName) {
                                                    presenter.gotoSMS(contact.mobile,
                                                            String.format(getString(R.string.share_sms), streamName, resp.data.tinyurl));
                                                    dialog.dismiss();
                                                }
                                            }, new Action1<Throwable>() {
                                                @Override
                                                public void call(Throwable throwable) {
                                                    dialog.dismiss();
                                                }
                                            });
                                }
                            });
                }
            }
        };
    }
}
