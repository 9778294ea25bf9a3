/*
 * Wraps the library DAO for the rest of the app and turns its writes into change notifications.
 * Plain query methods return straight from libDao, while the Observable ones defer the DAO call
 * until subscription. Writes that add, delete or change the secret flag of media call
 * emitLibChangeEvent afterwards, which pushes into one shared PublishSubject that both
 * libChangeEvent() and observeUsedSize() listen to. Other writes, such as sync state, md5, CV
 * results, recycler rows, stored paths or tag membership, do not emit, so listeners are not told
 * about them.
 */
package lorriren.model;

import androidx.annotation.Nullable;
import android.text.TextUtils;

import lorriren.model.data.CV;
import lorriren.model.data.CloudMedia;
import lorriren.model.data.LibState;
import lorriren.model.data.LocalMedia;
import lorriren.model.data.Media;
import lorriren.model.data.TriggerReason;
import lorriren.model.internal.dao.LibDao;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

import solid.infrastructure.AbsBean;
import solid.util.L;
import solid.util.Lists;

public class LibModel extends AbsBean {

    /**
     * Every query and write here is forwarded to this DAO; LibModel keeps no cache of its own.
     */
    LibDao libDao;

    /**
     * Fed only by emitLibChangeEvent with null values, so an event carries nothing but the fact
     * that a change happened. As a PublishSubject it does not replay, so a subscriber sees only
     * changes made after it subscribed.
     */
    private PublishSubject<Void> libChangeEvent = PublishSubject.create();

    private static final String TAG = "LibModel";

    public LibModel(LibDao libDao) {
        this.libDao = libDao;
    }

    public Observable<Void> libChangeEvent() {
        // onBackpressureLatest keeps only the newest pending event if the consumer lags. sample(1,
        // SECONDS) then emits at most one event per one-second window, the last one seen in it,
        // and nothing for a window with no change. Example: ten deletes within the same second
        // reach the subscriber as one event once that window closes.
        return libChangeEvent.onBackpressureLatest().sample(1, TimeUnit.SECONDS);
    }

    /** The bytes of the phone's media in the library, again each time the library changes. */
    public Observable<Long> observeUsedSize() {
        // startWith gives one result at subscription, and after that each raw change recomputes,
        // without the one-second sampling of libChangeEvent(). With no scheduler in between, the
        // map runs on the thread that called emitLibChangeEvent. Example: local files of 100, 250
        // and 50 bytes give 400.
        return libChangeEvent.startWith((Void) null).map(ignored -> {
            long size = 0;
            for (LocalMedia media : queryLocalMedia()) {
                size += media.fileSize;
            }
            return size;
        });
    }

