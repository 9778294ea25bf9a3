/*
 * Keeps an in-memory copy of every local_media row, keyed by local id, in front of
 * LocalMediaTable. The cache is loaded in full on the first call that needs it. Lookups that need
 * SQL filtering or ordering still ask the table for an id, then return the cached object with that
 * id, so callers share one LocalMedia instance per row. Each write first changes the cached
 * object, if present, and then issues the same change to the database. Its fields are not
 * synchronized, so concurrent callers must coordinate access themselves.
 */
package lorriren.model.db.session;

import android.database.sqlite.SQLiteDatabase;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.LongSparseArray;
import androidx.core.util.Pair;

import lorriren.model.data.CloudMedia;
import lorriren.model.data.LocalMedia;
import lorriren.model.data.UploadState;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class LocalMediaTableProxy {
    private LocalMediaTable localMediaTable = new LocalMediaTable();
    /**
     * Stays null until first use. A non-null value, even an empty map, counts as loaded.
     */
    private LongSparseArray<LocalMedia> localMediaIdIndexMap;

    /**
     * Lists every cached row in ascending local id order, the key order of the LongSparseArray.
     */
    public List<LocalMedia> list(SQLiteDatabase db) {
        ensureCache(db);
        int count = localMediaIdIndexMap.size();
        List<LocalMedia> mediaList = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            mediaList.add(localMediaIdIndexMap.valueAt(i));
        }
        return mediaList;
    }

    /**
     * Filters the cache with UploadState.isNotUploaded rather than querying SQL, so the result
     * keeps ascending local id order.
     */
    public List<LocalMedia> listNotBackup(SQLiteDatabase db) {
        ensureCache(db);

        int count = localMediaIdIndexMap.size();
        List<LocalMedia> mediaList = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            LocalMedia localMedia = localMediaIdIndexMap.valueAt(i);
            if (UploadState.isNotUploaded(localMedia.syncState)) {
                mediaList.add(localMedia);
            }
        }
        return mediaList;
    }

    public List<LocalMedia> listNotBackupWithSecret(SQLiteDatabase db, boolean secret) {
        ensureCache(db);

        int count = localMediaIdIndexMap.size();
        List<LocalMedia> mediaList = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            LocalMedia localMedia = localMediaIdIndexMap.valueAt(i);
            if (localMedia.secret == secret && UploadState.isNotUploaded(localMedia.syncState)) {
                mediaList.add(localMedia);
            }
        }
        return mediaList;
    }

    public List<Pair<Long, Integer>> countSyncState(SQLiteDatabase db) {
        ensureCache(db);

        List<Pair<Long, Integer>> pairs = new ArrayList<>(localMediaIdIndexMap.size());
        for (int i = 0, count = localMediaIdIndexMap.size(); i < count; i++) {
            LocalMedia media = localMediaIdIndexMap.valueAt(i);
            pairs.add(Pair.create(media.localId, media.syncState));
        }
        return pairs;
    }

    /**
     * Counts through SQL even though the cache holds every row. The ensureCache call only makes
     * sure the cache is loaded.
     */
    public Long countNotSynced(SQLiteDatabase db) {
        ensureCache(db);
        return localMediaTable.countNotSynced(db);
    }

    public long count(SQLiteDatabase db) {
        ensureCache(db);
        return localMediaIdIndexMap.size();
    }

    public long countRecognized(SQLiteDatabase db) {
        ensureCache(db);
        return localMediaTable.countRecognized(db);
    }

    @Nullable
    public LocalMedia findById(SQLiteDatabase db, long localId) {
        ensureCache(db);
        // Returns null when no row has this id.
        return localMediaIdIndexMap.get(localId);
    }

    @Nullable
    public LocalMedia findByMd5(SQLiteDatabase db, String md5) {
        ensureCache(db);
        long id = localMediaTable.findIdByMd5(db, md5);
        // Returns null both when SQL finds no row and when the cache lacks the id that SQL
        // returned.
        return id == LocalMediaTable.ID_NOT_EXIST ? null : localMediaIdIndexMap.get(id);
    }

    public LocalMedia findPossibleByCloudMedia(SQLiteDatabase db, CloudMedia cloudMedia) {
        ensureCache(db);
        long id = localMediaTable.findPossibleIdByCloudMedia(db, cloudMedia);
        return id == LocalMediaTable.ID_NOT_EXIST ? null : localMediaIdIndexMap.get(id);
    }

    @Nullable
    public LocalMedia findNextLocalMediaToUpload(SQLiteDatabase db) {
        ensureCache(db);
        long id = localMediaTable.findNextLocalMediaIdToUpload(db);
        return id == LocalMediaTable.ID_NOT_EXIST ? null : localMediaIdIndexMap.get(id);
    }

    @Nullable
    public LocalMedia findNextLocalMediaToCalculateMd5(SQLiteDatabase db) {
        ensureCache(db);
        long id = localMediaTable.findNextLocalMediaIdToCalculateMd5(db);
        return id == LocalMediaTable.ID_NOT_EXIST ? null : localMediaIdIndexMap.get(id);
    }

    @Nullable
    public LocalMedia findNextLocalMediaForCV(SQLiteDatabase db) {
        ensureCache(db);
        long id = localMediaTable.findNextLocalMediaIdForCV(db);
        return id == LocalMediaTable.ID_NOT_EXIST ? null : localMediaIdIndexMap.get(id);
    }

    /**
     * The object is cached before the row is written, so later reads return this same instance.
     */
    public void insert(SQLiteDatabase db, @NonNull LocalMedia localMedia) {
        ensureCache(db);
        localMediaIdIndexMap.put(localMedia.localId, localMedia);
        localMediaTable.insert(db, localMedia);
    }

    /**
     * The cached object, if any, is changed first. The SQL update then runs even when the id was
     * not cached.
     */
    public void updateMd5(SQLiteDatabase db, long localId, String md5) {
        ensureCache(db);
        LocalMedia localMedia = localMediaIdIndexMap.get(localId);
        if (localMedia != null) {
            localMedia.md5 = md5;
        }
        localMediaTable.updateMd5(db, localId, md5);
    }

    public void updateCVId(SQLiteDatabase db, long localId, long cvId) {
        ensureCache(db);
        LocalMedia localMedia = localMediaIdIndexMap.get(localId);
        if (localMedia != null) {
            localMedia.cvId = cvId;
        }
        localMediaTable.updateCVId(db, localId, cvId);
    }

    public void updateSyncState(SQLiteDatabase db, long localId, int syncState,
                                int failType, String failInfo) {
        ensureCache(db);
        LocalMedia localMedia = localMediaIdIndexMap.get(localId);
        if (localMedia != null) {
            localMedia.syncState = syncState;
            localMedia.failType = failType;
            localMedia.failInfo = failInfo;
        }
        localMediaTable.updateSyncState(db, localId, syncState, failType, failInfo);
    }

    public void updateSyncPriority(SQLiteDatabase db, long localId, int syncPriority) {
        ensureCache(db);
        LocalMedia localMedia = localMediaIdIndexMap.get(localId);
        if (localMedia != null) {
            localMedia.syncPriority = syncPriority;
        }
        localMediaTable.updateSyncPriority(db, localId, syncPriority);
    }

    public void updateLocalPathAndOriginalLocalPath(SQLiteDatabase db, long localId, String path, String origPath) {
        ensureCache(db);
        LocalMedia localMedia = localMediaIdIndexMap.get(localId);
        if (localMedia != null) {
            localMedia.localPath = path;
            localMedia.originalLocalPath = origPath;
        }
        localMediaTable.updateLocalPathAndOriginalLocalPath(db, localId, path, origPath);
    }

    public int updateSyncStateFromFailToNormal(SQLiteDatabase db) {
        ensureCache(db);

        // fail (4) -> normal (0)
        for (int i = 0, count = localMediaIdIndexMap.size(); i < count; i++) {
            LocalMedia localMedia = localMediaIdIndexMap.valueAt(i);
            if (localMedia.syncState == 4) {
                localMedia.syncState = 0;
            }
        }

        return localMediaTable.updateSyncStateFromFailToNormal(db);
    }

    public int updateSyncStateFromUploadingToMeta(SQLiteDatabase db) {
        ensureCache(db);

        // uploading (5) -> 0
        for (int i = 0, count = localMediaIdIndexMap.size(); i < count; i++) {
            LocalMedia localMedia = localMediaIdIndexMap.valueAt(i);
            if (localMedia.syncState == 5) {
                localMedia.syncState = 0;
            }
        }

        return localMediaTable.updateSyncStateFromUploadingToMeta(db);
    }

    public void deleteById(SQLiteDatabase db, Collection<Long> localIds) {
        ensureCache(db);
        for (Long localId : localIds) {
            localMediaIdIndexMap.remove(localId);
        }
        localMediaTable.deleteById(db, localIds);
    }

    public void deleteByPath(SQLiteDatabase db, String path) {
        localMediaTable.deleteByPath(db, path);
    }

    /**
     * Returns true only if every cached row is in state 2. An empty table also returns true.
     */
    public boolean isUploadComplete(SQLiteDatabase db) {
        ensureCache(db);

        // 2 is the uploaded state
        for (int i = 0, count = localMediaIdIndexMap.size(); i < count; i++) {
            LocalMedia localMedia = localMediaIdIndexMap.valueAt(i);
            if (localMedia.syncState != 2) {
                return false;
            }
        }
        return true;
    }

    private void ensureCache(SQLiteDatabase db) {
        if (!isCached()) {
            initCache(db);
        }
    }

    /**
     * Fills a local map and assigns the field only at the end, so a failure while listing leaves
     * the cache unloaded and the next call retries. Rows arrive in ascending local_id order, which
     * lets append add each one at the end of the array.
     */
    private void initCache(SQLiteDatabase db) {
        LongSparseArray<LocalMedia> idIndexMap = new LongSparseArray<>(1024);
        List<LocalMedia> localMediaList = localMediaTable.list(db);
        for (LocalMedia localMedia : localMediaList) {
            idIndexMap.append(localMedia.localId, localMedia);
        }
        localMediaIdIndexMap = idIndexMap;
    }

    private boolean isCached() {
        return localMediaIdIndexMap != null;
    }
}
