/*
 * Shows one directory's media as a list of sections, reached with the directory path in the
 * "dir_path" extra. onCreate builds a DirPresenter for that path and a DirScreen, then routes the
 * screen's view, remove and share events through connect to presenter calls or share helpers. The
 * sync state is loaded once at creation and kept both on the screen and as presenter.mediaDir,
 * while the section list is reloaded on every resume. Going back writes the screen's current sync
 * state into that MediaDir and saves it before the activity finishes.
 */
package lorriren.activity;

import android.os.Bundle;
import androidx.core.util.Pair;

import lorriren.model.data.LocalMedia;
import lorriren.model.data.Media;
import lorriren.model.data.MediaDir;
import lorriren.ui.MvpGlideActivity;
import lorriren.ui.convention.SessionUI;
import lorriren.ui.data.ShareMediaTarget;
import lorriren.ui.data.ShareTarget;
import lorriren.ui.dialog.ShareToAppDialog;
import lorriren.ui.presenter.DirPresenter;
import lorriren.ui.screen.DirScreen;
import lorriren.ui.widget.mosaic.MediaSection;
import lorriren.util.ShareUtils;
import lorriren.util.rx.observable.ExDialogObservable;

import android.app.ProgressDialog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import rx.Subscriber;
import rx.functions.Action1;

import solid.rx.IgnoreErrorSubscriber;

import tc.lorriren.R;

public class DirActivity extends MvpGlideActivity<DirPresenter, DirScreen>
        implements SessionUI {

    @Override
    public void onBackPressed() {
        // The screen gets the first chance to consume back; if it does, nothing is saved and the
        // activity stays open.
        if (screen.handleBack()) {
            return;
        }

        // mediaDir is set only once loadSyncState has emitted, so a back press before that falls
        // through to the default behaviour without saving anything.
        if (presenter.mediaDir != null) {
            presenter.mediaDir.backupStatus = screen.getSyncState();
            // finish is called from both the success and the error callback, so a failed save
            // still closes the activity.
            presenter.saveSyncState(presenter.mediaDir)
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            finish();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            finish();
                        }
                    });
        } else {
            super.onBackPressed();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dir);

        String path = getIntent().getStringExtra("dir_path");

        // The presenter is built first because the screen constructor needs its directory title.
        presenter = new DirPresenter(this, path);

        screen = new DirScreen(this, getWindow().getDecorView(), presenter.getDirTitle(),
                getRequestManager());

        connect(screen.viewMediaEvent(), new Action1<Media>() {
            @Override
            public void call(Media selectedMedia) {
                // The whole current media list is passed along with the edit flag and the selected
                // keys, so the preview can open on the tapped item with the same selection.
                presenter.gotoPreview(screen.getAdapter().getMediaList(),
                        screen.isEdit(), screen.getSelectedKeys(), selectedMedia.getKey());
            }
        });

        connect(screen.removeEvent, removeAction());
        connect(screen.shareEvent, provideShareAction());

        // Loaded once here rather than in onResume; the MediaDir it stores is what onBackPressed
        // later saves.
        loadSyncState();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Edit info is restored and the sections reloaded on every resume, so changes made while
        // this activity was in the background show up when the user returns.
        screen.setEditInfo(presenter.getRestoreEditInfo());

        loadDirSectionList();
    }

    private Action1<List<LocalMedia>> removeAction() {
        return new Action1<List<LocalMedia>>() {
            @Override
            public void call(final List<LocalMedia> list) {
                // Nothing happens unless the confirmation dialog emits; only then is the progress
                // dialog shown and the deletion started on the list that came with the event.
                ExDialogObservable.deleteLocalMediaDialog(DirActivity.this, list)
                        .subscribe(new Action1<Collection<Media>>() {
                            @Override
                            public void call(Collection<Media> gone) {
                                final ProgressDialog dialog = new ProgressDialog(DirActivity.this);
                                dialog.show();
                                presenter.deleteLocalMedia(list).subscribe(new Subscriber<Integer>() {
                                    @Override
                                    public void onCompleted() {
                                        // On success the sections are reloaded, and the progress
                                        // dialog closes only after the new list has been set on
                                        // the screen.
                                        presenter.loadDirSectionList().subscribe(new Action1<List<MediaSection>>() {
                                            @Override
                                            public void call(List<MediaSection> sections) {
                                                screen.setSectionList(sections);
                                                dialog.dismiss();
                                            }
                                        });
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // On failure the dialog is closed first and the list is
                                        // reloaded anyway, so the screen shows whatever the
                                        // directory now holds.
                                        dialog.dismiss();
                                        loadDirSectionList();
                                    }

                                    @Override
                                    public void onNext(Integer integer) {
                                    }
                                });
                            }
                        });
            }
        };
    }

    private void loadDirSectionList() {
        presenter.loadDirSectionList()
                .subscribe(new IgnoreErrorSubscriber<List<MediaSection>>() {
                    @Override
                    public void onNext(List<MediaSection> sectionHeaders) {
                        // Only emitted lists update the screen; no error handling is added here.
                        screen.setSectionList(sectionHeaders);
                    }
                });
    }

    private void loadSyncState() {
        presenter.loadSyncState()
                .subscribe(new IgnoreErrorSubscriber<MediaDir>() {
                    @Override
                    public void onNext(MediaDir mediaDir) {
                        // The status goes to the screen for display, and the whole MediaDir is
                        // kept on the presenter so onBackPressed has something to save.
                        screen.setSyncState(mediaDir.backupStatus);
                        presenter.mediaDir = mediaDir;
                    }
                });
    }

    private Action1<? super Pair<ShareTarget, ? extends Collection<LocalMedia>>> provideShareAction() {
        return new Action1<Pair<ShareTarget, ? extends Collection<LocalMedia>>>() {
            @Override
            public void call(Pair<ShareTarget, ? extends Collection<LocalMedia>> pair) {
                ShareTarget target = pair.first;
                final Collection<LocalMedia> localMedias = pair.second;
                // A direct target already carries the app intent, so the media is sent at once;
                // otherwise a ShareToAppDialog lets the user pick the app first.
                if (target.isDirectShare()) {
                    // The collection is copied into a new ArrayList for shareMedia, and editing
                    // stops once the share has been launched.
                    ShareUtils.shareMedia(DirActivity.this, new ArrayList<>(localMedias), target.appIntent);
                    screen.stopEditing();
                } else {
                    ShareToAppDialog dialog = new ShareToAppDialog(DirActivity.this);
                    dialog.selectTargetEvent().subscribe(new Action1<ShareMediaTarget>() {
                        @Override
                        public void call(ShareMediaTarget shareMediaTarget) {
                            // Sharing and leaving edit mode wait for the dialog's selection; if
                            // the dialog closes without one, the current selection stays in edit
                            // mode.
                            ShareUtils.shareMedia(DirActivity.this, new ArrayList<>(localMedias), shareMediaTarget.appIntent);
                            screen.stopEditing();
                        }
                    });
                    dialog.show();
                }
            }
        };
    }
}
