/*
 * Runs the screen for building a stream from selected media and invited people. onCreate creates
 * the presenter and the screen and subscribes to the screen's back, done, invite and album-tag
 * events, and each handler calls the presenter and shows the result on the screen. Media arrives
 * either from the screen's selection on done or through onActivityResult. Both take the same path:
 * optional stream creation, a limit check, then presenter.addToStream under a progress dialog,
 * ending in a refresh.
 */
package lorriren.ui.feature.stream;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import lorriren.R;
import lorriren.model.api.response.NStream;
import lorriren.model.data.Album;
import lorriren.model.data.MediaKey;
import lorriren.model.data.User;
import lorriren.presentation.invite.InviteSelection;
import lorriren.ui.base.BaseActivity;
import lorriren.util.rx.ProgressSubscriber;
import lorriren.util.ui.dialog.AlbumActions;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.Subscriber;

import solid.rx.ValueSubscriber;
import solid.util.DialogUtils;
import solid.util.Toaster;

public class NewStreamActivity extends BaseActivity<NewStreamPresenter, NewStreamScreen> {

    private boolean createNewStream;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_stream);
        presenter = new NewStreamPresenter(this);
        screen = new NewStreamScreen(this, getWindow().getDecorView());
        // Every handler is subscribed once here; the subscriptions read fields of the screen, so
        // presenter and screen must be built before these calls.
        subscribe(((NewStreamScreen) screen).backClicks, backAction());
        subscribe(((NewStreamScreen) screen).doneClicks, doneAction());
        subscribe(((NewStreamScreen) screen).inviteClicks, inviteAction());
        subscribe(((NewStreamScreen) screen).getInviteObservable(), refreshAction());
        subscribe(((NewStreamScreen) screen).getTagSelectedObservable(), this::onAlbumSelected);
        subscribe(((NewStreamScreen) screen).getTagDeselectedObservable(), this::onAlbumAdded);
    }

    /**
     * Selecting an album tag replaces the shown sections with that album's media; deselecting one
     * loads the full album list back.
     */
    void onAlbumSelected(Album album) {
        presenter.loadAlbumMedia(album.id).c(this::onMediaLoaded);
    }

    void onMediaLoaded(List sections) {
        ((NewStreamScreen) screen).setMediaSections(sections);
    }

    void onAlbumAdded(Album album) {
        presenter.loadAlbums().c(this::onAlbumsLoaded);
    }

    void onAlbumsLoaded(List albumSections) {
        ((NewStreamScreen) screen).setMediaSections(albumSections);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // In selection mode the screen is given the presenter's selected media again on every
        // resume, so it shows the presenter's current selection.
        if (screen.isSelectionMode()) {
            ((NewStreamScreen) screen).setSelectedMedia(presenter.getSelectedMedia());
        }

        // A new subscription to the presenter's album stream is made on each resume, and each
        // emission replaces the screen's tags.
        presenter.observeAlbums().b(new ValueSubscriber<List<Album>>() {
            @Override
            public void onNext(List<Album> data) {
                onAlbumsLoaded(data);
            }

            public void onAlbumsLoaded(List<Album> albums) {
                ((NewStreamScreen) screen).setTags(albums);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // request 100 is the media picker
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100: {
                    // Keys that MediaKey.parse cannot read come back null and are skipped; the
                    // HashSet drops duplicates, so two identical strings add one key.
                    String[] strings = data.getStringArrayExtra("selected_media_keys");
                    Set<MediaKey> keys = new HashSet<>();
                    for (String string : strings) {
                        MediaKey key = MediaKey.parse(string);
                        if (key != null) {
                            keys.add(key);
                        }
                    }
                    addMediaToStream(keys);
                }
                break;
            }
        } else {
            // Any non-OK result for request 100 cancels the presenter's current operation; other
            // request codes are ignored in both branches.
            switch (requestCode) {
                case 100: {
                    if (presenter != null) {
                        presenter.cancel();
                    }
                }
                break;
            }
        }
    }

    private void addMediaToStream(Set<MediaKey> keys) {
        final ProgressDialog dialog = new ProgressDialog(NewStreamActivity.this);
        dialog.setMessage(getString(R.string.adding_to_stream));
        dialog.show();

        // The set is copied into a list for the presenter calls, and the dialog opened above is
        // handed on to the subscriber that ends the work.
        final List<MediaKey> keys2 = new ArrayList<>(keys);
        // When createNewStream is set, the stream is created first and media is added only after
        // it arrives; a creation error closes the dialog, shows create_fail and finishes the
        // activity. Otherwise media goes straight into addToStream with newStream false.
        if (createNewStream) {
            presenter.createStream()
                    .a(AndroidSchedulers.mainThread())
                    .b(new Subscriber<NStream>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            DialogUtils.dismiss(dialog);
                            Toaster.show(NewStreamActivity.this, R.string.create_fail);
                            finish();
                        }

                        @Override
                        public void onNext(NStream stream) {
                            onStreamCreated(stream);
                        }

                        public void onStreamCreated(NStream stream) {
                            addMediaKeys(keys2, dialog);
                        }
                    });
        } else {
            addToStream(keys2, dialog, false);
        }
    }

    private Action1<? super Void> doneAction() {
        return this::onDoneClicked;
    }

    void onDoneClicked(Void aVoid) {
        final ProgressDialog dialog = new ProgressDialog(NewStreamActivity.this);
        dialog.setMessage(getString(R.string.adding_to_stream));
        dialog.show();

        // Same flow as addMediaToStream, but the keys come from the screen's current selection
        // instead of a picker result.
        final List<MediaKey> keys2 = new ArrayList<>(((NewStreamScreen) screen).getSelectedMedia());
        if (createNewStream) {
            presenter.createStream()
                    .a(AndroidSchedulers.mainThread())
                    .b(new Subscriber<NStream>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            DialogUtils.dismiss(dialog);
                            Toaster.show(NewStreamActivity.this, R.string.create_fail);
                            finish();
                        }

                        @Override
                        public void onNext(NStream stream) {
                            onStreamCreated(stream);
                        }

                        public void onStreamCreated(NStream stream) {
                            addMediaKeys(keys2, dialog);
                        }
                    });
        } else {
            addToStream(keys2, dialog, false);
        }
    }

    private void addMediaKeys(List<MediaKey> keys, ProgressDialog dialog) {
        // When the presenter reports the key list over its limit, AlbumActions supplies a Boolean
        // that becomes the newStream argument; otherwise newStream is false.
        if (presenter.isLimitReached(keys)) {
            AlbumActions.getInstance((Context) this).c(result -> onAddResult(keys, dialog, result));
        } else {
            addToStream(keys, dialog, false);
        }
    }

    void onAddResult(List keys, ProgressDialog dialog, Boolean result) {
        addToStream(keys, dialog, result);
    }

    private void addToStream(List<MediaKey> keys, ProgressDialog dialog, boolean newStream) {
        // ProgressSubscriber is given the dialog opened earlier and runs refresh as its action.
        presenter.addToStream(keys, newStream)
                .b(new ProgressSubscriber(this)
                        .withDialog(dialog)
                        .withAction(this::refresh));
    }

    void refresh() {
        if (presenter != null) {
            presenter.refresh();
        }
    }

    private Action1<? super Void> inviteAction() {
        return aVoid -> createStream(this, aVoid);
    }

    void createStream(Context context, Void aVoid) {
        InviteSelection selection = ((NewStreamScreen) screen).getSelection();
        // With nobody selected, neither users nor contacts, nothing is created and the presenter
        // is cancelled instead.
        if (selection.users.size() == 0
                && selection.contacts.size() == 0) {
            presenter.cancel();
            return;
        }
        final ProgressDialog dialog = new ProgressDialog(context);
        dialog.show();
        // On success the dialog closes and the presenter refreshes; on error the dialog closes and
        // create_fail is shown, but unlike the done flow the activity stays open.
        presenter.createStreamWith(selection.users, selection.contacts)
                .a(AndroidSchedulers.mainThread())
                .b(new ValueSubscriber<User>() {
                    @Override
                    public void onNext(User data) {
                        onCreated(data);
                    }

                    public void onCreated(User item) {
                        DialogUtils.dismiss(dialog);
                        ((NewStreamPresenter) presenter).refresh();
                    }

                    @Override
                    public void onError(Throwable e) {
                        DialogUtils.dismiss(dialog);
                        Toaster.show(NewStreamActivity.this, R.string.create_fail);
                    }
                });
    }

    private Action1<? super Void> backAction() {
        return this::onBackClicked;
    }

    void onBackClicked(Void aVoid) {
        presenter.cancel();
    }

    /**
     * Despite its name, this handler reloads the presenter's invites whenever the screen's invite
     * observable emits.
     */
    private Action1<Void> refreshAction() {
        return this::onInviteRequested;
    }

    void onInviteRequested(Void aVoid) {
        ((NewStreamPresenter) presenter).reloadInvites();
    }
}
