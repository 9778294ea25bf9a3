/*
 * Shows one media item, named by the "preview_uri" intent extra, in a preview dialog among a list
 * of neighbouring media. onCreate starts two loads. The list comes from the directory of the
 * "path" extra when type is 2, or from the session data loader otherwise. The single item comes
 * from the URI. applyMediaList stores a non-empty list and, like the URI subscriber, calls
 * showPreview, which waits until both currentMedia and mediaList are set and builds the dialog
 * once, so the two results may arrive in either order. Failures show a toast and finish the
 * activity, and onDestroy detaches both listeners.
 */
package lorriren.ui.feature.preview;

import android.net.Uri;
import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;
import lorriren.AppServices;
import lorriren.ErrorActions;
import lorriren.ServiceLocator;
import lorriren.BeanKeys;
import lorriren.DataLoader;
import lorriren.MediaSource;
import lorriren.util.functor.MediaComparators;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import lorriren.common.util.CollectionUtils;
import lorriren.common.util.ToastUtils;
import lorriren.model.data.LocalFileMedia;
import lorriren.model.data.Media;
import lorriren.model.data.MediaItem;
import lorriren.presentation.ui.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PhotosPreviewActivity extends BaseActivity {
    /**
     * Checked at the top of most methods: when PatchProxy.isSupport reports a redirect for that
     * method, the same arguments go to accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Kept so onDestroy can hand the very object given to the session data loader back to it.
     */
    private Action1<List<Media>> subscription;
    /**
     * Kept so onDestroy can unsubscribe, which stops URI results from reaching an activity that is
     * already gone.
     */
    private Subscriber<Media> uriSubscriber;

    /**
     * Non-null once showPreview has shown the dialog; this is the guard that prevents a second
     * dialog when showPreview runs again.
     */
    private PreviewDialog previewFragment;
    private DataLoader sessionDataLoader;

    /**
     * From the "type" extra, default 1; the value 2 selects the directory list in onCreate and
     * makes queryMediaByUri return the local file directly.
     */
    private int previewType;
    /**
     * Null until applyMediaList accepts a non-empty list; showPreview may insert currentMedia into
     * it and re-sort it.
     */
    private List<Media> mediaList;
    private Media currentMedia;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 13676, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 13676, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photos_preview);

        Uri previewUri = getIntent().getParcelableExtra("preview_uri");
        previewType = getIntent().getIntExtra("type", 1);
        String path = getIntent().getStringExtra("path");
        // Without a preview URI there is nothing to show, so the activity finishes before any load
        // or subscription starts, which also leaves onDestroy nothing to release.
        if (previewUri == null) {
            finish();
            return;
        }

        AppServices.a();
        // Only the non-2 branch fetches sessionDataLoader, so in the directory flow that field
        // stays null.
        if (previewType == 2) {
            loadMediaFromPath(path);
        } else {
            sessionDataLoader = (DataLoader)
                    ServiceLocator.a().a(BeanKeys.BEAN_SESSION_DATA_LOADER);
            subscribeSessionData();
        }

        // Started in both branches after the list load; each result is delivered on the main
        // thread, in no fixed order relative to the other.
        loadMediaFromUri(previewUri);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13677, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13677, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();

        // Both checks are needed because with type 2 no session listener was ever created; the
        // value 4096 and the listener object must match those used in subscribeSessionData.
        if (sessionDataLoader != null && subscription != null) {
            sessionDataLoader.b(4096, subscription);
        }
        if (uriSubscriber != null) {
            uriSubscriber.unsubscribe();
        }
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13675, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13675, new Class[0], Void.TYPE);
            return;
        }
        finish();
    }

    private void subscribeSessionData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13678, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13678, new Class[0], Void.TYPE);
            return;
        }
        // sessionDataLoader must already be set, which onCreate does just before calling this; the
        // listener is built with this activity.
        subscription = new SessionDataListener(this);
        sessionDataLoader.a(4096, subscription);
        // The same 4096 is passed to all three loader calls here and in onDestroy, so changing it
        // in one place means changing it everywhere.
        sessionDataLoader.c(4096);
    }

    public void loadMediaFromUri(Uri uri) {
        if (PatchProxy.isSupport(new Object[]{uri}, this, changeQuickRedirect, false, 13673, new Class[]{Uri.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{uri}, this, changeQuickRedirect, false, 13673, new Class[]{Uri.class}, Void.TYPE);
            return;
        }
        try {
            // observeOn moves onNext and onError to the main thread, where showing a toast,
            // building the dialog and finishing the activity are done.
            ErrorActions.b(new UriMediaLoader(this, uri))
                    .observeOn(AndroidSchedulers.mainThread())
                    .b(uriSubscriber = new Subscriber<Media>() {
                        public static ChangeQuickRedirect patchRedirect;

                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (PatchProxy.isSupport(new Object[]{e}, this, patchRedirect, false, 13686, new Class[]{Throwable.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{e}, this, patchRedirect, false, 13686, new Class[]{Throwable.class}, Void.TYPE);
                                return;
                            }
                            // A load error ends the preview: the failure toast is shown and the
                            // activity finishes.
                            ToastUtils.b(PhotosPreviewActivity.this, R.string.general_operationfailed);
                            finish();
                        }

                        @Override
                        public void onNext(Media media) {
                            onMediaLoaded(media);
                        }

                        public void onMediaLoaded(Media media) {
                            if (PatchProxy.isSupport(new Object[]{media}, this, patchRedirect, false, 13687, new Class[]{Media.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{media}, this, patchRedirect, false, 13687, new Class[]{Media.class}, Void.TYPE);
                                return;
                            }
                            if (media == null) {
                                ToastUtils.b(PhotosPreviewActivity.this, R.string.general_operationfailed);
                                finish();
                            }

                            // Stores the item and lets showPreview decide whether the list has
                            // also arrived yet.
                            currentMedia = media;
                            showPreview();
                        }
                    });
        } catch (NumberFormatException e) {
            // ignored
        }
    }

    /**
     * Resolves a URI to a media object: null when AppServices.e().a finds no local file, the local
     * file itself for type 2, otherwise the MediaItem that AppServices.i().c returns for the
     * file's c field. If there is none, q is set to true and the result of AppServices.i().a is
     * returned.
     */
    final Media queryMediaByUri(Uri uri) {
        LocalFileMedia localFileMedia = AppServices.e().a(uri, false);
        if (localFileMedia == null) {
            return null;
        }
        if (previewType == 2) {
            return localFileMedia;
        }

        MediaItem mediaItem = AppServices.i().c(localFileMedia.c);
        if (mediaItem != null) {
            return mediaItem;
        }

        // 本地也插入一条
        localFileMedia.q = true;
        return AppServices.i().a(localFileMedia);
    }

    public void showPreview() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13674, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13674, new Class[0], Void.TYPE);
            return;
        }
        // Both loads call this; it returns until the item and the list are both present, so
        // whichever load finishes second is the one that opens the dialog.
        if (currentMedia == null || mediaList == null) {
            return;
        }

        if (previewFragment != null) {
            return;
        }

        // An item missing from the list is added only when shouldInsertMedia allows it; the date
        // sort then moves it from index 0 to its date position.
        if (!mediaList.contains(currentMedia)) {
            if (shouldInsertMedia(currentMedia)) {
                mediaList.add(0, currentMedia);
                Collections.sort(mediaList, MediaComparators.BY_DATE);
            }
        }

        previewFragment = new PreviewDialog();
        previewFragment.b(previewType);
        // The dialog opens at currentMedia's key within mediaList, with MediaSource.Lib as its
        // source; MediaSource.Lib's name also serves as the fragment tag.
        previewFragment.a(mediaList, MediaSource.Lib, currentMedia.getKey(), null, 0L, 0L, 0L, 0);
        previewFragment.show(getSupportFragmentManager(), MediaSource.Lib.name());
    }

    private void loadMediaFromPath(String path) {
        if (PatchProxy.isSupport(new Object[]{path}, this, changeQuickRedirect, false, 13679, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{path}, this, changeQuickRedirect, false, 13679, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // The directory list for path is delivered on the main thread to a MediaListCallback
        // holding this activity; errors go to the handler from ErrorActions.f().
        ErrorActions.a(new DirMediaLoader(path))
                .observeOn(AndroidSchedulers.mainThread())
                .a(new MediaListCallback(this), ErrorActions.f());
    }

    final void onMediaList(List<Media> mediaList) {
        applyMediaList(mediaList);
    }

    /**
     * Lists the parent directory of path rather than path itself, e.g. "/sdcard/DCIM/a.jpg"
     * queries "/sdcard/DCIM"; it emits one new ArrayList copy and completes, all on the calling
     * thread. A path without a separator has a null parent.
     */
    static final void fetchMediaInDir(String path, Subscriber<List<Media>> subscriber) {
        String parentDir = new File(path).getParent();
        ArrayList<Media> mediaList =
                new ArrayList<>(AppServices.e().a(parentDir));
        subscriber.onNext(mediaList);
        subscriber.onCompleted();
    }

    private void applyMediaList(List<Media> mediaList) {
        if (PatchProxy.isSupport(new Object[]{mediaList}, this, changeQuickRedirect, false, 13680, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mediaList}, this, changeQuickRedirect, false, 13680, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // When CollectionUtils.a(mediaList) is true, the list is not stored: the failure toast is
        // shown and the activity finishes.
        if (CollectionUtils.a(mediaList)) {
            ToastUtils.b(this, R.string.general_operationfailed);
            finish();
            return;
        }

        this.mediaList = mediaList;
        showPreview();
    }

    private boolean shouldInsertMedia(Media media) {
        if (PatchProxy.isSupport(new Object[]{media}, this, changeQuickRedirect, false, 13681, new Class[]{Media.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{media}, this, changeQuickRedirect, false, 13681, new Class[]{Media.class}, Boolean.TYPE);
        }
        // A MediaItem qualifies when its a() or b() is true, a LocalFileMedia when its c field is
        // above 0; any other type is never inserted.
        if (media instanceof MediaItem) {
            return ((MediaItem) media).a() || ((MediaItem) media).b();
        } else if (media instanceof LocalFileMedia) {
            return ((LocalFileMedia) media).c > 0;
        }

        return false;
    }
}
