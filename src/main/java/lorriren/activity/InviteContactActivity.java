/*
 * Lists contacts not yet invited to a stream and sends an invitation when one is picked. onCreate
 * reads the stream id from the intent, takes the session model from the application's bean
 * registry, and builds the presenter with that id. It then wires the screen's invite event and
 * starts loading contacts. The loaded list is filtered by the presenter before the screen shows
 * it. Each invitation shows a progress dialog and reports the server's reply in a toast.
 */
package lorriren.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import lorriren.App;
import lorriren.model.SessionModel;
import lorriren.model.api.response.NResponse;
import lorriren.model.data.SingleContact;
import lorriren.presenters.Presenters;
import lorriren.ui.MvpActivity;
import lorriren.ui.convention.SessionUI;
import lorriren.ui.convention.StreamUI;
import lorriren.ui.presenter.InviteContactPresenter;
import lorriren.ui.screen.InviteContactScreen;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import solid.rx.IgnoreErrorSubscriber;
import solid.util.ToastUtils;

import tc.lorriren.R;

public class InviteContactActivity extends MvpActivity<InviteContactPresenter, InviteContactScreen>
        implements SessionUI, StreamUI {

    /**
     * Response codes 1 and 2 are handled the same as 0, as successful invitations.
     */
    private static final int SMS_CODE_1 = 1;
    private static final int SMS_CODE_2 = 2;

    private long streamId;
    private SessionModel sessionModel;
    /**
     * Kept so onDestroy can unsubscribe the contact load; the invite requests are not tracked this
     * way.
     */
    private Subscription contactSubscription;

    @Override
    public long getStreamId() {
        return streamId;
    }

    @Override
    protected void onDestroy() {
        // The field is null if onCreate did not reach loadContact.
        if (contactSubscription != null) {
            contactSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_invite_contact);
        // A missing extra gives a stream id of 0, which is still passed to the presenter.
        streamId = getIntent().getLongExtra("stream_id", 0);
        sessionModel = (SessionModel) App.getInstance().getBean("session_model");
        presenter = new InviteContactPresenter(this, streamId);
        screen = new InviteContactScreen(this);
        connect(screen.inviteContactEvent(), provideInviteContactAction());

        loadContact();
    }

    private void loadContact() {
        contactSubscription = Presenters.loadContactList(sessionModel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new IgnoreErrorSubscriber<List<SingleContact>>() {
                    @Override
                    public void onNext(List<SingleContact> singleContactList) {
                        // The full list goes through presenter.getUninvitedContactList, so the
                        // screen only gets what that method returns.
                        screen.setUninvitedContactList(
                                presenter.getUninvitedContactList(singleContactList));
                    }
                });
    }

    private Action1<? super SingleContact> provideInviteContactAction() {
        return new Action1<SingleContact>() {
            @Override
            public void call(SingleContact singleContact) {
                // A contact with a null or empty mobile is ignored silently: no dialog is shown
                // and no request is sent.
                if (!TextUtils.isEmpty(singleContact.mobile)) {
                    final ProgressDialog progressDialog
                            = new ProgressDialog(InviteContactActivity.this);

                    progressDialog.show();
                    // Only observeOn is applied, so the dialog dismissal and the toasts run on the
                    // main thread.
                    presenter.inviteFriend(singleContact.mobile, singleContact.name)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<NResponse>() {
                                @Override
                                public void onCompleted() {
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // An error only closes the dialog; nothing is shown to the
                                    // user.
                                    progressDialog.dismiss();
                                }

                                @Override
                                public void onNext(NResponse nResponse) {
                                    // The dialog is closed before any check, so it also goes away
                                    // when the response is null.
                                    progressDialog.dismiss();
                                    if (nResponse == null) {
                                        return;
                                    }
                                    Context context = InviteContactActivity.this;
                                    // Worked cases: code 3 with message "x" shows "x"; code 3 with
                                    // a null message shows nothing; code 0 with an empty message
                                    // shows invite_success; code 1 with message "y" shows "y".
                                    if (nResponse.code != SMS_CODE_1
                                            && nResponse.code != SMS_CODE_2
                                            && nResponse.code != 0) {
                                        if (nResponse.message != null) {
                                            ToastUtils.shortShow(context, nResponse.message);
                                        }
                                    } else if (TextUtils.isEmpty(nResponse.message)) {
                                        ToastUtils.shortShow(
                                                context, context.getString(R.string.invite_success));
                                    } else {
                                        ToastUtils.shortShow(context, nResponse.message);
                                    }
                                }
                            });
                }
            }
        };
    }
}
