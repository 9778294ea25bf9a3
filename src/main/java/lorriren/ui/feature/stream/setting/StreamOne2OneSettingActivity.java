/*
 * Drives the settings page of a one-to-one stream. It reads the stream id from the launching
 * intent, builds the presenter and screen, and wires the screen's click subjects and the
 * presenter's change stream to handlers. Data reloads on every resume, whenever the presenter
 * reports a change, and through refreshData in the pin request chain. Each load fetches the stream
 * first and requests the member list only after the stream arrives.
 */
package lorriren.ui.feature.stream.setting;

import android.app.ProgressDialog;
import android.os.Bundle;

import lorriren.R;
import lorriren.model.data.Stream;
import lorriren.model.data.User;
import lorriren.ui.base.BaseActivity;
import lorriren.util.reactive.subscriber.ProgressSubscriber;

import solid.reactive.SimpleSubscriber;
import solid.util.DialogUtils;

import java.util.List;

public class StreamOne2OneSettingActivity extends BaseActivity<StreamOne2OneSettingPresenter, StreamOne2OneSettingScreen> {

    private static final String KEY_STREAM_ID = "stream_id";
    private long streamId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stream_one_2_one_setting);
        // Without the extra the id is 0, and the presenter is built with that value.
        streamId = getIntent().getLongExtra(KEY_STREAM_ID, 0);
        presenter = new StreamOne2OneSettingPresenter(this, streamId);
        screen = new StreamOne2OneSettingScreen(this);
        subscribe(presenter.observeChanges(), this::onStreamChanged);

        // Member clicks remove the clicked member through the presenter; shortcut clicks go to
        // presenter.retry.
        subscribe(screen.memberClicks, createStreamAction());
        subscribe(screen.pinClicks, this::onPinToggle);
        subscribe(screen.shortcutClicks, createErrorAction());
    }

    void onStreamChanged(Long aLong) {
        refreshData();
    }

    void onRetryRequested(Void aVoid) {
        presenter.retry();
    }

    private rx.functions.Action1<Void> createErrorAction() {
        return this::onRetryRequested;
    }

    void onPinToggle(Void aVoid) {
        ProgressDialog progressDialog = new ProgressDialog(this);
        DialogUtils.show(this, progressDialog);
        // The target state is the inverse of the presenter's current stream. It is read before the
        // request, so the success and failure messages match the direction asked for.
        boolean pin = !presenter.getStream().pinned;
        presenter.togglePin(pin)
                .a(rx.android.schedulers.AndroidSchedulers.a())
                .a(this::refreshData)
                .b(new ProgressSubscriber(this, progressDialog)
                        .withSuccessMessage(pin ? R.string.streams_toast_didPinStream_title : R.string.unpin_stream_success)
                        .withErrorMessage(pin ? R.string.pin_stream_fail : R.string.unpin_stream_fail));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume picks up changes made while another screen was in front.
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private rx.functions.Action1<User> createStreamAction() {
        return this::onMemberSelected;
    }

    void onMemberSelected(User member) {
        presenter.removeMember(member);
    }

    private void loadData() {
        presenter.loadStream().a(rx.android.schedulers.AndroidSchedulers.a()).b(new SimpleSubscriber<Stream>() {
            @Override
            public void a_(Stream stream) {
                bindStream(stream);
            }

            public void bindStream(Stream stream) {
                screen.bindStream(stream, presenter.isEditing());
                // Members are requested only after the stream has been delivered and bound, so
                // they are shown after the stream header.
                presenter.loadMembers().a(rx.android.schedulers.AndroidSchedulers.a()).b(new SimpleSubscriber<List<User>>() {
                    @Override
                    public void a_(List<User> streamMembers) {
                        bindMembers(streamMembers);
                    }

                    public void bindMembers(List<User> members) {
                        screen.showMembers(members, presenter.isEditing(), presenter.getCreatorId());
                    }
                });
            }
        });
    }

    final void refreshData() {
        loadData();
    }



}
