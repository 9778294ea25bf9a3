/*
 * Shows one album's media as a mosaic or waterfall grid and sends the user's menu, selection and
 * pick results to the presenter and to the shared action factories. onCreate fills an AlbumState,
 * hands that same object to PersonalAlbumScreen, creates the presenter, subscribes to the screen's
 * click streams and starts the first load. A load runs in two stages: loadAlbumContent fetches
 * album metadata and its time range and binds the header, then refreshAlbumData fetches the media
 * and sections and fills the grid. Work runs on the io scheduler and results are applied on the
 * main thread, and most edits end by calling one of the two load stages again.
 */
package lorriren.ui.feature.personalalbum;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.core.util.Pair;
import android.util.Log;

import lorriren.AccountManager;
import lorriren.ActionFactory;
import lorriren.ActivityResultParser;
import lorriren.EventBus2;
import lorriren.BulkRequest;
import lorriren.DateFormatter;
import lorriren.DialogHelper;
import lorriren.ErrorActions;
import lorriren.Analytics2;
import rx.schedulers.Schedulers;
import lorriren.MediaConverter;
import lorriren.MosaicStyleStore;
import rx.Observable;
import lorriren.PreviewActionFactory;
import lorriren.R;
import rx.android.schedulers.AndroidSchedulers;
import lorriren.SimpleSubscriber2;
import rx.Subscriber;
import rx.functions.Action1;
import lorriren.common.util.CollectionUtils;
import lorriren.common.util.DialogUtils;
import lorriren.common.util.ToastUtils;
import lorriren.commonutil.Analytics;
import lorriren.model.LibraryModel;
import lorriren.model.MediaModel;
import lorriren.model.TagModel;
import lorriren.model.data.Album;
import lorriren.model.data.TriggerReason;
import lorriren.model.data.Media;
import lorriren.model.data.MediaKey;
import lorriren.presentation.ui.BaseActivity2;
import lorriren.presentation.widget.mosaic.MosaicLayout;
import lorriren.presentation.widget.mosaic.MosaicSection;
import lorriren.preview.cview.RectProvider;
import lorriren.ui.feature.main.photos.PhotosTab;
import lorriren.ui.feature.pick.PickActivity;
import lorriren.ui.feature.preview.PreviewFragment2;
import lorriren.ui.widget.tint.TintProgressDialog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersonalAlbumActivity extends BaseActivity2<PersonalAlbumPresenter, PersonalAlbumScreen> implements PhotosTab {

    /**
     * The screen gets this same instance in onCreate, so fields written here, such as albumId,
     * layoutMode and selectedMedia, are read directly by the screen.
     */
    private PersonalAlbumActivity.AlbumState state = new PersonalAlbumActivity.AlbumState();
    private boolean mediaChanged = false;
    /**
     * Kept so that showLoading does not stack a second dialog and hideLoading can dismiss the
     * current one.
     */
    private ProgressDialog loadingDialog;

    /**
     * Lets the preview find the on-screen rectangle of a Media cell and scroll the grid to it;
     * objects that are not Media get a null rect and no scroll.
     */
    @Override
    public RectProvider getRectProvider() {
        return new RectProvider() {
            @Override
            public Rect getItemRect(Object o) {
                return o instanceof Media ? screen.mosaicAdapter.getItemRect(screen.mosaicView, (Media) o) : null;
            }

            @Override
            public void scrollToItem(Object o) {
                if (o instanceof Media) {
                    screen.mosaicView.scrollToMedia((Media) o);
                }
            }
        };
    }

    /**
     * Registers this activity as the PhotosTab of the first PreviewFragment2 in the fragment
     * manager, so the preview can use getRectProvider; it returns after the first match or when
     * the fragment list is null.
     */
    public void attachToPreview(FragmentActivity activity) {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments == null) {
            return;
        }
        for (Fragment f : fragments) {
            if (f instanceof PreviewFragment2) {
                ((PreviewFragment2) f).setPhotosTab(this);
                return;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs again each time the activity returns to the foreground, for example after a
        // preview, so a preview opened from here is reattached and the media list is reloaded.
        attachToPreview(this);
        refreshAlbumData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_album);

        // The album id comes from the "tag_id" extra and defaults to 0 when the extra is absent.
        state.albumId = getIntent().getLongExtra("tag_id", 0L);
        state.albumStyle = getIntent().getIntExtra("album_style", 0);
        state.editable = AccountManager.getSession().canEdit();
        // The stored layout style is read with the id exactly as it came in the intent, before
        // resolveTagId maps it.
        state.layoutMode = MosaicStyleStore.getStyle(state.albumId);
        state.albumId = AccountManager.repository().resolveTagId(state.albumId);

        // A resolved id of 0 means there is no album to show, so the activity finishes before the
        // screen and presenter are created and the rest of onCreate is skipped.
        if (state.albumId == 0L) {
            finish();
            return;
        }

        // follow the album when it gets replaced by a new one
        connect(AccountManager.repository().tagReplacements().observeOn(AndroidSchedulers.mainThread()),
                replacement -> {
                    // Each replacement is a Pair of old album and new album; only a replacement of
                    // the album shown here moves state.albumId to the new id, so later loads and
                    // actions use it. Errors are swallowed.
                    Pair pair = (Pair) replacement;
                    if (state.albumId == ((Album) pair.first).id) {
                        state.albumId = ((Album) pair.second).id;
                    }
                }, e -> {
                });
        // Both objects must exist before the subscriptions below, because those read the screen's
        // streams and adapter and the presenter's change stream.
        screen = new PersonalAlbumScreen(this, state);
        presenter = new PersonalAlbumPresenter(this);

        if (!state.editable) {
            // Sessions that cannot edit get an adapter with editing turned off.
            screen.mosaicAdapter.setEditable(false);
        }

        connect(screen.mosaicAdapter.itemClicks(),
                PreviewActionFactory.createClickAction(this, () -> {
                    PreviewActionFactory.Options args = new PreviewActionFactory.Options();
                    args.tagId = state.albumId;
                    return args;
                }, () -> {
                }, this, state.layoutMode == MosaicLayout.WATERFALL));
        // Used as the listener for delete and remove-from-album: the selection is left and the
        // media is reloaded, because items have left the album.
        final Action1 tagHelper = list -> {
            screen.exitSelection();
            refreshAlbumData();
        };
        connect(screen.fabClicks, menuId -> handleMenuAction(menuId));
        // Used by actions that leave album membership alone; it only leaves selection mode.
        final Action1 shareHelper = list -> screen.exitSelection();
        connect(screen.actionClicks, action -> handleMediaAction(tagHelper, shareHelper, (Pair) action));
        // Album changes reported by the presenter reload the content without the blocking dialog.
        connect(presenter.albumChanges(), v -> loadAlbumContent(false));

        // Only this first load shows the loading dialog; applyMosaicList hides it on success and
        // refreshAlbumData hides it on error.
        loadAlbumContent(true);
    }

    private void showLoading() {
        // A new dialog is made only when none exists or the old one is no longer showing, so
        // repeated calls show at most one.
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            loadingDialog = new TintProgressDialog(this);
            loadingDialog.setCancelable(false);
            loadingDialog.setMessage(getResources().getString(R.string.general_loading));
            loadingDialog.show();
        }
    }

    private void hideLoading() {
        DialogUtils.dismiss(loadingDialog);
    }

    /**
     * Switches MOSAIC to WATERFALL and any other value, including null, to MOSAIC, then rebuilds
     * the sections from the current media and saves the new style under the album id so
     * applyMosaicList picks it up on the next load.
     */
    private void toggleLayout() {
        if (state.layoutMode == MosaicLayout.MOSAIC) {
            state.layoutMode = MosaicLayout.WATERFALL;
            List<MosaicSection> mosaicList = presenter.buildSections(state.selectedMedia);
            screen.showMosaic(mosaicList, state.layoutMode);
        } else {
            state.layoutMode = MosaicLayout.MOSAIC;
            List<MosaicSection> mosaicList = presenter.buildSections(state.selectedMedia);
            screen.showMosaic(mosaicList, state.layoutMode);
        }
        MosaicStyleStore.setStyle(state.albumId, state.layoutMode);
    }

    /**
     * Chain: loadAlbum, then withAlbumTime pairs the album with its time text on io; doOnNext
     * copies the album and its style into state on the background thread; the main thread binds
     * header and subtitle and then runs refreshAlbumData. The timing started here is ended in
     * reportAlbumStats once the media has loaded, under the same "-1" key.
     */
    private void loadAlbumContent(boolean isShowLoading) {
        Analytics.trackStart(Analytics.AnalyticsEvent.LOAD_ALBUM_TAG_CONTENT_DURATION, "-1");
        if (isShowLoading) {
            showLoading();
        }
        presenter.loadAlbum(state.albumId)
                .flatMap(album -> withAlbumTime(album))
                .subscribeOn(Schedulers.io())
                .doOnNext(result -> {
                    Pair pair = (Pair) result;
                    state.albumInfo = (Album) pair.first;
                    state.albumStyle = ((Album) pair.first).style;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    Pair pair = (Pair) result;
                    screen.bindAlbum((Album) pair.first);
                    screen.setSubtitle((String) pair.second);
                    refreshAlbumData();
                }, ErrorActions.ignore());
    }

    // pairs the album with its formatted time range, or completes empty without an album
    private static Observable withAlbumTime(Album album) {
        // With a null album the chain completes without any item, so neither the header bind nor
        // refreshAlbumData runs for this load.
        if (album == null) {
            return Observable.empty();
        }
        // The range is a Pair of Longs; its second value is passed to formatRange first and its
        // first value second.
        return AccountManager.repository().getTimeRange(album.id)
                .map(range -> Pair.create(album, DateFormatter.formatRange(
                        ((Long) ((Pair) range).second).longValue(),
                        ((Long) ((Pair) range).first).longValue())));
    }

    /**
     * The incoming pair holds (cover media, media list) first and the section list second. The
     * media list is cleared and refilled instead of replaced, so the list object held in state
     * stays the same for the screen.
     */
    private void onAlbumLoaded(Pair pair) {
        Pair content = (Pair) pair.first;
        state.selectedMedia.clear();
        state.selectedMedia.addAll((Collection) content.second);
        screen.setCoverMedia((Media) content.first);
        boolean hasPhoto = content.first != null;
        // Edit mode is turned on only when the album has a cover media, which stands for the album
        // having at least one photo.
        screen.setEditMode(hasPhoto);
        applyMosaicList((List) pair.second);
        reportAlbumStats(state.selectedMedia, state.albumId);
    }

    /**
     * Ends the load timing started in loadAlbumContent; "type" and "tags_id" are sent as strings
     * while "media_count" is sent as a number.
     */
    private void reportAlbumStats(List<Media> selectedMedia, long albumId) {
        Map<String, Object> extraMap = new HashMap<>();
        extraMap.put("type", "1");
        extraMap.put("tags_id", String.valueOf(albumId));
        extraMap.put("media_count", selectedMedia.size());
        Analytics.trackEnd(Analytics.AnalyticsEvent.LOAD_ALBUM_TAG_CONTENT_DURATION, "-1", extraMap);
    }

    private void applyMosaicList(List<MosaicSection> mosaicList) {
        // The layout mode is re-read from the store, so the grid always follows the style last
        // saved for this album id.
        state.layoutMode = MosaicStyleStore.getStyle(state.albumId);
        screen.showMosaic(mosaicList, state.layoutMode);
        hideLoading();
    }

    /**
     * Loads cover, media and sections on io and applies them on the main thread; on error the
     * trace is printed and the loading dialog is closed so it cannot stay up.
     */
    private void refreshAlbumData() {
        presenter.loadMedia(state.albumId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(pair -> onAlbumLoaded((Pair) pair), e -> {
                    e.printStackTrace();
                    hideLoading();
                });
    }

    private void addToFrequentAlbums() {
        // On success a toast is shown and FAVORITE_ALBUM_CHANGE is posted; after 300 ms the album
        // is read again from the store into screen.album so the screen's copy carries the new
        // state. Failure only shows a toast.
        Observable<Void> o = presenter.addToFrequent(screen.album);
        o.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Void>() {
                    @Override
                    public void onNext(Void aVoid) {
                        ToastUtils.show(PersonalAlbumActivity.this,
                                getResources().getString(R.string.albums_add_frequent_albums_success));
                        EventBus2.getDefault().post(TriggerReason.FAVORITE_ALBUM_CHANGE);
                        screen.mosaicView.postDelayed(this::reloadAlbum, 300L);
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.show(PersonalAlbumActivity.this,
                                getResources().getString(R.string.albums_add_frequent_albums_failure));
                    }

                    void reloadAlbum() {
                        // Referenced as this::reloadAlbum inside the subscriber, so "this" is the
                        // subscriber and the method must live on it.
                        screen.album = presenter.albumStore.queryAlbum(screen.album.id);
                    }
                });
    }

    private void removeFromFrequentAlbums() {
        // Same flow as addToFrequentAlbums: toast, FAVORITE_ALBUM_CHANGE event and a store re-read
        // of screen.album after 300 ms.
        Observable<Void> o = presenter.removeFromFrequent(screen.album);
        o.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Void>() {
                    @Override
                    public void onNext(Void aVoid) {
                        ToastUtils.show(PersonalAlbumActivity.this,
                                "移出常用相册成功");
                        EventBus2.getDefault().post(TriggerReason.FAVORITE_ALBUM_CHANGE);
                        screen.mosaicView.postDelayed(this::reloadAlbum, 300L);
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.show(PersonalAlbumActivity.this,
                                getResources().getString(R.string.albums_add_frequent_albums_failure));
                    }

                    void reloadAlbum() {
                        screen.album = presenter.albumStore.queryAlbum(screen.album.id);
                    }
                });
    }

    /**
     * action.first is the action code and action.second the selected media. deleteListener, given
     * for delete and remove-from-album, exits selection and reloads; refreshListener only exits
     * selection. Unknown codes do nothing.
     */
    private void handleMediaAction(Action1 deleteListener, Action1 refreshListener, Pair<Integer, List<Media>> action) {
        switch (action.first) {
            case 8192:
                PreviewActionFactory.createPreviewAction(this, () -> screen.exitSelection(), null).call(action.second);
                break;
            case 8193:
                ActionFactory.createTakeAction(this, refreshListener, -1, 0).call(action.second);
                break;
            case 8195:
                ActionFactory.createDownloadAction(this, refreshListener, "album").call(action.second);
                break;
            case 8196:
                Analytics2.logAction("delete");
                // Delete always asks for confirmation; select-all is set when the selection covers
                // the whole adapter list, for example 12 of 12 items, and not for 11 of 12.
                List b = (List) action.second;
                ActionFactory.createDeleteAction(this, deleteListener, "2")
                        .call(new BulkRequest.Builder(b).setConfirmRequired(true)
                                .setSelectAll(b.size() == screen.mosaicAdapter.getMediaList().size()).build());
                break;
            case 8197:
                ActionFactory.createAddToAlbumAction(this, "album", refreshListener).call(action.second);
                break;
            case 8198:
                ActionFactory.createMoveToAlbumAction(this, "album", refreshListener).call(action.second);
                break;
            case 8199:
                Analytics2.logAction("remove");
                // Removes the selected media from this album only, using the albumId current at
                // the time of the call.
                ActionFactory
                        .removeFromTagAction(this, state.albumId, null, deleteListener, true)
                        .call(action.second);
                break;
            case 8200:
                // The edit permission is checked again at the time of the action instead of using
                // state.editable from onCreate.
                if (AccountManager.getSession().canEdit()) {
                    ActionFactory.createBackupAction(this, "album", refreshListener).call(action.second);
                }
                break;
            case 8201:
                ActionFactory.createUnbackupAction(this, "album", refreshListener).call(action.second);
                break;
            case 8211:
                ActionFactory.unfavoriteAction(this, refreshListener, "2").call(action.second);
                break;
            case 8212:
                ActionFactory.createFavoriteAction(this, refreshListener).call(action.second);
                break;
            default:
                break;
        }
    }

    /**
     * Codes come from the screen's fab menu. 8197 matches the add-to-album code of
     * handleMediaAction, but here it applies to all of the album's media instead of a selection.
     */
    private void handleMenuAction(Integer a) {
        switch (a) {
            case 4096:
                if (screen.album != null) {
                    // After the user confirms, the album is deleted on io, and on success a toast
                    // is shown and the activity finishes; cancelling or failing is ignored.
                    DialogHelper.confirmDeleteAlbum(this)
                            .subscribeOn(AndroidSchedulers.mainThread())
                            .flatMap(aVoid -> removeAlbumObservable(screen.album))
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(obj -> {
                                ToastUtils.show(this, getString(R.string.albums_toast_didDelete));
                                finish();
                            }, ErrorActions.ignore());
                }
                break;
            case 4097:
                if (state.albumInfo != null) {
                    // The progress dialog is created here but shown inside saveAlbumEdit, so it
                    // appears only after the user confirms the edit dialog; completion and error
                    // both dismiss it.
                    ProgressDialog progressDialog = new TintProgressDialog(this);
                    DialogHelper
                            .editAlbumDialog(this,
                                    state.albumInfo.name, state.albumInfo.style,
                                    getString(R.string.general_modify),
                                    getString(R.string.albums_actionMenu_editAlbum), false)
                            .flatMap(pair -> saveAlbumEdit(progressDialog, (Pair) pair))
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<Album>() {
                                @Override
                                public void onNext(Album album) {
                                    // The saved album replaces the cached info at once, and the
                                    // content is reloaded without the blocking dialog.
                                    state.albumInfo = album;
                                    loadAlbumContent(false);
                                }

                                @Override
                                public void onCompleted() {
                                    Context context = PersonalAlbumActivity.this;
                                    ToastUtils.show(context, context.getResources().getString(R.string.streams_toast_didModify));
                                    DialogUtils.dismiss(progressDialog);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    DialogUtils.dismiss(progressDialog);
                                    ToastUtils.show(PersonalAlbumActivity.this, "修改失败");
                                }
                            });
                }
                break;
            case 4098:
                PickActivity.startPickMediaSimple(
                        this,
                        getString(R.string.media_action_addMediaToTag, screen.albumTitle),
                        true, state.selectedMedia, screen.getCurrentMedia(), false);
                break;
            case 4099:
                if (CollectionUtils.isNotEmpty(state.selectedMedia) && state.editable) {
                    // Works on a reversed copy, so state.selectedMedia keeps its order: a list [a,
                    // b, c] is handed to the download action as [c, b, a].
                    ArrayList<Media> mediaList = new ArrayList<>(state.selectedMedia);
                    Collections.reverse(mediaList);
                    Action1 action = ActionFactory.createDownloadAction(this, list -> { }, "album");
                    action.call(mediaList);
                }
                break;
            case 4100:
            // Both codes toggle the layout; an empty album shows a hint instead, because there is
            // nothing to lay out.
            case 4101:
                if (CollectionUtils.isEmpty(state.selectedMedia)) {
                    ToastUtils.showHint(this, R.string.albums_hint_addNewMedia);
                } else {
                    toggleLayout();
                }
                break;
            case 8197:
                if (CollectionUtils.isEmpty(state.selectedMedia)) {
                    ToastUtils.showHint(this, R.string.albums_hint_addNewMedia);
                } else {
                    Action1 action = ActionFactory.createAddToAlbumAction(this, "album", list -> { });
                    action.call(state.selectedMedia);
                }
                break;
            case 8208:
                addToFrequentAlbums();
                break;
            case 8209:
                removeFromFrequentAlbums();
                break;
            case 8210:
                // The pick is started with request code 100, so its result is handled in the case
                // 100 branch of onActivityResult.
                PickActivity.startPickTag(this, screen.albumTitle, false, 100, state.albumId, false, true);
                break;
            default:
                break;
        }
    }

    /**
     * Only puts the presenter's delete on the io scheduler; handleMenuAction observes the result
     * on the main thread.
     */
    private Observable<Void> removeAlbumObservable(Album album) {

        return presenter.deleteAlbum(album)
                .subscribeOn(Schedulers.io());
    }

    /**
     * The pair holds the new name first and the new style second; the name is passed both as
     * display name and as name, and every other field, including the cover, is copied from
     * state.albumInfo, which the caller checks is not null.
     */
    private Observable<Album> saveAlbumEdit(ProgressDialog progressDialog, Pair<String, Integer> pair) {
        progressDialog.show();
        Album oldState = state.albumInfo;
        Album s1 = Album.create(state.albumId, oldState.ownerId, oldState.type, pair.second.intValue(),
                pair.first, pair.first, oldState.createdAt,
                oldState.mediaCount, oldState.source, oldState.flags, oldState.extra, oldState.coverMd5);
        return presenter.updateAlbum(s1);
    }

    /**
     * The Media is built at once and returned to the caller, which shows it as the cover straight
     * away; saving it and setting it as the album cover run later on io. Only after both succeed
     * is albumInfo replaced with a copy holding the new cover md5, with a toast and a SET_COVER
     * event; errors are only logged.
     */
    public Media createMediaFromFile(MediaKey key, Album album) {
        LibraryModel mediaModel = AccountManager.mediaSource();
        TagModel repository = AccountManager.repository();
        Media media = MediaConverter.toMedia(key, mediaModel);
        Observable.create(subscriber -> {
                    // The source emits a single null and never completes, which is enough for
                    // flatMap to run the cover update once.
                    mediaModel.saveMedia(media);
                    subscriber.onNext(null);
                })
                .flatMap(o -> Observable.fromCallable(() -> {
                    Album updated = Album.create(album.id, album.ownerId, album.type, album.style,
                            album.getDisplayName(), album.name, album.createdAt, album.mediaCount,
                            album.source, album.flags, album.extra, media.md5);
                    repository.setCover(updated, media.md5);
                    return updated;
                }))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(updated -> {
                    state.albumInfo = updated;
                    ToastUtils.showHint(this, R.string.people_toast_didSetCover);
                    EventBus2.getDefault().post(TriggerReason.SET_COVER);
                }, e -> Log.e("PersonalAlbumActivity", e.getMessage()), () -> {
                });
        return media;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 100: {
                    // The parsed result is a Pair of two lists; when both are empty nothing is
                    // sent, otherwise both go with the album id to updateTagMedia and the content
                    // reloads after success.
                    Pair pair = ActivityResultParser.parsePickResult(requestCode, resultCode, data);
                    if (CollectionUtils.isEmpty((Collection) pair.first)
                            && CollectionUtils.isEmpty((Collection) pair.second)) {
                        break;
                    }
                    presenter.updateTagMedia((List) pair.first, (List) pair.second, state.albumId)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new SimpleSubscriber2<Void>() {
                                @Override
                                public void onNext(Void aVoid) {
                                    loadAlbumContent(false);
                                }
                            });
                    mediaChanged = true;
                    break;
                }
                case 102: {
                    // Only the first returned key is used; the resulting Media is set as the cover
                    // on screen before the background save finishes.
                    MediaKey mediaKey = ActivityResultParser.parseMediaKeys(requestCode, resultCode, data).get(0);
                    Media coverMedia = createMediaFromFile(mediaKey, state.albumInfo);

                    screen.setCoverMedia(coverMedia);
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Shared, mutable state of the activity and its screen; albumId may change after onCreate
     * through resolveTagId or a replacement, and albumStyle is overwritten by each metadata load.
     */
    static class AlbumState {
        long albumId;
        int albumStyle;
        Album albumInfo;
        boolean editable;
        MosaicLayout layoutMode;
        List<Media> selectedMedia = new ArrayList<>();
    }

    @Override
    public void onBackPressed() {
        // The screen gets the first chance to consume back; the default back handling runs only
        // when neither it nor shouldInterceptBack takes the press.
        if (!screen.handleBackPressed() && !shouldInterceptBack()) {
            super.onBackPressed();
        }
    }

    private boolean shouldInterceptBack() {
        if (state.editable) {
        }
        return false;
    }
}
