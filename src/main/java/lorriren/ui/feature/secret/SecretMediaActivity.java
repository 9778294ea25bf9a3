/*
 * Shows the media of one secret album, chosen by the "tag_id" extra. Creation secures the window,
 * builds the presenter and screen, connects the screen's subjects and the presenter's event
 * streams to actions, and loads the album info once. Media sections are reloaded on each resume,
 * on refresh events, after delete or decrypt actions and after encryption. Encryption starts in
 * onActivityResult: the presenter turns the result into keys, a dialog confirms them, and
 * MediaEncryptor runs with a progress dialog. Renaming and deleting the album go through dialogs
 * and then the presenter.
 */
package lorriren.ui.feature.secret;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.core.util.Pair;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import lorriren.R;
import lorriren.model.data.Album;
import lorriren.model.data.Media;
import lorriren.model.data.MediaKey;
import lorriren.presentation.secret.MediaEncryptor;
import lorriren.presentation.state.SecretMediaState;
import lorriren.presentation.widget.mosaic.MosaicSection;
import lorriren.presentation.widget.mosaic.MosaicView;
import lorriren.ui.base.BaseActivity;
import lorriren.ui.widget.RecyclerViewFastScroller;
import lorriren.Navigator;
import lorriren.util.analytics.Analytics;
import lorriren.util.analytics.Analytics3;
import lorriren.util.dialog.action.AlbumActions;
import lorriren.util.dialog.action.ProgressSubscriber;
import lorriren.util.media.CleanDialog;
import lorriren.util.media.MediaLoader;
import solid.rx.ValueSubscriber;
import solid.util.CollectionUtils;
import solid.util.DialogUtils;
import solid.util.Toaster;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import rx.functions.Action1;
import rx.Observable;
import rx.Subscriber;

public final class SecretMediaActivity extends BaseActivity<SecretMediaPresenter, SecretMediaScreen>{

    @BindView(R.id.mosaic_view) MosaicView mosaicView;
    @BindView(R.id.fast_scroller) RecyclerViewFastScroller fastScroller;

    /**
     * Read from the extra in onCreate and -1 when the extra is absent. Used to load the album and
     * its sections and to move media.
     */
    private long tagId;

    public static void start(Context context, long tagId) {
        Intent intent = new Intent(context, SecretMediaActivity.class);
        // The key must match the one onCreate reads.
        intent.putExtra("tag_id", tagId);
        Navigator.startActivity(context, intent);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        setContentView(R.layout.activity_secret_media);
        ButterKnife.bind(this);
        tagId = getIntent().getLongExtra("tag_id", -1L);
        // The presenter and screen are created before the bind calls below because those bind
        // calls subscribe to their streams.
        presenter = new SecretMediaPresenter(this);
        screen = new SecretMediaScreen(this, getWindow().getDecorView(), mosaicView);

        // The fast scroller and the mosaic view are linked in both directions.
        fastScroller.setRecyclerView(mosaicView);
        mosaicView.k(fastScroller);

        // progressListener only resets the view mode, while error also reloads the media.
        // Download, slideshow and share use the first, and delete and decrypt use the second.
        Action1 progressListener = list -> refreshMosaic((List) list);
        Action1 error = list -> onMediaLoaded((List) list);

        bind(screen.addSubject, CleanDialog.addMedia(this));
        bind(screen.downloadSubject, MediaLoader.download(this, progressListener));
        bind(screen.deleteSubject, MediaLoader.delete(this, error));
        bind(screen.decryptSubject, MediaLoader.decrypt(this, error));
        bind(screen.slideSubject, MediaLoader.slideshow(this, progressListener));
        bind(screen.shareSubject, MediaLoader.share(this, progressListener, -1L, 2));
        // Where each stream leads: editAlbumSubject opens the rename dialog, multiSelectSubject
        // enters choice mode with a null set, deleteAlbumSubject deletes the album and
        // fabAddSubject starts media picking.
        bind(screen.editAlbumSubject, createCancelAction());
        bind(screen.multiSelectSubject, deleteAction());
        bind(screen.deleteAlbumSubject, backAction());
        bind(screen.fabAddSubject, createSelectAction());
        // dataRefreshEvents passes its booleans to screen.onDataRefresh, and refreshEvents reloads
        // the sections.
        bind(presenter.dataRefreshEvents(), createLockAction());
        bind(presenter.refreshEvents(), createRefreshAction());
        bind(screen.moveToSubject, createMediaAction());
        // The album is loaded once here. The sections load in onResume.
        loadAlbumInfo();
    }

    void refreshMosaic(List sections) {
        if (screen != null) {
            screen.resetToViewMode();
        }
    }

