/*
 * Previews a list of media and turns each action the screen raises (share, recycle or delete,
 * recover, remove from a person or entity, download, encrypt, decrypt, open a tag) into a
 * presenter call, mostly behind a confirm dialog and a progress dialog. onCreate reads the start
 * key, the origin string and the person and entity ids from the intent, builds the presenter and
 * then the screen, fills the screen from the presenter, and binds each screen event to an action
 * built by one of the provide methods. The presenter's media list is the shared state. When a
 * removing action completes, the handled items are dropped from that list by key and the shorter
 * list is handed back to the screen. Going back saves the screen's edit info through the presenter
 * before the activity closes.
 */
package lorriren.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import androidx.core.util.Pair;
import android.text.TextUtils;

import lorriren.App;
import lorriren.model.SessionModel;
import lorriren.model.data.CloudMedia;
import lorriren.model.data.Media;
import lorriren.model.data.MediaKey;
import lorriren.model.data.Tag;
import lorriren.presenters.Presenters;
import lorriren.ui.MvpGlideActivity;
import lorriren.ui.convention.SessionUI;
import lorriren.ui.data.ShareMediaTarget;
import lorriren.ui.data.ShareTarget;
import lorriren.ui.dialog.GenerateNewStreamDialog;
import lorriren.ui.dialog.Share2StreamDialog;
import lorriren.ui.dialog.ShareToAppDialog;
import lorriren.ui.presenter.LibPreviewPresenter;
import lorriren.ui.screen.LibPreviewScreen;
import lorriren.util.ShareUtils;
import lorriren.util.rx.observable.ExDialogObservable;
import lorriren.util.rx.observable.ProgressDialogSubscriber;
import lorriren.util.rx.observable.ToastErrorSubscriber;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;

import solid.rx.EmptySubscriber;
import solid.rx.IgnoreErrorSubscriber;
import solid.util.ToastUtils;

import tc.lorriren.R;

/**
 * Works as the view layer around LibPreviewPresenter and LibPreviewScreen, and owns the dialogs
 * that sit between a screen event and the presenter call it leads to.
 */
public class LibPreviewActivity extends MvpGlideActivity<LibPreviewPresenter, LibPreviewScreen> implements SessionUI {

    /**
     * These are the values the "from" intent extra is compared against, and the raw value is also
     * passed to the screen. In this class only FROM_RECYCLER changes behaviour: it turns recycling
     * into permanent deletion and skips the first-time recycler dialog.
     */
    public static final String FROM_CLUSTER = "cluster";

    public static final String FROM_LIB = "lib";

    public static final String FROM_RECYCLER = "recycler";

    public static final String FROM_SECRET_MEDIA = "secret_media";

    public static final String FROM_TAG = "tag";

    public static final String FROM_PEOPLE = "people";

    public static final String FROM_ENTITY = "entity";

    public static final String FROM_QUERY = "query";

    /**
     * Origin string from the intent, or null when the extra is missing. It is only compared with
     * TextUtils.equals, which accepts null, so a missing extra is treated like any origin other
     * than the recycler.
     */
    String from;

    @Override
    public void onBackPressed() {
        // The edit info is stored before super.onBackPressed, which by default finishes the
        // activity, so the screen is still alive when it is read.
        presenter.saveEditInfo(screen.getEditInfo());
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Key of the media the preview starts on. It is handed only to the screen.
        MediaKey mediaKey = MediaKey.fromString(getIntent().getStringExtra("media_key"));
        setContentView(R.layout.activity_lib_preview);
        from = getIntent().getStringExtra("from");
        // A missing extra gives 0 for either id. Both ids go into the presenter, which uses them
        // in the remove-from-person and remove-from-entity paths.
        long peopleId = getIntent().getLongExtra("people_id", 0);
        long entityId = getIntent().getLongExtra("entity_id", 0);
        // The presenter must exist before the screen is filled, because the next calls read the
        // restored edit info and the media list from it.
        presenter = new LibPreviewPresenter(this, peopleId, entityId);
        screen = new LibPreviewScreen(this, mediaKey, getWindow().getDecorView(), from);
        screen.setEditInfo(presenter.getRestoreEditInfo());
        screen.setMediaList(presenter.getMediaList());
        // Each screen event is bound to the action returned by its provide method, so everything
        // after this point runs when the user triggers that event.
        connect(screen.recycleMediaEvent, provideRecycleMediaAction());
        connect(screen.recoveryMediaEvent, provideRecoveryMediaAction());
        connect(screen.shareEvent, provideShareAction(this));
        connect(screen.removeMediaFromPeopleEvent, provideRemoveMediaFromPeopleAction());
        connect(screen.removeMediaFromEntityEvent, provideRemoveMediaFromEntityAction());
        connect(screen.downloadEvent, provideDownloadAction());
        connect(screen.encryptedMediaEvent, provideEncryptedMediaAction());
        connect(screen.decryptedMediaEvent, provideDecryptedMediaAction());
        connect(screen.clickTagEvent, provideClickTagAction());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards resume and pause to the screen after the base class has handled them.
        screen.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        screen.onPause();
    }

