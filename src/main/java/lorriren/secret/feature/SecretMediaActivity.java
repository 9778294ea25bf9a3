/*
 * Shows the media of one secret album, identified by a long id passed in the launching intent, and
 * connects the screen's user-action streams to handlers. onCreate reads the id, creates the
 * presenter and screen, binds the views, wires the screen and presenter event streams to actions
 * and loads the album details. onResume restores the view mode and selection from the presenter
 * and reloads the media sections. Album delete and rename run as Rx chains through the secret
 * proxy, showing a progress dialog and receiving results on the main thread. Many methods first
 * ask PatchProxy whether a patch takes the call and, if so, forward to it and skip their own body.
 */
package lorriren.secret.feature;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.core.util.Pair;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.ActivityResultParser;
import rx.functions.Action1;
import lorriren.Analytics2;
import lorriren.BeanKeys;
import rx.schedulers.Schedulers;
import lorriren.MediaConverter;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import lorriren.ServiceLocator;
import lorriren.ServiceLocator2;
import lorriren.SimpleSubscriber2;
import rx.Subscriber;
import lorriren.ui.view.ViewState;
import lorriren.common.util.CollectionUtils;
import lorriren.common.util.DialogUtils;
import lorriren.common.util.ToastUtils;
import lorriren.model.LibraryModel;
import lorriren.model.data.Album;
import lorriren.model.data.Media;
import lorriren.model.data.PickedMedia;
import lorriren.presentation.download.job.DownloadJob;
import lorriren.presentation.download.job.DownloadListener;
import lorriren.presentation.module.proxy.SecretProxy;
import lorriren.presentation.ui.BaseActivity2;
import lorriren.presentation.widget.mosaic.MosaicSection;
import lorriren.presentation.widget.mosaic.MosaicView;
import lorriren.secret.R;
import lorriren.ui.widget.RecyclerViewFastScroller;

import java.io.File;
import java.util.List;
import java.util.Set;

public final class SecretMediaActivity extends BaseActivity2<SecretMediaPresenter, SecretMediaScreen> {
    /**
     * Handed to the PatchProxy checks in this class so they can decide whether a call is routed to
     * a patch instead of running the code here.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Album id read from the "tag_id" extra in onCreate, or -1 when the extra is missing; used to
     * load the album and its media sections and as the target of the move-to action.
     */
    private long tagId;

    /**
     * Handed to the proxy's download call in downloadList.
     */
    private Action1<List<Media>> downloadAction = null;
    /**
     * Created in onCreate and passed to both the secret-delete and the decrypt proxy calls, so
     * both flows share one callback.
     */
    private Action1<List<Media>> deleteAction = null;

    /**
     * Filled by ButterKnife.bind in onCreate, which must run before the screen and the fast
     * scroller use these views.
     */
    @BindView(R.id.mosaic_view)
    MosaicView mosaicView;
    @BindView(R.id.fast_scroller)
    RecyclerViewFastScroller fastScroller;

    /**
     * Puts the id under "tag_id", the key onCreate reads back, and launches through the secret
     * proxy instead of calling context.startActivity directly.
     */
    public static void start(Context context, long tagId) {
        // If a patch is loaded for this method, PatchProxy runs it with the same arguments and the
        // body below is skipped; the same guard pattern recurs in the guarded methods below.
        if (PatchProxy.isSupport(new Object[]{context, new Long(tagId)}, null, patchRedirect, true, 7572, new Class[]{Context.class, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Long(tagId)}, null, patchRedirect, true, 7572, new Class[]{Context.class, Long.TYPE}, Void.TYPE);
            return;
        }
        Intent intent = new Intent(context, SecretMediaActivity.class);
        intent.putExtra("tag_id", tagId);
        ServiceLocator2.get(SecretProxy.class).startActivity(context, intent);
    }

