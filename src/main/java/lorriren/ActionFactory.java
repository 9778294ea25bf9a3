package lorriren;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import androidx.core.util.Pair;

import java.util.ArrayList;
import java.util.List;

import lorriren.backup.BackupManager2;
import lorriren.backup.BackupRepository;
import lorriren.common.util.MediaParams;
import lorriren.common.util.ToastUtils;
import lorriren.model.DeviceMediaModel;
import lorriren.model.LibModel;
import lorriren.model.TagModel;
import lorriren.download.DownloadKit;
import lorriren.model.data.Album;
import lorriren.model.data.CloudMedia;
import lorriren.model.data.LocalMedia;
import lorriren.model.data.Media;
import lorriren.model.data.MediaItem2;
import lorriren.model.data.TagItem;
import lorriren.ui.dialog.ShareToAppDialog;
import lorriren.ui.feature.personalalbum.AddMediaToAlbumActivity;
import lorriren.util.ShareUtils;
import lorriren.util.analytics.AnalyticKit;
import lorriren.ui.feature.personalalbum.CreateAlbumDialog;
import lorriren.util.NavUtils;
import rx.Observable;
import rx.functions.Action1;

/**
 * The older screens' actions on the media a user picked: each call gives the step that a screen
 * hands its selection to.
 */
public final class ActionFactory {

    private ActionFactory() {
    }

    /* ---------- the older lists' delete ---------- */

    /**
     * Deletes the phone's copies (file and library row) of the request's media, after asking when the
     * request wants a confirmation; onDone then gets the deleted media on the main thread.
     */
    public static CallAction<BulkRequest<Media>> createDeleteAction(Activity activity, Action1<List<Media>> onDone,
                                                                     String from) {
        return request -> {
            Runnable delete = () -> Observable.fromCallable(() -> deleteLocalCopies(request.items))
                    .subscribeOn(Schedulers2.io())
                    .observeOn(Schedulers2.ui())
                    .subscribe(deleted -> {
                        if (onDone != null) {
                            onDone.call(deleted);
                        }
                    }, Throwable::printStackTrace);
            if (request.confirmRequired) {
                new AlertDialog.Builder(activity)
                        .setMessage(activity.getString(R.string.delete_selected_photo, String.valueOf(request.items.size())))
                        .setPositiveButton(R.string.delete, (dialog, which) -> delete.run())
                        .setNegativeButton(R.string.cancel, null)
                        .show();
            } else {
                delete.run();
            }
        };
    }

