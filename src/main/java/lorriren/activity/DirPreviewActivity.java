/*
 * Pages through media one item at a time, either for a directory named by the "dir_path" extra or
 * for a Uri handed over with ACTION_VIEW. After checking that a profile exists, onCreate builds a
 * DirPreviewPresenter and a DirPreviewScreen that opens on the key from the "media_key" extra,
 * then loads the list and keeps only LocalMedia entries. Only the directory path restores the edit
 * selection and wires the delete and share events. The screen's lifecycle is forwarded from
 * onResume, onPause and onDestroy, and on back the screen's edit info for the directory is handed
 * to the presenter to save.
 */
package lorriren.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.core.util.Pair;

import lorriren.App;
import lorriren.model.AppModel;
import lorriren.model.data.LocalMedia;
import lorriren.model.data.Media;
import lorriren.model.data.MediaKey;
import lorriren.ui.MvpGlideActivity;
import lorriren.ui.convention.SessionUI;
import lorriren.ui.data.ShareMediaTarget;
import lorriren.ui.data.ShareTarget;
import lorriren.ui.dialog.ShareToAppDialog;
import lorriren.ui.presenter.DirPreviewPresenter;
import lorriren.ui.screen.DirPreviewScreen;
import lorriren.util.ShareUtils;
import lorriren.util.rx.observable.ExDialogObservable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import rx.Subscriber;
import rx.functions.Action1;

import solid.rx.IgnoreErrorSubscriber;

import tc.lorriren.R;

public class DirPreviewActivity extends MvpGlideActivity<DirPreviewPresenter, DirPreviewScreen>
        implements SessionUI {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppModel appModel = (AppModel) App.getInstance().getBean("app_model");
        // Without a profile the splash screen is started and this activity ends before any layout,
        // presenter or screen exists; Android then skips onResume and onPause and goes straight to
        // onDestroy, which is why only onDestroy checks screen for null.
        if (appModel.getProfile() == null) {
            SplashActivity.go(this);
            finish();
            return;
        }

        setContentView(R.layout.activity_dir_preview);

        Intent intent = getIntent();
        // The key names the item the screen opens on; the path reaches the presenter even when the
        // launch comes from ACTION_VIEW.
        MediaKey selectedKey = MediaKey.fromString(intent.getStringExtra("media_key"));
        String dirPath = intent.getStringExtra("dir_path");

        presenter = new DirPreviewPresenter(this, dirPath);
        screen = new DirPreviewScreen(this, selectedKey, getWindow().getDecorView());

        // An external view request shows only the media behind the given Uri; no edit info is
        // restored and the delete and share events get no handler on this path.
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri imageUri = intent.getData();
            presenter.loadMediaList(imageUri).subscribe(new IgnoreErrorSubscriber<List<Media>>() {
                @Override
                public void onNext(List<Media> medias) {
                    // Entries that are not LocalMedia are dropped, since the screen's list holds
                    // LocalMedia only.
                    List<LocalMedia> localMediaList = new ArrayList<>();
                    for (Media media : medias) {
                        if (media instanceof LocalMedia) {
                            localMediaList.add((LocalMedia) media);
                        }
                    }
                    screen.setMediaList(localMediaList);
                }
            });
        } else {
            // The restored edit selection is set as the screen's initial state before the
            // directory list is requested.
            screen.setInitialEditInfo(presenter.getRestoreEditInfo());

            presenter.loadDirMediaList().subscribe(new IgnoreErrorSubscriber<List<Media>>() {
                @Override
                public void onNext(List<Media> medias) {
                    List<LocalMedia> localMediaList = new ArrayList<>();
                    for (Media media : medias) {
                        if (media instanceof LocalMedia) {
                            localMediaList.add((LocalMedia) media);
                        }
                    }
                    screen.setMediaList(localMediaList);
                }
            });

            connect(screen.deleteMediaEvent, deleteMediaAction());
            connect(screen.shareEvent, provideShareAction());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        screen.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        screen.onPause();
    }

    @Override
    protected void onDestroy() {
        // screen is still null when onCreate ended early for a missing profile.
        if (screen != null) {
            screen.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The edit info for this directory path is saved before the default back handling closes
        // the activity.
        presenter.saveEdit(screen.getEditInfo(presenter.getDirPath()));
        super.onBackPressed();
    }

    private Action1<List<LocalMedia>> deleteMediaAction() {
        return new Action1<List<LocalMedia>>() {
            @Override
            public void call(final List<LocalMedia> list) {
                // Deletion starts only after the confirmation dialog emits; the list carried by
                // the event, not the emitted collection, is what gets deleted.
                ExDialogObservable.deleteLocalMediaDialog(DirPreviewActivity.this, list)
                        .subscribe(new Action1<Collection<Media>>() {

                            @Override
                            public void call(Collection<Media> gone) {
                                final ProgressDialog dialog = new ProgressDialog(DirPreviewActivity.this);
                                dialog.show();

                                presenter.deleteLocalMedia(list)
                                        .subscribe(new Subscriber<Integer>() {
                                            @Override
                                            public void onCompleted() {
                                                // After a successful delete the directory list is
                                                // reloaded and filtered to LocalMedia as in
                                                // onCreate, and the progress dialog closes only once
                                                // the screen has the new list.
                                                presenter.loadDirMediaList().subscribe(new Action1<List<Media>>() {
                                                    @Override
                                                    public void call(List<Media> mediaList) {
                                                        List<LocalMedia> localMediaList = new ArrayList<>();
                                                        for (Media media : mediaList) {
                                                            if (media instanceof LocalMedia) {
                                                                localMediaList.add((LocalMedia) media);
                                                            }
                                                        }
                                                        screen.setMediaList(localMediaList);
                                                        dialog.dismiss();
                                                    }
                                                });
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                // On failure only the progress dialog is closed; the
                                                // list on screen is not reloaded.
                                                dialog.dismiss();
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

    private Action1<? super Pair<ShareTarget, ? extends Collection<LocalMedia>>> provideShareAction() {
        return new Action1<Pair<ShareTarget, ? extends Collection<LocalMedia>>>() {
            @Override
            public void call(Pair<ShareTarget, ? extends Collection<LocalMedia>> pair) {
                ShareTarget target = pair.first;
                final Collection<LocalMedia> localMedias = pair.second;
                // Direct targets share at once with their own app intent; otherwise the user first
                // picks an app in ShareToAppDialog. Unlike the directory list, no edit mode is
                // ended after sharing.
                if (target.isDirectShare()) {
                    ShareUtils.shareMedia(DirPreviewActivity.this, new ArrayList<>(localMedias), target.appIntent);
                } else {
                    ShareToAppDialog dialog = new ShareToAppDialog(DirPreviewActivity.this);
                    dialog.selectTargetEvent().subscribe(new Action1<ShareMediaTarget>() {
                        @Override
                        public void call(ShareMediaTarget shareMediaTarget) {
                            // The collection is copied into an ArrayList for shareMedia; nothing
                            // is shared if the dialog closes without a selection.
                            ShareUtils.shareMedia(DirPreviewActivity.this, new ArrayList<>(localMedias), shareMediaTarget.appIntent);
                        }
                    });
                    dialog.show();
                }
            }
        };
    }
}
