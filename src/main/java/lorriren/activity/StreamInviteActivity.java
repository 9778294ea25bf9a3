/*
 * Shows a stream's invite screen, where the user either picks contacts and app users to add as
 * members or shares the stream through Weixin, QQ or an invite-code page. onCreate builds the
 * member presenter, a second invite-code presenter and the screen, wires each screen event to an
 * action, then loads contacts. The three share paths all go through share, which needs the invite
 * code, token and stream name together. It uses the cached values when all three are set and
 * otherwise fetches the code and the stream at once, caching them as they arrive. Back presses
 * with a non-empty selection ask first and may send the selection as invites before leaving.
 */
package lorriren.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.core.util.Pair;

import lorriren.App;
import lorriren.model.SessionModel;
import lorriren.model.api.response.NInviteCodeResponse;
import lorriren.model.data.SingleContact;
import lorriren.model.data.Stream;
import lorriren.model.data.User;
import lorriren.ui.MvpActivity;
import lorriren.ui.convention.SessionUI;
import lorriren.ui.convention.StreamUI;
import lorriren.ui.data.ShareMediaTarget;
import lorriren.ui.presenter.StreamInviteCodePresenter;
import lorriren.ui.presenter.StreamInvitePresenter;
import lorriren.ui.screen.StreamInviteScreen;
import lorriren.util.NavUtils;
import lorriren.util.analytics.AnalyticKit;
import lorriren.util.rx.observable.ExDialogObservable;
import lorriren.util.rx.observable.ProgressDialogSubscriber;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

import solid.rx.IgnoreErrorSubscriber;
import solid.util.ToastUtils;

import tc.lorriren.R;