    @Override
    protected void onDestroy() {
        // The screen is torn down before the base class runs its own onDestroy.
        screen.onDestroy();
        super.onDestroy();
    }

    /**
     * Takes the activity explicitly so the nested dialog callbacks can use it both as the context
     * and as the share source. The pair carries the chosen target and the media to share.
     */
    private Action1<? super Pair<ShareTarget, List<Media>>> provideShareAction(final LibPreviewActivity activity) {
        return new Action1<Pair<ShareTarget, List<Media>>>() {
            @Override
            public void call(final Pair<ShareTarget, List<Media>> shareTargetListPair) {
                ShareTarget shareTarget = shareTargetListPair.first;
                final Collection<Media> mediaList = shareTargetListPair.second;

                if (shareTarget.isDirectShare()) {
                    // A direct share skips any dialog and hands a fresh ArrayList copy of the
                    // collection to ShareUtils together with the target's own app intent.
                    ShareUtils.shareMedia(activity, new ArrayList<Media>(mediaList), shareTarget.appIntent);
                }
                else if (activity != null) {

                    // type 5: share into a newly generated stream, type 1: share into an existing stream
                    if (shareTarget.type == 5) {
                        // Once the user picks a target in this dialog, the presenter shares a copy
                        // of the list to it. Completion is ignored, so no result is shown here.
                        GenerateNewStreamDialog generateNewStreamDialog = new GenerateNewStreamDialog(0, shareTarget, activity);
                        generateNewStreamDialog.getSelectTargetEvent().subscribe(new Action1<ShareMediaTarget>() {
                            @Override
                            public void call(ShareMediaTarget target) {
                                presenter.shareTo(activity, target, new ArrayList<Media>(mediaList)).subscribe(new EmptySubscriber<Object>() {
                                    @Override
                                    public void onCompleted() {}
                                });
                            }
                        });
                        generateNewStreamDialog.show();
                    }
                    else if (shareTarget.type == 1) {
                        // Same flow as the new-stream branch, except the dialog lists existing
                        // streams instead of creating one.
                        Share2StreamDialog share2StreamDialog = new Share2StreamDialog(0, activity, activity.getRequestManager(), false);
                        share2StreamDialog.selectTargetEvent().subscribe(new Action1<ShareMediaTarget>() {
                            @Override
                            public void call(ShareMediaTarget target) {
                                presenter.shareTo(activity, target, new ArrayList<Media>(mediaList)).subscribe(new EmptySubscriber<Object>() {
                                    @Override
                                    public void onCompleted() {}
                                });
                            }
                        });
                        share2StreamDialog.show();
                    }
                    else {
                        // Any other type opens an app chooser. The picked target's app intent is
                        // then used exactly as in the direct-share branch.
                        ShareToAppDialog shareToAppDialog = new ShareToAppDialog(activity);
                        shareToAppDialog.selectTargetEvent().subscribe(new Action1<ShareMediaTarget>() {
                            @Override
                            public void call(ShareMediaTarget target) {
                                ShareUtils.shareMedia(activity, new ArrayList<Media>(mediaList), target.appIntent);
                            }
                        });
                        shareToAppDialog.show();
                    }
                }
            }
        }
        ;
    }

