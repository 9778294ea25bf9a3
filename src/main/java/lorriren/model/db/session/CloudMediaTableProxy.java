/*
 * Keeps an in-memory copy of cloud_media keyed by id, placed in front of CloudMediaTable. Every
 * public method first calls ensureCache, which loads the whole table once on first use through the
 * database passed in; after that, reads are served from memory while writes update both the cache
 * and the table. Lookups by md5 or local media still query the database for an id and then resolve
 * that id through the cache. Changes to cloud_media made through CloudMediaTable directly are not
 * reflected in a cache that is already loaded.
 */
package lorriren.model.db.session;

import android.database.sqlite.SQLiteDatabase;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.LongSparseArray;

import lorriren.model.data.CloudMedia;
import lorriren.model.data.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public final class CloudMediaTableProxy {
    private CloudMediaTable cloudMediaTable;
    /**
     * Null until first use; isCached treats non-null as loaded.
     */
    private LongSparseArray<CloudMedia> cloudMediaIdIndexMap;

    public CloudMediaTableProxy() {
        this.cloudMediaTable = new CloudMediaTable();
    }

    @NonNull
    public List<CloudMedia> list(final SQLiteDatabase db) {
        ensureCache(db);
        // Iterates the sparse array in key order, so the list comes out sorted by id ascending.
        int size = cloudMediaIdIndexMap.size();
        List<CloudMedia> list = new ArrayList<>(cloudMediaIdIndexMap.size());
        for (int i = 0; i < size; i++) {
            list.add(cloudMediaIdIndexMap.valueAt(i));
        }
        return list;
    }

    @NonNull
    public List<CloudMedia> listWithSecret(final SQLiteDatabase db, boolean secret) {
        ensureCache(db);
        int size = cloudMediaIdIndexMap.size();
        List<CloudMedia> list = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            CloudMedia cloudMedia = cloudMediaIdIndexMap.valueAt(i);
            // Filters on the cached objects' secret flags, which updateSecret changes in place.
            if (cloudMedia.secret == secret) {
                list.add(cloudMedia);
            }
        }
        return list;
    }

    public int count(final SQLiteDatabase db) {
        ensureCache(db);
        // Counts the cached entries and runs no SQL count query.
        return cloudMediaIdIndexMap.size();
    }

    @Nullable
    public CloudMedia findPossibleByLocalMedia(final SQLiteDatabase db, @NonNull final LocalMedia localMedia) {
        ensureCache(db);
        // A candidate id that matched by size but is missing from the cache returns null.
        long possibleId = cloudMediaTable.findPossibleIdByLocalMedia(db, localMedia);
        return possibleId == CloudMediaTable.ID_NOT_EXIST ? null : cloudMediaIdIndexMap.get(possibleId);
    }

    @Nullable
    public CloudMedia findByMd5(final SQLiteDatabase db, @NonNull final String md5) {
        ensureCache(db);
        long id = cloudMediaTable.findIdByMd5(db, md5);
        return id == CloudMediaTable.ID_NOT_EXIST ? null : cloudMediaIdIndexMap.get(id);
    }

    @Nullable
    public CloudMedia findById(final SQLiteDatabase db, final long id) {
        ensureCache(db);
        return cloudMediaIdIndexMap.get(id);
    }

    public void save(final SQLiteDatabase db, @NonNull final CloudMedia media) {
        ensureCache(db);
        // The cache is updated before the database write and holds this same object, so later
        // changes callers make to it are visible through the cache.
        cloudMediaIdIndexMap.put(media.id, media);
        cloudMediaTable.save(db, media);
    }

    public void save(final SQLiteDatabase db, @NonNull final List<CloudMedia> list) {
        ensureCache(db);
        for (CloudMedia media : list) {
            cloudMediaIdIndexMap.put(media.id, media);
        }
        cloudMediaTable.save(db, list);
    }

    public void updateSecret(final SQLiteDatabase db, final long id, final boolean secret) {
        ensureCache(db);
        CloudMedia cloudMedia = cloudMediaIdIndexMap.get(id);
        if (cloudMedia != null) {
            // Mutates the cached instance in place; the database row is updated even when the id
            // is not in the cache.
            cloudMedia.secret = secret;
        }
        cloudMediaTable.updateSecret(db, id, secret);
    }

    public void deleteById(final SQLiteDatabase db, final long id) {
        ensureCache(db);
        // Removed from memory before the row is deleted; removing an id that is absent leaves the
        // cache unchanged.
        cloudMediaIdIndexMap.remove(id);
        cloudMediaTable.deleteById(db, id);
    }

    private void ensureCache(final SQLiteDatabase db) {
        if (!isCached()) {
            initCache(db);
        }
    }

    private void initCache(final SQLiteDatabase db) {
        // Initial capacity of 1024 entries; the array grows beyond that as needed.
        cloudMediaIdIndexMap = new LongSparseArray<>(1024);
        List<CloudMedia> list = cloudMediaTable.list(db);

        for (CloudMedia media : list) {
            // append is used because CloudMediaTable.list returns rows ordered by id ascending, so
            // each key is larger than the previous one.
            cloudMediaIdIndexMap.append(media.id, media);
        }
    }

    private boolean isCached() {
        return cloudMediaIdIndexMap != null;
    }
}