public class StreamInviteActivity
        extends MvpActivity<StreamInvitePresenter, StreamInviteScreen>
        implements SessionUI, StreamUI {

    long streamId;
    /**
     * streamName, inviteCode and token start null and are written together only by loadInviteInfo;
     * share reuses them only when all three are non-null.
     */
    String streamName;
    String inviteCode;
    String token;

    /**
     * Second presenter, used here only for the invite code, the stream and the Weixin and QQ share
     * calls; presenter handles members and contacts.
     */
    StreamInviteCodePresenter streamInviteCodePresenter;

    public static void go(Context context, long streamId) {
        Intent intent = new Intent(context, StreamInviteActivity.class);
        // Starting an activity from a non-Activity context such as a service or application needs
        // FLAG_ACTIVITY_NEW_TASK, or Android refuses the launch.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("stream_id", streamId);
        context.startActivity(intent);
    }

    @Override
    public long getStreamId() {
        return streamId;
    }

    @Override
    public void onBackPressed() {
        AnalyticKit.shareStreamBack();
        // With nothing selected the screen closes at once; otherwise the screen stays open until
        // the dialog emits.
        if (this.screen.getSelectedCount() > 0) {
            ExDialogObservable
                    .streamShareCancelDialog(this)
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean) {
                            // A true answer sends the current selection as invites before leaving,
                            // and either answer still closes the screen.
                            if (aBoolean) {
                                screen.publishInviteEvent();
                            }
                            StreamInviteActivity.super.onBackPressed();
                        }
                    });
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_stream_invite);
        // A missing extra yields stream id 0, which is passed on to both presenters and the screen
        // unchanged.
        streamId = this.getIntent().getLongExtra("stream_id", 0);
        presenter = new StreamInvitePresenter(streamId);
        streamInviteCodePresenter = new StreamInviteCodePresenter(this, streamId);
        screen = new StreamInviteScreen(this, streamId);
        // Each screen event is bound to the action that handles it; loadContact runs last, so the
        // screen already exists when its result arrives.
        connect(screen.inviteEvent(), provideInviteAction());
        connect(screen.loadContactEvent(), provideLoadContactAction());
        connect(screen.selectionCountEvent(), selectionCountEvent());
        connect(screen.shareWeixinEvent(), shareWeixin());
        connect(screen.shareQQEvent(), shareQQAction());
        connect(screen.shareCodeEvent(), shareCodeAction());
        loadContact();
    }

    @NonNull
    private Action1<Integer> selectionCountEvent() {
        return new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                // The count is placed into the format string, so 3 selected gives "分享给3人"; 0
                // restores the default share title.
                if (integer > 0) {
                    screen.setTitle(String.format("分享给%d人", integer));
                } else {
                    screen.setTitle(getString(R.string.stream_share));
                }
            }
        };
    }

    @NonNull
    private Action1<Void> shareWeixin() {
        return new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                share(new Action1<StreamInviteCodePresenter.InviteInfo>() {
                    @Override
                    public void call(StreamInviteCodePresenter.InviteInfo inviteInfo) {
                        streamInviteCodePresenter.shareToWeixinContact(inviteInfo);
                    }
                });
            }
        };
    }

    @NonNull
    private Action1<Void> shareQQAction() {
        return new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                share(new Action1<StreamInviteCodePresenter.InviteInfo>() {
                    @Override
                    public void call(StreamInviteCodePresenter.InviteInfo inviteInfo) {
                        streamInviteCodePresenter.shareToQQFriend(inviteInfo);
                    }
                });
            }
        };
    }

    @NonNull
    private Action1<Void> shareCodeAction() {
        return new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                share(new Action1<StreamInviteCodePresenter.InviteInfo>() {
                    @Override
                    public void call(StreamInviteCodePresenter.InviteInfo inviteInfo) {
                        // Only streamId is passed on, so share here just makes sure the invite
                        // data is cached before navigating.
                        NavUtils.gotoStreamInviteCode(StreamInviteActivity.this, streamId);
                    }
                });
            }
        };
    }

    final void share(final Action1<StreamInviteCodePresenter.InviteInfo> action) {
        // Fast path: with all three values cached, the action runs synchronously with no dialog or
        // request.
        if (inviteCode != null && token != null && streamName != null) {
            StreamInviteCodePresenter.InviteInfo inviteInfo = newInviteInfo();
            action.call(inviteInfo);
        } else {
            // The dialog is shown before the fetch starts and is handed to the subscriber along
            // with the action.
            final ProgressDialog dialog = new ProgressDialog(this);
            dialog.show();
            loadInviteInfo()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ProgressDialogSubscriber<StreamInviteCodePresenter.InviteInfo>(this, dialog) {
                        @Override
                        public void onNext(StreamInviteCodePresenter.InviteInfo info) {
                            action.call(info);
                        }
                    });
        }
    }

    @NonNull
    private StreamInviteCodePresenter.InviteInfo newInviteInfo() {
        StreamInviteCodePresenter.InviteInfo inviteInfo = new StreamInviteCodePresenter.InviteInfo();
        inviteInfo.inviteCode = inviteCode;
        inviteInfo.token = token;
        inviteInfo.streamName = streamName;
        return inviteInfo;
    }

    @NonNull
    private Observable<StreamInviteCodePresenter.InviteInfo> loadInviteInfo() {
        // zip waits for one emission from each source and combines the first code response with
        // the first stream. If either source fails, the combined stream fails too and the action
        // never runs.
        return Observable
                .zip(streamInviteCodePresenter.loadInviteCode(),
                        streamInviteCodePresenter.loadStream(),
                        new Func2<NInviteCodeResponse, Stream, StreamInviteCodePresenter.InviteInfo>() {
                            @Override
                            public StreamInviteCodePresenter.InviteInfo call(
                                    NInviteCodeResponse response, Stream stream) {
                                StreamInviteCodePresenter.InviteInfo info = new StreamInviteCodePresenter.InviteInfo();
                                info.inviteCode = response.data.code;
                                info.token = response.data.token;
                                info.streamName = stream.name;
                                // Cache the loaded values so later shares skip the request
                                inviteCode = response.data.code;
                                token = response.data.token;
                                streamName = stream.name;
                                return info;
                            }
                        });
    }

    private Action1<ShareMediaTarget> provideInviteAction() {
        return new Action1<ShareMediaTarget>() {
            @Override
            public void call(ShareMediaTarget shareMediaTarget) {
                AnalyticKit.shareStreamContactFinish();
                final ProgressDialog dialog = new ProgressDialog(StreamInviteActivity.this);
                dialog.show();
                // Because && binds tighter than ||, this reads as a null target or both lists
                // empty. For example, no users but two contacts still goes on to addMember.
                if (shareMediaTarget == null || (shareMediaTarget.userList == null || shareMediaTarget.userList.size() == 0)
                        && (shareMediaTarget.contactList == null || shareMediaTarget.contactList.size() == 0)) {
                    // The dialog was already shown above, so the early return must dismiss it.
                    dialog.dismiss();
                    return;
                }

                presenter.addMember(shareMediaTarget.userList, shareMediaTarget.contactList)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new IgnoreErrorSubscriber<User>() {
                            @Override
                            public void onError(Throwable e) {
                                dialog.dismiss();
                                ToastUtils.show(StreamInviteActivity.this, R.string.invite_friend_fail);
                            }

                            @Override
                            public void onNext(User user) {
                                // Runs once per emitted User, so adding several members shows the
                                // success toast each time.
                                dialog.dismiss();
                                ToastUtils.show(StreamInviteActivity.this, R.string.invite_friend_success);
                            }
                        });
            }
        };
    }

    private Action1<Void> provideLoadContactAction() {
        return new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // The shared session model is fetched by name from the application and cast; the
                // flag is set before loadContact runs.
                SessionModel sessionModel = (SessionModel) App.getInstance().getBean("session_model");
                sessionModel.setCanLoadContact(true);
                loadContact();
            }
        };
    }

    final void loadContact() {
        presenter.loadContact()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new IgnoreErrorSubscriber<Pair<List<SingleContact>, List<User>>>() {
                    @Override
                    public void onNext(Pair<List<SingleContact>, List<User>> res) {
                        // The pair holds contacts first and users second, while setContacts takes
                        // users first, hence the swapped order.
                        screen.setContacts(res.second, res.first);
                    }
                });
    }
}