    public Observable<Integer> queryBackupMediaCount() {
        // The count is read from the DAO again on every subscription, on the subscribing thread
        // unless a scheduler is applied, and the stream completes after that one value.
        return Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override public void call(Subscriber<? super Integer> subscriber) {
                subscriber.onNext(libDao.queryCloudMediaCount());
                subscriber.onCompleted();
            }
        });
    }

    public Observable<List<? extends Media>> queryPickMediaList(final boolean includePrivateMedia,
                                                                final long excludeTagId,
                                                                final Set<String> usedMd5Set) {
        return Observable.create(new Observable.OnSubscribe<List<? extends Media>>() {
            @Override public void call(Subscriber<? super List<? extends Media>> subscriber) {
                List<? extends Media> result;
                // The flag picks between all media and public-only media. An excludeTagId of 0
                // selects the DAO overloads without a tag argument, and any other value is passed
                // on as the tag to exclude.
                if (includePrivateMedia) {
                    if (excludeTagId == 0) {
                        result = libDao.queryAllMedia();
                    } else {
                        result = libDao.queryAllMedia(excludeTagId);
                    }
                } else {
                    if (excludeTagId == 0) {
                        result = libDao.queryAllPublicMedia();
                    } else {
                        result = libDao.queryAllPublicMedia(excludeTagId);
                    }
                }
                // Drops media whose md5 is already in usedMd5Set by removing through the iterator,
                // so the list the DAO returns must support removal. Media with an empty or null
                // md5 are always kept. Example: md5 values "a", "" and "b" with usedMd5Set {"a"}
                // leave the "" and "b" entries.
                Iterator<? extends Media> it = result.iterator();
                while (it.hasNext()) {
                    Media m = it.next();
                    if (!TextUtils.isEmpty(m.md5) && usedMd5Set.contains(m.md5)) {
                        it.remove();
                    }
                }
                subscriber.onNext(result);
                subscriber.onCompleted();
            }
        });
    }

    public Observable<List<? extends Media>> querySecretMediaList() {
        return Observable.create(new Observable.OnSubscribe<List<? extends Media>>() {
            @Override public void call(Subscriber<? super List<? extends Media>> subscriber) {
                subscriber.onNext(libDao.queryAllSecretMedia());
                subscriber.onCompleted();
            }
        });
    }

    public void insertLocalMediaList(List<LocalMedia> localMediaList) {
        libDao.insertLocalMediaList(localMediaList);
        // The change event is emitted only after the DAO call returns.
        emitLibChangeEvent(TriggerReason.IMPORT_MEDIA);
    }

    public void deleteLocalMediaInPaths(Set<String> dirs) {
        libDao.deleteLocalMediaInPaths(dirs);
        // Logged with the same IMPORT_MEDIA reason as an insert, so the log does not tell the two
        // apart.
        emitLibChangeEvent(TriggerReason.IMPORT_MEDIA);
    }

    @Nullable public LocalMedia queryLocalMediaById(long localId) {
        return libDao.queryLocalMediaById(localId);
    }

    public void updateLocalMediaSyncPriorityById(long localId, int priority) {
        // Like the other sync-state setters here, this writes without emitting a change event, so
        // libChangeEvent and observeUsedSize listeners are not refreshed.
        libDao.updateLocalMediaSyncPriorityById(localId, priority);
    }

    public void deleteExpiredRecyclerMedia() {
        libDao.deleteExpiredRecyclerMedia();
    }

    public void deleteCloudMedia(List<Long> cloudIds) {
        // An empty list returns at once, with no DAO call and no change event.
        if (!cloudIds.isEmpty()) {
            libDao.deleteCloudMedia(cloudIds);
            emitLibChangeEvent(TriggerReason.USER_DELETE_MEDIA);
        }
    }

    public void deleteCloudMediaSync(List<Long> cloudIds) {
        // Same DAO delete as deleteCloudMedia; only the logged reason differs, SELF_UPDATES
        // instead of USER_DELETE_MEDIA.
        if (!cloudIds.isEmpty()) {
            libDao.deleteCloudMedia(cloudIds);
            emitLibChangeEvent(TriggerReason.SELF_UPDATES);
        }
    }

    public void updateLocalMediaSyncState(long localId, int syncState) {
        libDao.updateLocalMediaSyncState(localId, syncState);
    }

    public List<? extends Media> queryAllPublicMedia(long excludeTagId) {
        return libDao.queryAllPublicMedia(excludeTagId);
    }

    public int queryAllPublicMediaCount(long excludeTagId) {
        return libDao.queryAllPublicMediaCount(excludeTagId);
    }

    public void uploadLocalMediaSuccess(LocalMedia localMedia, CloudMedia cloudMedia) {
        libDao.uploadLocalMediaSuccess(localMedia, cloudMedia);
    }

    @Nullable public LocalMedia queryNextLocalMediaForCV() {
        return libDao.queryNextLocalMediaForCV();
    }

    @Nullable public LocalMedia queryNextLocalMediaToUpload() {
        return libDao.queryNextLocalMediaToUpload();
    }

    public void saveCloudMediaListSync(List<CloudMedia> cloudMediaList) {
        // The DAO save runs even for an empty list, but the change event is emitted only when at
        // least one item was given.
        libDao.saveCloudMediaList(cloudMediaList);

        int cnt = cloudMediaList.size();
        if (cnt > 0) {
            emitLibChangeEvent(TriggerReason.SELF_UPDATES);
        }
    }

    public List<? extends Media> queryTagMediaList(List<? extends Media> allMediaList,
                                                   long excludeTagId) {
        return libDao.queryTagMediaList(allMediaList, excludeTagId);
    }

    @Nullable public LocalMedia queryLocalMediaByMd5(String md5) {
        return libDao.queryLocalMediaByMd5(md5);
    }

    public void deleteLocalMediaByPath(String path) {
        libDao.deleteLocalMediaByPath(path);
        emitLibChangeEvent(TriggerReason.MEDIA_OBSERVER);
    }

    @Nullable
    public LocalMedia queryNextLocalMediaToCalculateMd5() {
        return libDao.queryNextLocalMediaToCalculateMd5();
    }

    public void updateLocalMediaCVId(long localMediaId, long cvId) {
        libDao.updateLocalMediaCVId(localMediaId, cvId);
    }

    public void updateLocalMediaMd5(long localId, String md5) {
        libDao.updateLocalMediaMd5(localId, md5);
    }

    public void deleteRecyclerMedia(Collection<Long> recyclerId) {
        libDao.deleteRecyclerMedia(recyclerId);
    }

    public void deleteLocalMedia(Collection<Long> localIds) {
        libDao.deleteLocalMedia(localIds);

        emitLibChangeEvent(TriggerReason.USER_DELETE_MEDIA);
    }

    /**
     * delete a media from LibDb and MediaStore
     */
    public void deleteLocalMediaWithMediaStore(DeviceMediaModel deviceMediaModel,
                                               LocalMedia localMedia) {
        // The library row is deleted and the change event emitted before the device copy is
        // removed through deviceMediaModel, so if that second call throws, the library has already
        // dropped the row. The id is wrapped in a one-element list to reuse the collection
        // overload.
        this.deleteLocalMedia(Lists.newArrayList(new Long[]{localMedia.localId}));
        deviceMediaModel.delete(localMedia.localId, localMedia.getFormatString());
    }

    public void deleteLocalMediaSync(Collection<Long> localIds) {
        // Same delete as deleteLocalMedia(Collection), but logged as MEDIA_OBSERVER instead of
        // USER_DELETE_MEDIA.
        libDao.deleteLocalMedia(localIds);

        emitLibChangeEvent(TriggerReason.MEDIA_OBSERVER);
    }

    public List<LocalMedia> queryLocalMedia() {
        return libDao.queryLocalMedia();
    }

    public void updateLocalMediaFailSyncState(long localId, int syncState, int failCount,
                                              String failReason) {
        libDao.updateLocalMediaFailSyncState(localId, syncState, failCount, failReason);
    }

    public int resetProgressFailMedia() {
        return libDao.resetProgressFailMedia();
    }

    public int recognizedPercent() {
        return libDao.recognizedPercent();
    }

    public void updateCloudMediaSecret(Collection<CloudMedia> cloudMedias, boolean secret) {
        libDao.updateCloudMediaSecret(cloudMedias, secret);
        // Emits whether the media are being made secret or public again.
        emitLibChangeEvent(TriggerReason.USER_SECRET_MEDIA);
    }

    public LocalMedia queryLocalMediaByMedia(Media media) {
        return libDao.queryLocalMediaByMedia(media);
    }

    public void saveLocalMediaCVResult(long localMediaId, CV cvItem) {
        libDao.saveLocalMediaCVResult(localMediaId, cvItem);
    }

    public void insertRecyclerMedia(LocalMedia localMedia, String secretPath) {
        libDao.insertRecyclerMedia(localMedia, secretPath);
    }

    public void removeLocalMediaFromTag(long groupId, List<Long> cloudMedia) {
        libDao.removeLocalMediaFromTag(groupId, cloudMedia);
    }

    public CloudMedia queryCloudMediaByMd5(String md5) {
        return libDao.queryCloudMediaByMd5(md5);
    }

    public void updateLocalPathAndOriginalLocalPath(long localId, String localPath,
                                                    String originalPath) {
        libDao.updateLocalPathAndOriginalLocalPath(localId, localPath, originalPath);
    }

    public void deleteLocalMedia(long localId) {
        // Single-id overload; unlike the collection overload it is logged with reason
        // SERVICE_SYNC.
        libDao.deleteLocalMedia(localId);

        emitLibChangeEvent(TriggerReason.SERVICE_SYNC);
    }

    public CloudMedia queryCloudMediaById(long cloudId) {
        return libDao.queryCloudMediaById(cloudId);
    }

    public List<? extends Media> queryAllPublicMedia() {
        return libDao.queryAllPublicMedia();
    }

    public List<LocalMedia> listRecyclerMedia() {
        return libDao.listRecyclerMedia();
    }

    public BehaviorSubject<LibState> getLibStateSubject() {
        // Returns the subject the DAO provides, so library state updates reach callers from the
        // DAO directly and not through libChangeEvent. As a BehaviorSubject it hands a new
        // subscriber the latest state first.
        return libDao.getLibStateSubject();
    }

    public LibState getLibState() {
        return libDao.getLibState();
    }

    public int resetAllFailMedia() {
        return libDao.resetAllFailMedia();
    }

    public boolean isUploadComplete() {
        return libDao.isUploadComplete();
    }

    /* --------------------------------------------------------------------------------------------
                                              Private
    -------------------------------------------------------------------------------------------- */

    private void emitLibChangeEvent(TriggerReason reason) {
        // The reason only goes into the log; subscribers receive a bare null and cannot tell why
        // the library changed. onNext delivers synchronously, so observeUsedSize subscribers run
        // their size sum on this caller's thread before the method returns.
        L.i(TAG, "lib list change, reason " + reason);
        libChangeEvent.onNext(null);
    }

}