    private static List<Media> deleteLocalCopies(List<Media> medias) {
        LibModel libModel = ServiceLocator.getInstance().get(BeanKeys.BEAN_SESSION_LIB_MODEL);
        DeviceMediaModel deviceMediaModel = ServiceLocator.getInstance().get(BeanKeys.BEAN_SESSION_DEVICE_MEDIA_MODEL);
        List<Media> deleted = new ArrayList<>();
        for (Media media : medias) {
            if (media instanceof LocalMedia) {
                try {
                    libModel.deleteLocalMediaWithMediaStore(deviceMediaModel, (LocalMedia) media);
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
                deleted.add(media);
            }
        }
        return deleted;
    }

    /* ---------- the add-to-album screen: albums, secret albums, stories and movies ---------- */

    /** Album type of the user's own albums. */
    private static final int TYPE_ALBUM = 100;
    /** Album type of the secret albums. */
    private static final int TYPE_SECRET_ALBUM = 101;

    /** Opens the story editor over the media, then hands them on. */
    public static Action1<List<Media>> createStory(Activity activity, Action1<List<Media>> onStarted) {
        return medias -> {
            NavUtils.gotoNewStory(activity, keysOf(medias));
            onStarted.call(medias);
        };
    }

    /** Opens the movie editor over the media, then hands them on. */
    public static Action1<List<Media>> createMovie(Activity activity, Action1<List<Media>> onStarted) {
        return medias -> {
            activity.startActivity(new Intent().setClassName(activity, "lorriren.ui.feature.movie.MovieEditActivity")
                    .putExtra("keys", keysOf(medias)));
            onStarted.call(medias);
        };
    }

    /**
     * Makes an album (a secret one when secret) of the media under the name, asking for a name when
     * it is empty; media moved out of a secret album (moveId) leave it. done gets the album and
     * whether it is secret.
     */
    public static Action1<List<Media>> createAlbum(Activity activity, String name, Function<Album, Boolean> done,
                                                   long moveId, boolean secret) {
        return medias -> {
            if (!TextUtils.isEmpty(name)) {
                storeAlbum(activity, name, medias, done, moveId, secret);
                return;
            }
            CreateAlbumDialog dialog = new CreateAlbumDialog(activity, "", 0, false);
            dialog.setDialogTitle(activity.getString(secret ? R.string.safe_action_createSafe : R.string.library_nav_createAlbum));
            dialog.setCreateText(activity.getString(R.string.general_create));
            dialog.typeSubject.subscribe(type -> {
                dialog.dismiss();
                if (type == 1) {
                    storeAlbum(activity, dialog.getInputName(), medias, done, moveId, secret);
                }
            });
            dialog.show();
        };
    }

    private static void storeAlbum(Activity activity, String name, List<Media> medias, Function<Album, Boolean> done,
                                   long moveId, boolean secret) {
        TagModel tagModel = tagModel();
        Album album = tagModel.createAlbum(name, secret ? TYPE_SECRET_ALBUM : TYPE_ALBUM);
        List<Media> rows = libraryRows(medias);
        tagModel.setMediaInAlbum(album.id, rows, true);
        if (moveId != 0) {
            tagModel.setMediaInAlbum(moveId, rows, false);
        }
        ToastUtils.show(activity, R.string.media_toast_didCreateAlbum, name);
        done.call(album, secret);
    }

    /** Puts the media into the album. */
    public static Action1<Pair<Album, List<Media>>> addToAlbum(Activity activity, Function<Album, Boolean> done) {
        return pair -> {
            tagModel().setMediaInAlbum(pair.first.id, libraryRows(pair.second), true);
            ToastUtils.show(activity, R.string.general_didAdd);
            done.call(pair.first, false);
        };
    }

    /** Moves the media out of the secret album first (its id) into the secret album second. */
    public static Action1<MediaParams<Long, Album, List<Media>>> moveToSecretAlbum(Activity activity, Function<Album, Boolean> done) {
        return params -> {
            TagModel tagModel = tagModel();
            List<Media> rows = libraryRows(params.third);
            tagModel.setMediaInAlbum(params.second.id, rows, true);
            tagModel.setMediaInAlbum(params.first, rows, false);
            ToastUtils.show(activity, R.string.general_didAdd);
            done.call(params.second, true);
        };
    }

    private static TagModel tagModel() {
        return (TagModel) ServiceLocator.getInstance().get(BeanKeys.BEAN_SESSION_TAG_MODEL);
    }

    private static String[] keysOf(List<Media> medias) {
        String[] keys = new String[medias.size()];
        for (int i = 0; i < keys.length; i++) {
            keys[i] = medias.get(i).getKey().toString();
        }
        return keys;
    }

    // Part i (the backup failed list): the chosen phone media queued again, or taken out of the backup.
    /** Queues the chosen phone media for backup (a failed one is no longer failed); onDone then gets them. */
    public static Action1<List<Media>> createBackupAction(Activity activity, String from, Action1<List<Media>> onDone) {
        return medias -> {
            BackupRepository.getInstance().enqueue(localIds(medias));
            onDone.call(medias);
        };
    }

    /** Takes the chosen phone media out of the backup: no longer queued, their failures forgotten. */
    public static Action1<List<Media>> createUnbackupAction(Activity activity, String from, Action1<List<Media>> onDone) {
        return medias -> {
            for (Long id : localIds(medias)) {
                BackupManager2.getInstance().cancel(id);
                BackupManager2.getInstance().removeError(id);
            }
            onDone.call(medias);
        };
    }

    private static List<Long> localIds(List<Media> medias) {
        List<Long> ids = new ArrayList<>();
        for (Media media : medias) {
            if (media instanceof MediaItem2) {
                ids.add(((MediaItem2) media).localId);
            } else if (media instanceof LocalMedia) {
                ids.add(((LocalMedia) media).localId);
            }
        }
        return ids;
    }

    /* ---------- the moment page's bar actions ---------- */

    /**
     * Shares up to limit media (-1: all), starting at offset, to the app that the user picks; done
     * then gets the shared media.
     */
    public static Action1<List<Media>> createTakeAction(Activity activity, Action1<List<Media>> done, int limit,
                                                        int offset) {
        return medias -> {
            int end = limit < 0 ? medias.size() : Math.min(medias.size(), offset + limit);
            List<Media> shared = new ArrayList<>(medias.subList(Math.min(offset, end), end));
            ShareToAppDialog dialog = new ShareToAppDialog(activity);
            dialog.selectTargetEvent().subscribe(target -> {
                ShareUtils.shareMedia(activity, new ArrayList<>(shared), target.appIntent);
                done.call(shared);
            });
            dialog.show();
        };
    }

    /**
     * Hides the media that have a cloud copy: they turn secret and leave the library's public lists.
     * done gets the hidden media; media only on the phone stay.
     */
    public static Action1<List<Media>> createHideAction(Activity activity, Action1<List<Media>> done) {
        return medias -> {
            LibModel libModel = ServiceLocator.getInstance().get(BeanKeys.BEAN_SESSION_LIB_MODEL);
            List<CloudMedia> cloudMedias = new ArrayList<>();
            List<Media> hidden = new ArrayList<>();
            for (Media media : medias) {
                CloudMedia cloudMedia = media instanceof MediaItem2 && ((MediaItem2) media).mediaId != 0
                        ? libModel.queryCloudMediaById(((MediaItem2) media).mediaId) : null;
                if (cloudMedia != null) {
                    cloudMedias.add(cloudMedia);
                    hidden.add(media);
                }
            }
            if (!cloudMedias.isEmpty()) {
                libModel.updateCloudMediaSecret(cloudMedias, true);
            }
            done.call(hidden);
        };
    }

    /** Sends the media to a WeChat friend. */
    public static Action1<List<Media>> createWechatAction(Activity activity, Action1<List<Media>> done) {
        return medias -> {
            ShareUtils.shareMedia(activity, new ArrayList<>(medias), new Intent(ShareUtils.SHARE_TO_WEIXIN_FRIEND_INTENT));
            done.call(medias);
        };
    }

    /**
     * Puts the media into the user's favorites album, which is made the first time; done gets the
     * media.
     */
    public static Action1<List<Media>> createFavoriteAction(Activity activity, Action1<List<Media>> done) {
        return medias -> {
            TagModel tagModel = tagModel();
            String name = activity.getString(R.string.albums_favorites);
            Album favorites = null;
            for (TagItem item : tagModel.loadAlbums(TYPE_ALBUM).toBlocking().first()) {
                if (name.equals(item.album.name)) {
                    favorites = item.album;
                    break;
                }
            }
            if (favorites == null) {
                favorites = tagModel.createAlbum(name, TYPE_ALBUM);
            }
            LibModel libModel = ServiceLocator.getInstance().get(BeanKeys.BEAN_SESSION_LIB_MODEL);
            List<Media> stored = new ArrayList<>();
            for (Media media : medias) {
                // the library's rows hold the tags: the phone copy's, else the cloud copy's
                Media row = !(media instanceof MediaItem2) ? media : ((MediaItem2) media).localId != 0
                        ? libModel.queryLocalMediaById(((MediaItem2) media).localId)
                        : libModel.queryCloudMediaById(((MediaItem2) media).mediaId);
                if (row != null) {
                    stored.add(row);
                }
            }
            tagModel.setMediaInAlbum(favorites.id, stored, true);
            ToastUtils.show(activity, R.string.general_didAdd);
            done.call(medias);
        };
    }

    /** Opens the add-to-album screen over the media. */
    public static Action1<List<Media>> createAddToAlbumAction(Activity activity, String from, Action1<List<Media>> done) {
        return medias -> {
            AddMediaToAlbumActivity.start(activity, medias, true, from, 0);
            done.call(medias);
        };
    }

    /** Opens the add-to-album screen in its move mode (from no album, -1): the media go into a secret album. */
    public static Action1<List<Media>> createMoveToAlbumAction(Activity activity, String from, Action1<List<Media>> done) {
        return medias -> {
            AddMediaToAlbumActivity.start(activity, medias, false, from, -1L);
            done.call(medias);
        };
    }

    /** Downloads the cloud media that have no phone copy; done gets the media queued. */
    public static Action1<List<Media>> createDownloadAction(Activity activity, Action1<List<Media>> done, String from) {
        return medias -> {
            List<Media> queued = new ArrayList<>();
            for (Media media : medias) {
                if (media instanceof MediaItem2 && ((MediaItem2) media).hasCloud() && !((MediaItem2) media).hasLocal()) {
                    queued.add(media);
                }
            }
            if (!queued.isEmpty()) {
                ServiceLocator.getInstance().<DownloadKit>get(BeanKeys.BEAN_DOWNLOAD_KIT).downloadMedia(queued);
                AnalyticKit.downloadMedia(from);
            }
            done.call(queued);
        };
    }

    /**
     * Frees the phone of the copies of media that the cloud holds (file and library row); media only
     * on the phone keep theirs. done gets the media whose copies went.
     */
    public static Action1<List<Media>> createUndownloadAction(Activity activity, Action1<List<Media>> done, String from) {
        return medias -> {
            LibModel libModel = ServiceLocator.getInstance().get(BeanKeys.BEAN_SESSION_LIB_MODEL);
            DeviceMediaModel deviceMediaModel = ServiceLocator.getInstance().get(BeanKeys.BEAN_SESSION_DEVICE_MEDIA_MODEL);
            List<Media> freed = new ArrayList<>();
            for (Media media : medias) {
                LocalMedia local = media instanceof MediaItem2 && ((MediaItem2) media).hasCloud()
                        ? libModel.queryLocalMediaById(((MediaItem2) media).localId) : null;
                if (local != null) {
                    libModel.deleteLocalMediaWithMediaStore(deviceMediaModel, local);
                    freed.add(media);
                }
            }
            done.call(freed);
        };
    }

    // personal album
    /** Takes the media out of the album (they stay in the library); done then gets them. */
    public static Action1<List<Media>> removeFromTagAction(Activity activity, long albumId, String from,
                                                           Action1<List<Media>> done, boolean showToast) {
        return medias -> {
            tagModel().setMediaInAlbum(albumId, libraryRows(medias), false);
            if (showToast) {
                ToastUtils.show(activity, R.string.albums_toast_didRemove);
            }
            done.call(medias);
        };
    }

    /** Takes the media out of the user's favorites album, when there is one; done gets the media. */
    public static Action1<List<Media>> unfavoriteAction(Activity activity, Action1<List<Media>> done, String from) {
        return medias -> {
            String name = activity.getString(R.string.albums_favorites);
            for (TagItem item : tagModel().loadAlbums(TYPE_ALBUM).toBlocking().first()) {
                if (name.equals(item.album.name)) {
                    tagModel().setMediaInAlbum(item.album.id, libraryRows(medias), false);
                }
            }
            done.call(medias);
        };
    }

    /** The library's rows of the media, which hold their albums: a phone copy's, else a cloud copy's. */
    private static List<Media> libraryRows(List<Media> medias) {
        LibModel libModel = ServiceLocator.getInstance().get(BeanKeys.BEAN_SESSION_LIB_MODEL);
        List<Media> rows = new ArrayList<>();
        for (Media media : medias) {
            Media row = !(media instanceof MediaItem2) ? media : ((MediaItem2) media).localId != 0
                    ? libModel.queryLocalMediaById(((MediaItem2) media).localId)
                    : libModel.queryCloudMediaById(((MediaItem2) media).mediaId);
            if (row != null) {
                rows.add(row);
            }
        }
        return rows;
    }
}