    void onMediaLoaded(List medias) {
        if (screen != null) {
            screen.resetToViewMode();
            loadMedia();
        }
    }

    @Override public void onResume() {
        super.onResume();
        // The order on resume is: reset the view mode if the presenter asks for it, restore any
        // saved choice mode and its keys, then reload the sections.
        if (presenter.needsReset()) {
            screen.resetToViewMode();
        }
        SecretMediaState secretMediaState = presenter.getChoiceState();
        if (secretMediaState != null) {
            screen.onChoiceModeChanged(secretMediaState.mode, secretMediaState.keys);
        }

        loadMedia();
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        List<MediaKey> keys = presenter.handleResult(requestCode, resultCode, data);
        // When handleResult gives no keys, a count of 0 is tracked and no dialog is shown.
        if (CollectionUtils.isEmpty(keys)) {
            Analytics3.trackEncryptCount(0);
        } else {
            Analytics3.trackEncryptCount(keys.size());
            // The confirmation emits the chosen keys to a_, which starts encryption.
            AlbumActions.confirmEncrypt(this, keys).b(new ValueSubscriber<Collection<MediaKey>>() {
                @Override public void a_(Collection<MediaKey> mediaKeys) {
                    encryptMedia(mediaKeys);
                }

                public void encryptMedia(Collection<MediaKey> mediaKeys) {
                    final int count = mediaKeys.size();
                    final ProgressDialog progressDialog = new ProgressDialog(SecretMediaActivity.this);
                    progressDialog.setMessage(SecretMediaActivity.this.getString(R.string.encrypted_dialog));
                    // Max is the key count, so setProgress fills the bar proportionally. For
                    // example, progress 3 with 5 keys shows three fifths.
                    progressDialog.setMax(count);
                    progressDialog.show();
                    List<Long> ids = new ArrayList<>(mediaKeys.size());
                    for (MediaKey key : mediaKeys) {
                        // Type 2 keys contribute their cloud id and type 1 keys their local id.
                        // Keys of any other type are skipped, so ids can be shorter than count.
                        if (key.getType() == 2) {
                            ids.add(key.getCloudId());
                        } else if (key.getType() == 1) {
                            ids.add(key.getLocalId());
                        }
                    }
                    Analytics.encryptMedia(ids);
                    MediaEncryptor.encrypt(SecretMediaActivity.this, mediaKeys, screen.getAlbum())
                            .a(rx.android.schedulers.AndroidSchedulers.a())
                            .b(new ProgressSubscriber(SecretMediaActivity.this, progressDialog)
                                    .successMessage(R.string.safe_toast_didEncryptMedia)
                                    .errorMessage(R.string.safe_toast_didNotEncryptMedia)
                                    .onProgress(progress -> {
                                        // The message is rebuilt with the current progress and the
                                        // total, for example 3 and 5.
                                        progressDialog.setMessage(SecretMediaActivity.this.getString(
                                                R.string.encrypted_progress, progress, Integer.valueOf(count)));
                                        progressDialog.setProgress((Integer) progress);
                                    })
                                    .onComplete(() -> onEncryptDone(SecretMediaActivity.this))
                            );
                }

                // After encryption completes, the sections are reloaded so the new media appear,
                // and then a toast and an analytics event follow.
                public void onEncryptDone(Context context) {
                    loadMedia();
                    Toaster.show(context, context.getString(R.string.safe_toast_didEncryptMedia));
                    Analytics.encryptSuccess();
                }
            });
            // This is recorded as soon as the confirmation is requested, before the user answers
            // it.
            Analytics.encryptStart();
        }
    }

    @Override public void onBackPressed() {
        // The screen gets the back press first. The activity handles it only when the screen
        // returns false.
        if (!screen.handleBackPressed()) {
            super.onBackPressed();
        }
    }

    /**
     * Until this load emits, screen.getAlbum() is null, and the rename and delete actions then do
     * nothing.
     */
    private void loadAlbumInfo() {
        presenter.loadAlbum(tagId)
                .b(rx.schedulers.Schedulers.b())
                .a(rx.android.schedulers.AndroidSchedulers.a())
                .b(new ValueSubscriber<Album>() {
                    @Override public void a_(Album album) {
                        onAlbumLoaded(album);
                    }

                    public void onAlbumLoaded(Album tag) {
                        Analytics3.trackSecretAlbumOpen(tag.getCount());
                        screen.setAlbum(tag);
                    }
                });
    }

    /**
     * Each call subscribes anew and replaces the shown sections. Unlike loadAlbumInfo, no
     * schedulers are set here.
     */
    final void loadMedia() {
        presenter.loadSections(tagId)
                .b(new ValueSubscriber<List<MosaicSection>>() {
                    @Override public void a_(List<MosaicSection> sections) {
                        onSectionsLoaded(sections);
                    }

                    public void onSectionsLoaded(List<MosaicSection> sections) {
                        screen.showSections(sections);
                    }
                });
    }