    /**
     * Does nothing until the screen holds an album. Asks the proxy to confirm deletion, passes the
     * confirmation through DeleteProgressSubscriber in flatMap, and delivers success or failure on
     * the main thread; one dialog is handed to the flatMap step and to both subscribers so the
     * same instance can be shown and later dismissed.
     */
    final void confirmDeleteAlbum(Void next) {
        if (this.screen.getAlbum() != null) {
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.media_toast_isDeleting_title));
            // Touching outside does not close the dialog, so it stays visible until it is
            // dismissed.
            progressDialog.setCanceledOnTouchOutside(false);
            ServiceLocator2.get(SecretProxy.class).confirmDeleteSecretAlbum(this).subscribeOn(AndroidSchedulers.mainThread()).flatMap(new DeleteProgressSubscriber(this, progressDialog)).observeOn(AndroidSchedulers.mainThread()).subscribe(new DeleteSuccessSubscriber(this, progressDialog), new DeleteErrorSubscriber(this, progressDialog));
        }
    }


    /**
     * Shows the dialog before starting the presenter's delete so progress is visible at once; the
     * delete is subscribed on the io scheduler, keeping the work off the main thread.
     */
    final Observable deleteAlbumAndObserve(ProgressDialog progressDialog, Void next) {
        progressDialog.show();
        return ((SecretMediaPresenter) this.presenter).deleteAlbum(this.screen.getAlbum()).subscribeOn(Schedulers.io());
    }

    /**
     * Success path: closes the dialog, reports the deletion and finishes the activity, since the
     * album it shows is gone.
     */
    final void onAlbumDeleted(ProgressDialog progressDialog, Void next) {
        DialogUtils.dismiss(progressDialog);
        ToastUtils.show((Context) this, getString(R.string.albums_toast_didDelete));
        finish();
    }

    /**
     * Failure path: closes the dialog, reports the failure and reloads the media list so the
     * screen matches what is still stored.
     */
    final void onAlbumDeleteFailed(ProgressDialog progressDialog, Throwable th) {
        DialogUtils.dismiss(progressDialog);
        ToastUtils.show((Context) this, getString(R.string.albums_toast_didNotDelete));
        loadMediaList();
    }

    /**
     * Returns the handler for the screen's edit-album events, wired in onCreate.
     */
    private Action1<Void> createModifyAlbumAction() {
        return PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 7581, new Class[0], Action1.class) ? (Action1) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 7581, new Class[0], Action1.class) : new ModifyAlbumListener(this);
    }

    /**
     * Opens the proxy's create-or-rename prompt filled with the current album name, then flat-maps
     * the answer through RenameAlbumSubscriber, which receives the dialog and the album. The
     * subscriber below stores the returned album on the screen, shows a toast and closes the
     * dialog on completion, and only closes the dialog on error. Nothing is started when the
     * screen has no album, though the dialog is still constructed.
     */
    final void renameAlbum(Void next) {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        final Album album = this.screen.getAlbum();
        if (album != null) {
            ServiceLocator2.get(SecretProxy.class).createOrRenameAlbum(this, album.name, 0, getString(R.string.general_modify), getString(R.string.safe_action_modifySafe), true).flatMap(new RenameAlbumSubscriber(this, progressDialog, album)).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onNext(Object o) {
                    // Casts each emitted item to Album, so the flatMap step must emit albums.
                    onAlbumModified((Album) o);
                }

                @Override
                public void onCompleted() {
                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 7609, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 7609, new Class[0], Void.TYPE);
                        return;
                    }
                    // By the Rx contract this runs after every onNext, so the toast appears once
                    // the updated album is already on the screen.
                    ToastUtils.show((Context) SecretMediaActivity.this, SecretMediaActivity.this.getString(R.string.streams_toast_didModify));
                    DialogUtils.dismiss(progressDialog);
                }

                @Override
                public void onError(Throwable th) {
                    DialogUtils.dismiss(progressDialog);
                }

                public void onAlbumModified(Album album) {
                    if (PatchProxy.isSupport(new Object[]{album}, this, patchRedirect, false, 7610, new Class[]{Album.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{album}, this, patchRedirect, false, 7610, new Class[]{Album.class}, Void.TYPE);
                    } else {
                        ((SecretMediaScreen) SecretMediaActivity.this.screen).setAlbum(album);
                    }
                }
            });
        }
    }

    /**
     * Shows the dialog, then asks the presenter to save a new Album built from the old one with
     * all fields kept except those taken from the pair: its second element, an Integer, and its
     * first element, a String used for two fields.
     */
    final Observable<Album> modifyAlbumInfo(ProgressDialog progressDialog, Album album, Pair pair) {
        progressDialog.show();
        return ((SecretMediaPresenter) this.presenter).updateAlbum(Album.create(album.id, album.ownerId, album.createdAt, ((Integer) pair.second).intValue(), (String) pair.first, (String) pair.first, album.coverMediaId, album.updatedAt, album.privacy, album.status, album.extra));
    }

    /**
     * Ignores its argument and asks the presenter to refresh.
     */
    final void refreshAlbum(Void next) {
        ((SecretMediaPresenter) this.presenter).refresh();
    }

    /**
     * Resets the screen's view mode, skipping the call while the screen is still null, as it is
     * before onCreate.
     */
    final void onListChanged(List list) {
        if (this.screen != null) {
            ((SecretMediaScreen) this.screen).resetViewMode();
        }
    }

    /**
     * Like onListChanged, but also reloads the media sections; both steps are skipped while the
     * screen is null.
     */
    final void resetAndReload(List list) {
        if (this.screen != null) {
            ((SecretMediaScreen) this.screen).resetViewMode();
            loadMediaList();
        }
    }

    final void resetViewMode() {
        ((SecretMediaScreen) this.screen).resetViewMode();
    }

    /**
     * Lets a list-typed stream trigger a reload; the list itself is ignored.
     */
    final void loadMediaList(List list) {
        loadMediaList();
    }

    /**
     * Has the proxy build a download action around the listener below, then calls it with the
     * given list. Only onJobSuccess does work here; the start and failure callbacks are empty.
     */
    final void downloadList(final List<Media> mediaList) {
        ((Action1) ServiceLocator2.get(SecretProxy.class).download(this, this.downloadAction, new DownloadListener() {
            public static ChangeQuickRedirect patchRedirect;

            final void onFinished(Boolean bool) {
                SecretMediaActivity.this.loadMediaList();
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onJobStart(DownloadJob downloadJob) {
            }

            @Override
            public void onJobFailed(DownloadJob downloadJob, DownloadJob.DownloadException downloadException) {
            }

            @Override
            public void onJobSuccess(DownloadJob downloadJob, File file) {
                if (PatchProxy.isSupport(new Object[]{downloadJob, file}, this, patchRedirect, false, 7611, new Class[]{DownloadJob.class, File.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{downloadJob, file}, this, patchRedirect, false, 7611, new Class[]{DownloadJob.class, File.class}, Void.TYPE);
                    return;
                }
                // Uses the list captured when downloadList was called, not the job or file, so
                // each successful job re-parses the whole list.
                ActivityResultParser.parse(mediaList).subscribe(new DownloadedMediaSubscriber(this));
            }
        })).call(mediaList);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (PatchProxy.isSupport(new Object[]{menu}, this, patchRedirect, false, 7587, new Class[]{Menu.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{menu}, this, patchRedirect, false, 7587, new Class[]{Menu.class}, Boolean.TYPE)).booleanValue();
        }
        // album id 322 gets the reduced menu
        if (this.screen.getAlbum() == null || this.screen.getAlbum().id != 322) {
            // Chosen when no album is loaded yet or the album's id differs.
            getMenuInflater().inflate(R.menu.secret_media_more, menu);
        } else {
            getMenuInflater().inflate(R.menu.secret_media_default_more, menu);
        }
        // Returning true makes the inflated menu display.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (PatchProxy.isSupport(new Object[]{menuItem}, this, patchRedirect, false, 7588, new Class[]{MenuItem.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{menuItem}, this, patchRedirect, false, 7588, new Class[]{MenuItem.class}, Boolean.TYPE)).booleanValue();
        }
        // The screen gets the first chance at the item, then the base class; false means neither
        // handled it.
        if (this.screen.onToolbarItemClick(menuItem) || super.onOptionsItemSelected(menuItem)) {
            return true;
        }
        return false;
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, patchRedirect, false, 7573, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, patchRedirect, false, 7573, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(bundle);
        setContentView(R.layout.activity_secret_media);
        setToolbar(true, R.string.safe_action_encryptMedia);
        // Binding must come before creating the screen and linking the fast scroller, which both
        // use mosaicView and fastScroller.
        ButterKnife.bind(this);
        this.tagId = getIntent().getLongExtra("tag_id", -1);
        // Presenter and screen are created before any connect call, since every subscription below
        // reads from one of them.
        this.presenter = new SecretMediaPresenter(this);
        this.screen = new SecretMediaScreen(this, getWindow().getDecorView(), this.mosaicView);
        // Links the two both ways: the scroller is given the list view, and the view reports to
        // the scroller as its listener.
        this.fastScroller.setRecyclerView(this.mosaicView);
        this.mosaicView.setListener(this.fastScroller);
        // One select action is shared by download, preview and share.
        Action1 mediaSelectAction = new MediaSelectAction(this);
        this.deleteAction = new DeleteAction(this);
        connect(((SecretMediaScreen) this.screen).addOrNewStreamSubject, ServiceLocator2.get(SecretProxy.class).addMultiMediaToAlbum(this, new AddToAlbumAction(this)));
        // doOnNext runs the select action on every download emission before the media-list handler
        // receives it.
        connect(((SecretMediaScreen) this.screen).downloadSubject.doOnNext(mediaSelectAction), createMediaListAction());
        // Delete and decrypt both reuse deleteAction as their follow-up callback.
        connect(((SecretMediaScreen) this.screen).deleteSubject, ServiceLocator2.get(SecretProxy.class).secretDelete(this, this.deleteAction));
        connect(((SecretMediaScreen) this.screen).decryptSubject, ServiceLocator2.get(SecretProxy.class).decrypt(this, this.deleteAction));
        connect(((SecretMediaScreen) this.screen).previewSubject, ServiceLocator2.get(SecretProxy.class).slideshow(this, mediaSelectAction));
        connect(((SecretMediaScreen) this.screen).shareSubject, ServiceLocator2.get(SecretProxy.class).shareMulti(this, mediaSelectAction, -1, 2));
        connect(((SecretMediaScreen) this.screen).editAlbumSubject, createModifyAlbumAction());
        connect(((SecretMediaScreen) this.screen).multiSelectSubject, createClearSelectionAction());
        connect(((SecretMediaScreen) this.screen).deleteAlbumSubject, createDeleteAlbumAction());
        connect(((SecretMediaScreen) this.screen).fabAddSubject, createRefreshAction());
        connect(((SecretMediaPresenter) this.presenter).enabledStateEvents(), createEnabledStateAction());
        connect(((SecretMediaPresenter) this.presenter).reloadEvents(), createReloadAction());
        connect(((SecretMediaScreen) this.screen).moveToSubject, createMoveToSecretAction());
        // Album details are loaded once here; the media list is loaded in onResume, which Android
        // calls after onCreate.
        loadAlbumInfo();
    }

    /**
     * Loads the album for tagId on the io scheduler, then on the main thread logs an entry event
     * with the album's count and hands the album to the screen.
     */
    private void loadAlbumInfo() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 7577, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 7577, new Class[0], Void.TYPE);
        } else {
            ((SecretMediaPresenter) this.presenter).loadAlbum(this.tagId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleSubscriber2() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onNext(Object o) {
                    showAlbum((Album) o);
                }

                public void showAlbum(Album album) {
                    if (PatchProxy.isSupport(new Object[]{album}, this, patchRedirect, false, 7607, new Class[]{Album.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{album}, this, patchRedirect, false, 7607, new Class[]{Album.class}, Void.TYPE);
                        return;
                    }
                    Analytics2.logEvent("secretAlbumEnter", album.getCount());
                    ((SecretMediaScreen) SecretMediaActivity.this.screen).setAlbum(album);
                }
            });
        }
    }

    /**
     * Subscribes to the presenter's sections for tagId with no scheduler change here, so threading
     * depends on the presenter's observable; each emitted list goes to showMediaSections. Called
     * on resume, on reload events, after a failed album delete and through the list adapters.
     */
    private void loadMediaList() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 7578, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 7578, new Class[0], Void.TYPE);
        } else {
            ((SecretMediaPresenter) this.presenter).loadMediaSections(this.tagId).subscribe(new SimpleSubscriber2() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onNext(Object o) {
                    showMediaList((List) o);
                }

                public void showMediaList(List<MosaicSection> list) {
                    if (PatchProxy.isSupport(new Object[]{list}, this, patchRedirect, false, 7608, new Class[]{List.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{list}, this, patchRedirect, false, 7608, new Class[]{List.class}, Void.TYPE);
                    } else {
                        ((SecretMediaScreen) SecretMediaActivity.this.screen).showMediaSections(list);
                    }
                }
            });
        }
    }

    private Action1<Void> createClearSelectionAction() {
        return PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 7580, new Class[0], Action1.class) ? (Action1) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 7580, new Class[0], Action1.class) : new ClearSelectionListener(this);
    }

    /**
     * Enters choice mode with a null selection rather than a set of items.
     */
    final void onSelectionCleared(Void next) {
        ((SecretMediaScreen) this.screen).enterChoiceMode((Set) null);
    }

    private Action1<? super Void> createRefreshAction() {
        return PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 7583, new Class[0], Action1.class) ? (Action1) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 7583, new Class[0], Action1.class) : new RefreshListener(this);
    }

    private Action1<Void> createDeleteAlbumAction() {
        return PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 7579, new Class[0], Action1.class) ? (Action1) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 7579, new Class[0], Action1.class) : new DeleteAlbumListener(this);
    }

    private Action1<? super Void> createReloadAction() {
        return PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 7582, new Class[0], Action1.class) ? (Action1) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 7582, new Class[0], Action1.class) : new ReloadListener(this);
    }

    final void onReloadRequested(Void next) {
        loadMediaList();
    }

    private Action1<? super List<Media>> createMediaListAction() {
        return PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 7586, new Class[0], Action1.class) ? (Action1) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 7586, new Class[0], Action1.class) : new MediaListListener(this);
    }

    /**
     * Unlike the other factory methods, returns an action built by the proxy, bound to this
     * album's tagId.
     */
    private Action1<? super List<Media>> createMoveToSecretAction() {
        return PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 7584, new Class[0], Action1.class) ? (Action1) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 7584, new Class[0], Action1.class) : ServiceLocator2.get(SecretProxy.class).moveMultiMediaToSecretAlbum(this, this.tagId);
    }

    private Action1<? super Boolean> createEnabledStateAction() {
        return PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 7585, new Class[0], Action1.class) ? (Action1) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 7585, new Class[0], Action1.class) : new EnabledStateListener(this);
    }

    /**
     * Unboxes the flag, so a null Boolean from the presenter would throw here.
     */
    final void onEnabledStateChanged(Boolean enabled) {
        ((SecretMediaScreen) this.screen).setActionsEnabled(enabled.booleanValue());
    }

    /**
     * The album comes from the screen, so it is null until loadAlbumInfo has delivered one.
     */
    final void addToAlbum(List list) {
        AlbumHelper.addMedia(this, list, this.screen.getAlbum(), new AlbumPickSubscriber(this));
    }

    /**
     * Converts a picked item into a Media using the session library model.
     */
    static final Media convertToMedia(LibraryModel libraryModel, PickedMedia pickedMedia) {
        return MediaConverter.toMedia(pickedMedia, libraryModel);
    }

    /**
     * Null check boxed as Boolean so it can serve as an Rx predicate.
     */
    static final Boolean isValidMedia(Media media) {
        return media != null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), intent}, this, patchRedirect, false, 7575, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), intent}, this, patchRedirect, false, 7575, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        // The presenter turns the result into picked items; an empty list logs a count of 0 and
        // stops. Otherwise the count is logged, each item is converted with the session library
        // model, filtered through ToAlbumFunc and gathered into one list for AddResultSubscriber;
        // for example three picked items log 3 and yield a single list of at most three media.
        List<PickedMedia> pickedList = ((SecretMediaPresenter) this.presenter).parseActivityResult(requestCode, resultCode, intent);
        if (CollectionUtils.isEmpty(pickedList)) {
            Analytics2.logEvent("secret_media_add", 0);
            return;
        }
        Analytics2.logEvent("secret_media_add", pickedList.size());
        LibraryModel libraryModel = (LibraryModel) ServiceLocator.getInstance().getBean(BeanKeys.BEAN_SESSION_LIB_MODEL);
        Observable.from(pickedList).map(new MediaConvertFunc(libraryModel)).filter(ToAlbumFunc.INSTANCE).toList().subscribe(new AddResultSubscriber(this));
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 7574, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 7574, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        // Resetting comes before restoring the saved choice mode and selection, so the restored
        // state is not wiped afterwards.
        if (((SecretMediaPresenter) this.presenter).shouldResetViewMode()) {
            ((SecretMediaScreen) this.screen).resetViewMode();
        }
        ViewState viewState = ((SecretMediaPresenter) this.presenter).getViewState();
        if (viewState != null) {
            ((SecretMediaScreen) this.screen).setChoiceMode(viewState.mode, viewState.selection);
        }
        ((SecretMediaScreen) this.screen).bindPreviewFragment(this);
        // The media list is reloaded on every resume, including the first one after onCreate.
        loadMediaList();
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 7576, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 7576, new Class[0], Void.TYPE);
        } else if (!((SecretMediaScreen) this.screen).handleBackPressed()) {
            super.onBackPressed();
        }
    }
}