    /**
     * Recovery has no confirm step. The progress dialog is shown first and handed to
     * ProgressDialogSubscriber, which reports the success or fail string. The error action is
     * empty, so only the subscriber's own reporting happens on failure.
     */
    private Action1<? super List<Media>> provideRecoveryMediaAction() {
        return new Action1<List<Media>>() {
            @Override
            public void call(final List<Media> mediaList) {
                final ProgressDialog loadingDialog = new ProgressDialog(LibPreviewActivity.this);
                loadingDialog.show();

                presenter.recoveryMedia(mediaList)
                        .subscribe(new ProgressDialogSubscriber(LibPreviewActivity.this, loadingDialog)
                                .success(R.string.recovery_success)
                                .fail(R.string.recovery_fail)
                                .complete(new Action0() {
                                    @Override
                                    public void call() {
                                        // Drops each recovered item from the presenter's list by
                                        // key. For each item only the first match is removed, and
                                        // the break stops the scan right after removal so the
                                        // shifted index is never reused. For example, keys [A, B,
                                        // C] with B recovered: B is found at i = 1 and removed,
                                        // leaving [A, C], and the screen gets that list.
                                        List<Media> oldMediaList = presenter.getMediaList();
                                        for (Media media : mediaList) {
                                            for (int i = 0; i < oldMediaList.size(); i++) {
                                                if (oldMediaList.get(i).getKey().equals(media.getKey())) {
                                                    oldMediaList.remove(i);
                                                    break;
                                                }
                                            }
                                        }
                                        screen.setMediaList(oldMediaList);
                                    }
                                })
                                .error(new Action0() {
                                    @Override
                                    public void call() {
                                    }
                                }));
            }
        };
    }

    /**
     * Builds the subscriber that does the real work first, then shows a confirm dialog and feeds
     * its result to that subscriber. The dialog therefore decides whether anything happens, while
     * the subscriber decides what happens.
     */
    private Action1<? super List<Media>> provideRecycleMediaAction() {
        return new Action1<List<Media>>() {
            @Override
            public void call(final List<Media> mediaList) {


                final IgnoreErrorSubscriber<Collection<Media>> subscriber = new IgnoreErrorSubscriber<Collection<Media>>() {
                    @Override
                    public void onNext(Collection<Media> medias) {
                        // The same "deleting" message is shown for both permanent deletion and
                        // moving to the recycler.
                        final ProgressDialog loadingDialog = new ProgressDialog(LibPreviewActivity.this);
                        loadingDialog.setMessage(getString(R.string.deleting));
                        loadingDialog.show();
                        // from the recycler the media is deleted for good, elsewhere it is moved to the recycler
                        (TextUtils.equals(from, FROM_RECYCLER) ? presenter.deleteMedia(mediaList) : presenter.recycleMedia(mediaList))
                                .subscribe(new ProgressDialogSubscriber(LibPreviewActivity.this, loadingDialog)
                                                .success(R.string.delete_success)
                                                .fail(R.string.delete_fail)
                                                .complete(new Action0() {
                                                    @Override
                                                    public void call() {
                                                        // The list update is skipped when the presenter or
                                                        // the screen field is null when this completion
                                                        // runs. The update works on the outer mediaList
                                                        // rather than on the collection the dialog emitted.
                                                        if (presenter != null && screen != null) {
                                                            List<Media> oldMediaList = presenter.getMediaList();
                                                            for (Media media : mediaList) {
                                                                for (int i = 0; i < oldMediaList.size(); i++) {
                                                                    if (oldMediaList.get(i).getKey().equals(media.getKey())) {
                                                                        oldMediaList.remove(i);
                                                                        break;
                                                                    }
                                                                }
                                                            }
                                                            screen.setMediaList(oldMediaList);
                                                        }
                                                    }
                                                }));
                    }
                };

                // Outside the recycler, the first recycle shows an intro dialog before the usual
                // confirm. The session flag is cleared before the intro is shown, so the intro
                // appears at most once even if it is dismissed without emitting. The return
                // prevents a second confirm dialog from opening alongside it.
                if (!TextUtils.equals(from, FROM_RECYCLER)) {
                    SessionModel sessionModel = (SessionModel) App.getInstance().getBean("session_model");
                    if (sessionModel.isRecyclerFirstDialog()) {
                        sessionModel.setRecyclerFirstDialogHide();
                        ExDialogObservable.recycleFirstDialog(LibPreviewActivity.this).subscribe(new Action1<Void>() {
                            @Override
                            public void call(Void aVoid) {
                                ExDialogObservable.recyclerMediaDialog(LibPreviewActivity.this, mediaList).subscribe(subscriber);
                            }
                        });
                        return;
                    }
                }


                (TextUtils.equals(from, FROM_RECYCLER) ? ExDialogObservable.deleteMediaDialog(LibPreviewActivity.this, mediaList)
                        : ExDialogObservable.recyclerMediaDialog(LibPreviewActivity.this, mediaList)).subscribe(subscriber);
            }
        };
    }

