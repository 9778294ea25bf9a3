package lorriren.model;

import androidx.annotation.Nullable;

import lorriren.BeanKeys;
import lorriren.MediaItemProvider;
import lorriren.ServiceLocator;
import lorriren.model.data.CloudMedia;
import lorriren.model.data.LocalFileMedia;
import lorriren.model.data.LocalMedia;
import lorriren.model.data.Media;
import lorriren.model.data.MediaItem2;
import lorriren.model.data.UploadState;
import lorriren.model.internal.dao.LibDao;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * The session library as the newer screens ask for it: each media comes as a MediaItem2 that joins a
 * cloud record with the device's copy of the same file (same MD5). It is the bean that
 * "session_lib_model" hands out, so the callers of LibModel keep working on it.
 */
public class LibraryModel extends LibModel implements MediaModel, MediaItemProvider {

    public LibraryModel(LibDao libDao) {
        super(libDao);
    }

    /** The library of the signed-in user; null while no session has registered one. */
    @Nullable
    public static LibraryModel getInstance() {
        return ServiceLocator.get().find(BeanKeys.BEAN_SESSION_LIB_MODEL);
    }

    /** The cloud media of this id with its local copy, or null when the library holds no such media. */
    @Nullable
    public MediaItem2 findMedia(long mediaId) {
        CloudMedia cloudMedia = queryCloudMediaById(mediaId);
        return cloudMedia == null ? null : toMediaItem(cloudMedia);
    }

    @Nullable
    public MediaItem2 getMedia(long mediaId) {
        return findMedia(mediaId);
    }

    @Nullable
    public Media getMediaById(long mediaId) {
        return findMedia(mediaId);
    }

    /** The library's public media that the filter accepts, in the library's order. */
    public List<Media> getMedias(Func1<Media, Boolean> filter) {
        List<Media> result = new ArrayList<>();
        for (Media media : queryAllPublicMedia()) {
            MediaItem2 item = toMediaItem(media);
            if (filter.call(item)) {
                result.add(item);
            }
        }
        return result;
    }

    /** How many backed-up photos (with a cloud copy) of the library are (YES) or are not (NO) secret. */
    public int countPhotos(lorriren.model.data.YesNo secret) {
        return getMedias(media -> ((MediaItem2) media).isSynced() && !media.isVideo()
                && media.secret == (secret == lorriren.model.data.YesNo.YES)).size();
    }

    /** As countPhotos, for the videos. */
    public int countVideos(lorriren.model.data.YesNo secret) {
        return getMedias(media -> ((MediaItem2) media).isSynced() && media.isVideo()
                && media.secret == (secret == lorriren.model.data.YesNo.YES)).size();
    }

    /** Each file of the device's library, one item at a time. */
    public Observable<LocalFileMedia> getLocalFiles() {
        return Observable.defer(() -> {
            List<LocalFileMedia> files = new ArrayList<>();
            for (LocalMedia media : queryLocalMedia()) {
                files.add(new LocalFileMedia(media));
            }
            return Observable.from(files);
        });
    }

    /** The library as the provider of its items. */
    public MediaItemProvider getMediaItemProvider() {
        return this;
    }

    @Override
    public MediaItem2 getById(long mediaId) {
        return findMedia(mediaId);
    }

    @Override
    public MediaItem2 getByLocalId(long localId) {
        LocalMedia localMedia = queryLocalMediaById(localId);
        if (localMedia == null) {
            return null;
        }
        // a file backed up before is the cloud media of the same MD5
        CloudMedia cloudMedia = localMedia.md5 == null ? null : queryCloudMediaByMd5(localMedia.md5);
        return new MediaItem2(cloudMedia, new LocalFileMedia(localMedia));
    }

    @Override
    public MediaItem2 createFromLocal(LocalMedia localMedia) {
        return new MediaItem2(null, new LocalFileMedia(localMedia));
    }

    /** The library as a store of its items, which the backup screens query. */
    public LibraryModel mediaStore() {
        return this;
    }

    /**
     * The device's files as items, in the library's order. Flag 8 keeps only those not yet backed up
     * (the ones the backup queue takes); flag 1 asks for the device's files, which all of them are.
     */
    public List<MediaItem2> queryMedia(int flags) {
        List<MediaItem2> result = new ArrayList<>();
        for (LocalMedia media : queryLocalMedia()) {
            if ((flags & 8) == 0 || media.syncState != UploadState.STATE_UPLOADED) {
                result.add(new MediaItem2(null, new LocalFileMedia(media)));
            }
        }
        return result;
    }

    private MediaItem2 toMediaItem(Media media) {
        if (media instanceof LocalMedia) {
            return new MediaItem2(null, new LocalFileMedia((LocalMedia) media));
        }
        CloudMedia cloudMedia = (CloudMedia) media;
        LocalMedia localMedia = queryLocalMediaByMedia(cloudMedia);
        return new MediaItem2(cloudMedia, localMedia == null ? null : new LocalFileMedia(localMedia));
    }

    /** The backup state of this library now. */
    public lorriren.model.data.SyncInfo getSyncInfo() {
        return new lorriren.model.data.SyncInfo(getLibState());
    }

    /** How many media the library shows; MediaType.NO counts them all. */
    public int getMediaCount(lorriren.model.data.MediaType type) {
        return queryAllPublicMediaCount(0);
    }

    // main screen
    /** How many media the library shows. */
    public int getCount() {
        return queryAllPublicMediaCount(0);
    }

    // Part d (the album page): a media picked as a cover, kept in the library.
    /** Stores a media the library lacks: a phone media among the local rows, a cloud media among the cloud ones. */
    public void saveMedia(Media media) {
        if (media instanceof LocalMedia && queryLocalMediaById(((LocalMedia) media).localId) == null) {
            insertLocalMediaList(java.util.Collections.singletonList((LocalMedia) media));
        } else if (media instanceof CloudMedia) {
            saveCloudMediaListSync(java.util.Collections.singletonList((CloudMedia) media));
        }
    }
}
