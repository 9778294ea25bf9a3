package lorriren.model;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import lorriren.model.data.LocalMedia;
import lorriren.model.data.Media;
import lorriren.model.data.UploadState;
import rx.Observable;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

/**
 * Where the signed-in user's library and the cloud disagree (the "session_consistence_model" bean):
 * backed-up media whose cloud copy was deleted ("cloud deleted": the library holds no cloud media of
 * their md5 any more) and media whose file was deleted on the phone ("local deleted"). Each can be
 * recovered or deleted for good, or ignored: an ignored media is not listed again. A change of either
 * list is announced on {@link #cloudChanges} or {@link #localChanges}.
 */
public class ConsistencyModel {
    public static final PublishSubject<Void> cloudChanges = PublishSubject.create();
    public static final PublishSubject<Void> localChanges = PublishSubject.create();

    private final LibModel libModel;
    private final Set<Long> ignoredIds = Collections.synchronizedSet(new HashSet<>());
    private final Set<Long> ignoredLocalIds = Collections.synchronizedSet(new HashSet<>());

    public ConsistencyModel(LibModel libModel) {
        this.libModel = libModel;
    }

    public Observable<List<Media>> loadCloudDeleted(Context context) {
        return query(() -> {
            List<Media> result = new ArrayList<>();
            for (LocalMedia media : libModel.queryLocalMedia()) {
                if (!ignoredIds.contains(media.localId) && media.syncState == UploadState.STATE_UPLOADED
                        && media.md5 != null && libModel.queryCloudMediaByMd5(media.md5) == null) {
                    result.add(media);
                }
            }
            return result;
        });
    }

    public Observable<List<Media>> loadLocalDeleted() {
        return query(() -> {
            List<Media> result = new ArrayList<>();
            for (LocalMedia media : libModel.queryLocalMedia()) {
                if (!ignoredLocalIds.contains(media.localId) && media.localPath != null && !new File(media.localPath).exists()) {
                    result.add(media);
                }
            }
            return result;
        });
    }

    /** Backs the media up again: they wait for the next upload. */
    public Observable<Void> recoverCloudDeleted(List<Media> medias) {
        return change(cloudChanges, () -> {
            for (LocalMedia media : local(medias)) {
                libModel.updateLocalMediaSyncState(media.localId, UploadState.STATE_WAITING);
            }
        });
    }

    /** Deletes the phone's copies of media whose cloud copy is gone, files and library rows. */
    public Observable<Void> deleteCloudDeleted(List<Media> medias) {
        return change(cloudChanges, () -> {
            for (LocalMedia media : local(medias)) {
                if (media.localPath != null) {
                    new File(media.localPath).delete();
                }
            }
            libModel.deleteLocalMedia(ids(medias));
        });
    }

    /** Drops the library rows of media whose file is gone. */
    public Observable<Void> deleteLocalMissing(List<Media> medias) {
        return change(localChanges, () -> libModel.deleteLocalMedia(ids(medias)));
    }

    public Observable<Void> ignoreCloudDeleted(List<Media> medias) {
        return change(cloudChanges, () -> ignoredIds.addAll(ids(medias)));
    }

    public Observable<Void> ignoreLocalDeleted(List<Media> medias) {
        return change(localChanges, () -> ignoredLocalIds.addAll(ids(medias)));
    }

    private static <T> Observable<T> query(Callable<T> callable) {
        return Observable.fromCallable(callable).subscribeOn(Schedulers.io());
    }

    private static Observable<Void> change(PublishSubject<Void> changes, Runnable work) {
        return Observable.<Void>fromCallable(() -> {
            work.run();
            return null;
        }).subscribeOn(Schedulers.io()).doOnNext(v -> changes.onNext(null));
    }

    private static List<LocalMedia> local(List<Media> medias) {
        List<LocalMedia> result = new ArrayList<>();
        for (Media media : medias) {
            if (media instanceof LocalMedia) {
                result.add((LocalMedia) media);
            }
        }
        return result;
    }

    private static List<Long> ids(List<Media> medias) {
        List<Long> result = new ArrayList<>();
        for (LocalMedia media : local(medias)) {
            result.add(media.localId);
        }
        return result;
    }
}
