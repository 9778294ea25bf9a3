/*
 * Settings screen for one stream, whose id is read from the "stream_id" extra. onCreate routes the
 * screen's click streams and the presenter's stream-update ids to handlers through subscribe.
 * Renaming, toggling the pin and leaving the stream each show a ProgressDialog while the
 * presenter's request runs, and a ProgressDialogSubscriber reports success or failure with the
 * given strings. Each onResume reloads the stream first, and only once it arrives are the members
 * and unconfirmed users requested.
 */
package lorriren.ui.feature.stream;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import lorriren.R;
import lorriren.model.data.Member;
import lorriren.model.data.Stream;
import lorriren.model.data.UnconfirmedUser;
import lorriren.ui.base.BaseActivity;
import lorriren.util.rx.dialog.CoverSubscriber;
import lorriren.util.rx.dialog.ProgressDialogSubscriber;
import lorriren.util.rx.dialog.StreamApi;
import solid.rx.SimpleSubscriber;

import java.util.List;

public class StreamSettingActivity extends BaseActivity<StreamSettingPresenter, StreamSettingScreen> {
    private long streamId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stream_setting);
        // A missing extra gives 0, and the presenter is then built for id 0.
        streamId = getIntent().getLongExtra("stream_id", 0);
        // Presenter and screen must exist before the subscribe calls below read their observables.
        presenter = new StreamSettingPresenter(this, streamId);
        screen = new StreamSettingScreen(this);
        subscribe(screen.addMemberClicks, createTitleAction());
        subscribe(screen.memberDeleteClicks, createPinAction());
        subscribe(screen.memberClicks, createMemberAction());
        subscribe(presenter.streamUpdates(), createIdAction());
        subscribe(screen.pinClicks, eo.a(this));
        subscribe(screen.deleteStreamClicks, er.a(this));


        subscribe(screen.shortcutClicks, es.a(this));
        subscribe(screen.renameClicks, et.a(this));
    }

    void onDeleteClick(View v) {
        presenter.deleteStream();
    }


    void onStreamDeleted(Void v) {
        presenter.handleStreamDeleted();
    }


    /**
     * Takes the name from the loaded stream, or an empty string if none is loaded yet. That name
     * seeds the edit dialog, and the entered text is then passed to presenter.rename.
     */
    void onShareStream(Void v) {
        Stream stream = presenter.getStream();
        String name = stream != null ? stream.name : "";

        StreamApi.editName(this, name, "streamsSettings").b(new SimpleSubscriber<String>() {
            void b() {
                // Reloads the stream data when this method is invoked.
                reload();
            }

            @Override
            public void a_(final String s) {
                // Shown before the request starts; the ProgressDialogSubscriber receives it so the
                // result handling can act on the same dialog.
                final ProgressDialog dialog = new ProgressDialog(StreamSettingActivity.this);
                dialog.show();

                presenter.rename(s).a(rx.android.schedulers.AndroidSchedulers.a()).a(ez.a(this)).b(new ProgressDialogSubscriber(StreamSettingActivity.this, dialog)
                        .withSuccess(R.string.modify_success)
                        .withFailure(R.string.modify_fail));
            }
        });
    }

    void onTogglePin(Void v) {
        Stream stream = presenter.getStream();
        // Nothing can be toggled before the stream has loaded.
        if (stream == null) {
            return;
        }
        final ProgressDialog dialog = new ProgressDialog(StreamSettingActivity.this);
        dialog.show();

        // Requests the opposite of the current state: a pinned stream gives setPinned(false) with
        // the unpin messages, and an unpinned stream gives setPinned(true) with the pin messages.
        boolean alwaysHidePhoto = !stream.pinned;
        presenter.setPinned(alwaysHidePhoto).a(rx.android.schedulers.AndroidSchedulers.a()).a(eq.a(this)).b(new ProgressDialogSubscriber(StreamSettingActivity.this, dialog)
                .withSuccess(alwaysHidePhoto ? R.string.streams_toast_didPinStream_title : R.string.unpin_stream_success)
                .withFailure(alwaysHidePhoto ? R.string.pin_stream_fail : R.string.unpin_stream_fail));
    }

    void onExitClick(Void v) {
        StreamApi.confirmExit(this).c(ey.a(this, this));
    }

    void onExitConfirmed(final Context context, Void v2) {
        // Uses the context it was given, not the activity, for the dialog and the result messages.
        final ProgressDialog dialog = new ProgressDialog(context);
        dialog.show();
        presenter.exitStream().a(rx.android.schedulers.AndroidSchedulers.a()).a(ep.a(this)).b(new ProgressDialogSubscriber(context, dialog).withSuccess(R.string.exit_success).withFailure(R.string.exit_fail));
    }

    /**
     * Asks the presenter to refresh the stream, the members and the unconfirmed users, in that
     * order.
     */
    void refreshAll() {
        presenter.refreshStream();
        presenter.refreshMembers();
        presenter.refreshUnconfirmedUsers();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume means changes made on other screens show up on return.
        loadStreamData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private rx.functions.Action1<View> createTitleAction() {
        return eu.a(this);
    }

    private rx.functions.Action1<Member> createPinAction() {
        return ev.a(this);
    }

    void onItemSelected(Member member) {
        presenter.openMember(member);
    }

    private rx.functions.Action1<Member> createMemberAction() {
        return ew.a(this, this);
    }

    void onMemberAdded(final Context context, final Member member) {
        // Removes the member by userId; the id that comes back is the one taken off the screen's
        // list.
        presenter.removeMember(member.userId).a(rx.android.schedulers.AndroidSchedulers.a()).b(new CoverSubscriber<Long>(context) {
            @Override
            public void a_(Long memberId) {
                screen.removeMember(memberId);
            }
        });
    }


    private void loadStreamData() {
        // Member and unconfirmed-user requests start only inside the stream callback, after
        // bindStream, and isOwner is read at the moment each result arrives.
        presenter.loadStream().a(rx.android.schedulers.AndroidSchedulers.a()).b(new SimpleSubscriber<Stream>() {
            @Override
            public void a_(Stream stream) {
                screen.bindStream(stream, presenter.isOwner());

                presenter.loadMembers().a(rx.android.schedulers.AndroidSchedulers.a()).b(new SimpleSubscriber<List<Member>>() {
                    @Override
                    public void a_(List<Member> members) {
                        screen.showMembers(members, presenter.isOwner(), presenter.getCurrentUserId());
                    }
                });

                presenter.loadUnconfirmedUsers().a(rx.android.schedulers.AndroidSchedulers.a()).b(new SimpleSubscriber<List<UnconfirmedUser>>() {
                    @Override
                    public void a_(List<UnconfirmedUser> unconfirmedUsers) {
                        screen.showUnconfirmedUsers(unconfirmedUsers);
                    }
                });
            }
        });
    }

    private rx.functions.Action1<Long> createIdAction() {
        return ex.a(this);
    }

    void onStreamIdChanged(Long streamId) {
        // The Long is unboxed and compared by value, so updates for other streams (id 42 while
        // this screen shows 7) cause no reload.
        if (this.streamId == streamId) {
            loadStreamData();
        }
    }

    final void reload() {
        loadStreamData();
    }

}