    private Action1<Void> deleteAction() {
        return v -> clearSelection(v);
    }

    void clearSelection(Void aVoid) {
        // A null set is passed to enterChoiceMode.
        screen.enterChoiceMode((Set) null);
    }

    private Action1<Void> backAction() {
        return v -> onDeleteClick(v);
    }

    void onDeleteClick(Void aVoid) {
        // Nothing happens before the album has loaded.
        if (screen.getAlbum() != null) {
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.deleting));
            progressDialog.setCanceledOnTouchOutside(false);

            // The chain runs in order: confirm, then show the dialog and delete through the
            // presenter, then dismiss the dialog, show a toast and finish the activity.
            AlbumActions.confirmDelete((Context) this)
                    .b(rx.android.schedulers.AndroidSchedulers.a())
                    .c((Object result) -> deleteMedia(progressDialog, (Void) result))
                    .a(rx.android.schedulers.AndroidSchedulers.a())
                    .c((Object result) -> onDeleted(progressDialog, (Void) result));
        }
    }

    /**
     * The dialog is shown before the deletion observable is returned, so it stays up until
     * onDeleted dismisses it.
     */
    Observable deleteMedia(ProgressDialog progressDialog, Void it) {
        progressDialog.show();
        return presenter.deleteAlbum(screen.getAlbum()).b(rx.schedulers.Schedulers.b());
    }

    void onDeleted(ProgressDialog progressDialog, Void it) {
        DialogUtils.dismiss(progressDialog);
        Toaster.show(this, getString(R.string.albums_toast_didDelete));
        // After deletion the album no longer exists, so the activity closes.
        finish();
    }

    private Action1<Void> createCancelAction() {
        return v -> onRenameClick(v);
    }

    void onRenameClick(Void aVoid) {
        // The dialog is created even when the album is null, but it is shown only inside
        // renameAlbum.
        final ProgressDialog progressDialogRef = new ProgressDialog(this);
        Album album = screen.getAlbum();
        if (album != null) {
            // The edit dialog emits a Pair, which renameAlbum turns into the update request.
            AlbumActions.showEditDialog(this, album.name, 0, getString(R.string.general_modify), getString(R.string.change_album), true)
                    .c((Object param) -> renameAlbum(progressDialogRef, album, (Pair) param))
                    .a(rx.android.schedulers.AndroidSchedulers.a())
                    .b(new Subscriber() {
                        @Override public void a_(Object updated) {
                            onAlbumUpdated((Album) updated);
                        }

                        public void onAlbumUpdated(Album album) {
                            screen.setAlbum(album);
                        }

                        @Override public void n_() {
                            Toaster.show(SecretMediaActivity.this, getString(R.string.modify_success));
                            DialogUtils.dismiss(progressDialogRef);
                        }

                        // An error dismisses the dialog, and a toast appears only when the error
                        // carries a message.
                        @Override public void a(Throwable e) {
                            DialogUtils.dismiss(progressDialogRef);
                            if (e.getLocalizedMessage() != null) {
                                Toaster.show(SecretMediaActivity.this, e.getLocalizedMessage());
                            }
                        }
                    });
        }
    }

    Observable renameAlbum(ProgressDialog progressDialogRef, Album album, Pair param) {
        progressDialogRef.show();
        // Copies id, type, source and both timestamps from the current album. param.second becomes
        // the int argument and param.first fills both string arguments.
        Album albumUpdated = new Album(album.id, album.type, album.source, ((Integer) param.second).intValue(),
                (String) param.first, (String) param.first, album.createdAt, album.updatedAt);
        return presenter.updateAlbum(albumUpdated);
    }

    private Action1<? super Void> createRefreshAction() {
        return v -> onRefreshed(v);
    }

    void onRefreshed(Void aVoid) {
        loadMedia();
    }

    private Action1<? super Void> createSelectAction() {
        return v -> onAlbumAction(v);
    }

    void onAlbumAction(Void aVoid) {
        Analytics.clickSecretAdd();
        // The picked media come back through onActivityResult, which starts the encryption flow.
        presenter.pickMedia();
    }

    private Action1<? super List<Media>> createMediaAction() {
        // tagId is passed as the album the media are moved from.
        return CleanDialog.moveMedia(this, tagId);
    }

    private Action1<? super Boolean> createLockAction() {
        return changed -> onLockChanged(changed);
    }

    void onLockChanged(Boolean it) {
        // The boolean is forwarded to the screen unchanged.
        screen.onDataRefresh(it.booleanValue());
    }
}
