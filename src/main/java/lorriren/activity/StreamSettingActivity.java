/*
 * Shows a stream's settings together with its members and pending members, and passes screen
 * events to the presenter: invite, open a profile, remove a member. loadStreamAndUsers runs on
 * every onResume, and again whenever the presenter reports that this stream's members changed. The
 * stream loads first. The member and pending-member loads start only after the stream arrives, run
 * side by side, and reach the screen on the main thread.
 */
package lorriren.activity;

import android.os.Bundle;
import android.view.View;

import lorriren.model.data.Pending;
import lorriren.model.data.Stream;
import lorriren.model.data.User;
import lorriren.ui.MvpGlideActivity;
import lorriren.ui.convention.SessionUI;
import lorriren.ui.convention.StreamUI;
import lorriren.ui.presenter.StreamSettingPresenter;
import lorriren.ui.screen.StreamSettingScreen;
import lorriren.util.rx.observable.ToastErrorSubscriber;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import solid.rx.IgnoreErrorSubscriber;

import tc.lorriren.R;

public class StreamSettingActivity extends MvpGlideActivity<StreamSettingPresenter, StreamSettingScreen>
        implements SessionUI, StreamUI {

    /**
     * Read from the "stream_id" extra in onCreate, or 0 if absent. It also decides which
     * member-dirty events cause a reload.
     */
    long streamId;

    @Override
    public long getStreamId() {
        return streamId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stream_setting);

        streamId = getIntent().getLongExtra("stream_id", 0);

        //presenter
        presenter = new StreamSettingPresenter(this, streamId);

        //screen
        screen = new StreamSettingScreen(this);


        // These four connections are made once per activity in onCreate, after presenter and
        // screen exist. Loading happens in onResume instead, so coming back to this activity from
        // the invite or profile screen reloads the data.
        connect(screen.clickInviteEvent, provideInviteAction());
        connect(screen.clickUserEvent, provideClickUserAction());
        connect(screen.removeUserEvent, provideRemoveUserAction());
        connect(presenter.streamMemberDirtyEvent(), provideStreamMemberDirtyAction());
    }

    @Override
    protected void onResume() {
        super.onResume();

        loadStreamAndUsers();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    private Action1<View> provideInviteAction() {
        return new Action1<View>() {
            @Override
            public void call(View view) {
                presenter.gotoInvite();
            }
        };
    }

    private Action1<User> provideClickUserAction() {
        return new Action1<User>() {
            @Override
            public void call(User user) {
                presenter.gotoProfile(user);
            }
        };
    }

    private Action1<User> provideRemoveUserAction() {
        return new Action1<User>() {
            @Override
            public void call(User user) {
                // removeMember emits the id to drop from the screen. Errors go to
                // ToastErrorSubscriber, and the screen keeps the member.
                presenter.removeMember(user.id)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ToastErrorSubscriber<Long>(StreamSettingActivity.this) {
                            @Override
                            public void onNext(Long aLong) {
                                // The screen drops the id that removeMember emits, not user.id
                                // directly.
                                screen.removeMember(aLong);
                            }
                        });
            }
        };
    }


    /**
     * Called from onResume and from the dirty action, so several loads can overlap. Each result is
     * pushed to the screen setters again.
     */
    final void loadStreamAndUsers() {
        presenter.loadStream().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new IgnoreErrorSubscriber<Stream>() {
                    @Override
                    public void onNext(Stream stream) {
                        // isMyStream is read again when the members arrive and is passed with
                        // them, as well as here with the stream.
                        screen.setStream(stream, presenter.isMyStream());
                        // Both follow-up loads wait only for the stream. Neither waits for the
                        // other, so the member and pending lists can reach the screen in either
                        // order.
                        presenter.loadMembers()
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new IgnoreErrorSubscriber<List<User>>() {
                                    @Override
                                    public void onNext(List<User> userList) {
                                        screen.setMembers(userList, presenter.isMyStream(), presenter.getUid());
                                    }
                                });

                        presenter.loadPendingMembers().observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new IgnoreErrorSubscriber<List<Pending>>() {
                                    @Override
                                    public void onNext(List<Pending> pendingList) {
                                        screen.setUnconfirmUsers(pendingList);
                                    }
                                });
                    }
                });
    }

    private Action1<Long> provideStreamMemberDirtyAction() {
        return new Action1<Long>() {
            @Override
            public void call(Long streamId) {
                // The Long argument is unboxed, so ids are compared by value. For example, an
                // event for stream 7 reloads only an activity whose streamId is 7, and events for
                // other streams are ignored.
                if(StreamSettingActivity.this.streamId == streamId) {
                    loadStreamAndUsers();
                }
            }
        };
    }
}
