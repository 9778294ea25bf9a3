/*
 * Shows a stream's invite code and token and lets the user share them through Weixin or QQ, or
 * move on to inviting contacts. onCreate sets up the presenter and screen, starts loading the
 * stream and the invite code in parallel, then binds the screen's share and invite events to
 * presenter calls. The code response fills the screen and flips its load status to success, or to
 * fail with the error.
 */
package lorriren.activity;

import android.os.Bundle;

import lorriren.model.data.Stream;
import lorriren.model.api.response.NInviteCodeResponse;
import lorriren.ui.MvpActivity;
import lorriren.ui.convention.SessionUI;
import lorriren.ui.convention.StreamUI;
import lorriren.ui.data.LoadStatus;
import lorriren.ui.presenter.StreamInviteCodePresenter;
import lorriren.ui.screen.StreamInviteCodeScreen;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import solid.rx.IgnoreErrorSubscriber;

import tc.lorriren.R;

public class StreamInviteCodeActivity extends MvpActivity<StreamInviteCodePresenter, StreamInviteCodeScreen> implements
        SessionUI, StreamUI {

    /**
     * Read from the "stream_id" extra in onCreate; 0 when the extra is missing.
     */
    private long streamId;

    @Override
    public long getStreamId() {
        return streamId;
    }

    public Action1<StreamInviteCodePresenter.InviteInfo> shareToWeixinContactAction() {
        return new Action1<StreamInviteCodePresenter.InviteInfo>() {
            @Override
            public void call(StreamInviteCodePresenter.InviteInfo inviteInfo) {
                // The InviteInfo comes straight from the screen's event and is passed to the
                // presenter unchanged.
                presenter.shareToWeixinContact(inviteInfo);
            }
        };
    }

    public Action1<StreamInviteCodePresenter.InviteInfo> shareToQQFriendAction() {
        return new Action1<StreamInviteCodePresenter.InviteInfo>() {
            @Override
            public void call(StreamInviteCodePresenter.InviteInfo inviteInfo) {
                presenter.shareToQQFriend(inviteInfo);
            }
        };
    }

    public Action1<Void> gotoInviteFriendAction() {
        return new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                presenter.gotoInviteContact();
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_stream_invite_code);

        streamId = getIntent().getLongExtra("stream_id", 0);
        // The presenter and screen must exist before the loads and bindAction, because their
        // callbacks call into both.
        presenter = new StreamInviteCodePresenter(this, streamId);
        screen = new StreamInviteCodeScreen(this);
        loadStream();
        loadInviteCode();
        bindAction();
    }

    private void loadStream() {
        // No subscribeOn here, unlike loadInviteCode, so the subscription runs on the calling main
        // thread.
        presenter.loadStream()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new IgnoreErrorSubscriber<Stream>() {
                    @Override
                    public void onNext(Stream stream) {
                        screen.setStream(stream);
                    }
                });
    }

    private void loadInviteCode() {
        presenter.loadInviteCode()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new IgnoreErrorSubscriber<NInviteCodeResponse>() {
                    @Override
                    public void onNext(NInviteCodeResponse response) {
                        // Code and token are set before the success status, so the screen already
                        // holds them when it reports success.
                        screen.setInviteCode(response.data.code);
                        screen.setToken(response.data.token);
                        screen.setLoadStatus(LoadStatus.success());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Guards against the screen being null when the error arrives, then
                        // records the failure on it.
                        if (screen != null) {
                            screen.setLoadStatus(LoadStatus.fail(e));
                        }
                    }
                });
    }

    private void bindAction() {
        // The Weixin and QQ subscriptions are made on the main thread; the invite-friend event is
        // subscribed on the current thread.
        screen.inviteWeixinShareEvent.subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(shareToWeixinContactAction());
        screen.inviteQQShareEvent.subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(shareToQQFriendAction());
        screen.inviteFriendEvent.subscribe(gotoInviteFriendAction());
    }
}