    /**
     * Only CloudMedia items take part. For example, given a cloud item A and a local item B, only
     * A is shown in the confirm dialog, sent to the presenter and dropped from the list, while B
     * stays on screen.
     */
    private Action1<? super List<Media>> provideRemoveMediaFromPeopleAction() {
        return new Action1<List<Media>>() {
            @Override
            public void call(final List<Media> mediaList) {
                final List<Media> cloudMediaList = new ArrayList<>();
                for (Media media : mediaList) {
                    if (media instanceof CloudMedia) {
                        cloudMediaList.add((CloudMedia)media);
                    }
                }
                // The confirm dialog also shows the person from the presenter. The list the dialog
                // emits is ignored, and the filtered cloud list is the one sent for removal.
                ExDialogObservable.removeMediaFromPeopleConfirmDialog(LibPreviewActivity.this, cloudMediaList, presenter.getPeople()).subscribe(new IgnoreErrorSubscriber<List<Media>>() {
                    @Override
                    public void onNext(List<Media> confirmedMediaList) {
                        final ProgressDialog loadDialog = new ProgressDialog(LibPreviewActivity.this);
                        loadDialog.show();
                        // Results are observed on the main thread so the completion can update the
                        // screen and dismiss the dialog from the UI thread.
                        presenter.removeMediaFromPeople(cloudMediaList).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new ProgressDialogSubscriber(LibPreviewActivity.this, loadDialog)
                                                .success(R.string.remove_media_from_people_success)
                                                .fail(R.string.remove_media_from_people_fail)
                                                .complete(new Action0() {
                                                    @Override
                                                    public void call() {
                                                        // Same key-based removal as after recovery. The
                                                        // removal runs over the cloud items only, the ones
                                                        // sent in the removal request.
                                                        List<Media> oldMediaList = presenter.getMediaList();
                                                        for (Media media : cloudMediaList) {
                                                            for (int i = 0; i < oldMediaList.size(); i++) {
                                                                if (oldMediaList.get(i).getKey().equals(media.getKey())) {
                                                                    oldMediaList.remove(i);
                                                                    break;
                                                                }
                                                            }
                                                        }
                                                        screen.setMediaList(oldMediaList);
                                                    }
                                                })
                                );
                    }
                });
            }
        };
    }

    /**
     * Unlike the person path, nothing is filtered here: every selected item is confirmed, sent to
     * the presenter and dropped by key on completion. The success and fail strings are the
     * person-removal ones.
     */
    private Action1<? super List<Media>> provideRemoveMediaFromEntityAction() {
        return new Action1<List<Media>>() {
            @Override
            public void call(final List<Media> mediaList) {
                ExDialogObservable.removeMediaFromEntityConfirmDialog(LibPreviewActivity.this, mediaList).subscribe(new IgnoreErrorSubscriber<List<Media>>() {
                    @Override
                    public void onNext(List<Media> confirmedMediaList) {
                        final ProgressDialog loadDialog = new ProgressDialog(LibPreviewActivity.this);
                        loadDialog.show();
                        presenter.removeMediaFromEntity(mediaList)
                                .subscribe(new ProgressDialogSubscriber(LibPreviewActivity.this, loadDialog)
                                        .success(R.string.remove_media_from_people_success)
                                        .fail(R.string.remove_media_from_people_fail)
                                        .complete(new Action0() {
                                            @Override
                                            public void call() {
                                                List<Media> oldMediaList = presenter.getMediaList();
                                                for (Media media : mediaList) {
                                                    for (int i = 0; i < oldMediaList.size(); i++) {
                                                        if (oldMediaList.get(i).getKey().equals(media.getKey())) {
                                                            oldMediaList.remove(i);
                                                            break;
                                                        }
                                                    }
                                                }
                                                screen.setMediaList(oldMediaList);
                                            }
                                        })
                                );
                    }
                });
            }
        };
    }

    /**
     * A download acts on a single media and goes straight to the presenter, with no confirm or
     * progress dialog.
     */
    private Action1<Media> provideDownloadAction() {
        return new Action1<Media> () {
            @Override
            public void call(final Media media) {
                presenter.download(media);
            }
        };
    }

    /**
     * After confirmation, Presenters.encryptedMedias runs inside Observable.create and drives the
     * subscriber itself. Errors go to the toast-based subscriber, and emitted values are ignored.
     */
    private Action1<? super List<Media>> provideEncryptedMediaAction() {
        return new Action1<List<Media>>() {
            @Override
            public void call(final List<Media> mediaList) {
                ExDialogObservable.encryptedMediaDialog(LibPreviewActivity.this, mediaList).subscribe(new IgnoreErrorSubscriber<Collection<Media>>() {
                    @Override
                    public void onNext(final Collection<Media> medias) {
                        Observable.create(new Observable.OnSubscribe<Object>() {
                            @Override
                            public void call(Subscriber<? super Object> subscriber) {
                                Presenters.encryptedMedias(subscriber, LibPreviewActivity.this, medias);
                            }
                        }).subscribe(new ToastErrorSubscriber<Object>(LibPreviewActivity.this) {
                            @Override
                            public void onNext(Object o) {}

                            @Override
                            public void onCompleted() {
                                // super.onCompleted runs first, then the encrypted items are
                                // removed from the list by key and a success toast is shown. A
                                // failure never reaches onCompleted, so on error the list stays
                                // unchanged.
                                super.onCompleted();
                                List<Media> oldMediaList = presenter.getMediaList();
                                for (Media media : mediaList) {
                                    for (int i = 0; i < oldMediaList.size(); i++) {
                                        if (oldMediaList.get(i).getKey().equals(media.getKey())) {
                                            oldMediaList.remove(i);
                                            break;
                                        }
                                    }
                                }
                                screen.setMediaList(oldMediaList);
                                ToastUtils.shortShow(LibPreviewActivity.this, getString(R.string.encrypt_success));
                            }
                        });
                    }
                });
            }
        };
    }

    /**
     * Same shape as encryption, but Presenters.decryptedMedia takes the subscriber as its last
     * argument.
     */
    private Action1<? super List<Media>> provideDecryptedMediaAction() {
        return new Action1<List<Media>>() {
            @Override
            public void call(final List<Media> mediaList) {
                ExDialogObservable.decryptedMediaDialog(LibPreviewActivity.this, mediaList).subscribe(new IgnoreErrorSubscriber<Collection<Media>>() {
                    @Override
                    public void onNext(final Collection<Media> medias) {
                        Observable.create(new Observable.OnSubscribe<Object>() {
                            @Override
                            public void call(Subscriber<? super Object> subscriber) {
                                Presenters.decryptedMedia(LibPreviewActivity.this, medias, subscriber);
                            }
                        }).subscribe(new EmptySubscriber<Object>() {
                            @Override
                            public void onCompleted() {

                                List<Media> oldMediaList = presenter.getMediaList();
                                for (Media media : mediaList) {
                                    for (int i = 0; i < oldMediaList.size(); i++) {
                                        if (oldMediaList.get(i).getKey().equals(media.getKey())) {
                                            oldMediaList.remove(i);
                                            break;
                                        }
                                    }
                                }
                                screen.setMediaList(oldMediaList);
                            }
                        });
                    }
                });


            }
        };
    }

    /**
     * A tapped tag is passed straight to the presenter, which handles opening it.
     */
    private Action1<? super Tag> provideClickTagAction() {
        return new Action1<Tag> () {
            @Override
            public void call (Tag tag) {
                presenter.gotoTag(tag);
            }
        };
    }

}
