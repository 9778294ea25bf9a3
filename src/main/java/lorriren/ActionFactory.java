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
import lorriren.model.data.Album;
import lorriren.model.data.LocalMedia;
import lorriren.model.data.Media;
import lorriren.model.data.MediaItem2;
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
                libModel.deleteLocalMediaWithMediaStore(deviceMediaModel, (LocalMedia) media);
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
        tagModel.setMediaInAlbum(album.id, medias, true);
        if (moveId != 0) {
            tagModel.setMediaInAlbum(moveId, medias, false);
        }
        ToastUtils.show(activity, R.string.media_toast_didCreateAlbum, name);
        done.call(album, secret);
    }

    /** Puts the media into the album. */
    public static Action1<Pair<Album, List<Media>>> addToAlbum(Activity activity, Function<Album, Boolean> done) {
        return pair -> {
            tagModel().setMediaInAlbum(pair.first.id, pair.second, true);
            ToastUtils.show(activity, R.string.general_didAdd);
            done.call(pair.first, false);
        };
    }

    /** Moves the media out of the secret album first (its id) into the secret album second. */
    public static Action1<MediaParams<Long, Album, List<Media>>> moveToSecretAlbum(Activity activity, Function<Album, Boolean> done) {
        return params -> {
            TagModel tagModel = tagModel();
            tagModel.setMediaInAlbum(params.second.id, params.third, true);
            tagModel.setMediaInAlbum(params.first, params.third, false);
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
}
