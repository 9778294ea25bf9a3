/*
 * Saves and loads per-asset similarity features with plain SQL on Room's writable database,
 * converting float arrays to blobs and back through one DataConverter instance.
 */
package cn.lorriren.repository.persistent;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.room.RoomDatabase;

/**
 * Stores DbSimilarityFeature rows keyed by assetId, the feature as its big-endian float bytes.
 * Inserting an asset again replaces its feature.
 */
public final class SimilarityDao_Impl implements SimilarityDao {
    public final RoomDatabase __db;
    private final DataConverter converter = new DataConverter();

    public SimilarityDao_Impl(RoomDatabase __db) {
        this.__db = __db;
    }

    @Override
    public void insert(DbSimilarityFeature feature) {
        ContentValues values = new ContentValues();
        values.put("assetId", feature.assetId);
        // A null feature is stored as SQL NULL and comes back as null from get().
        values.put("feature", feature.feature == null ? null : converter.floatArrayToByteArray(feature.feature));
        // A single insert with no explicit transaction, so SQLite commits it on its own.
        __db.getOpenHelper().getWritableDatabase().insert("DbSimilarityFeature", SQLiteDatabase.CONFLICT_REPLACE, values);
    }

    @Override
    public List<DbSimilarityFeature> get(List<String> assetIds) {
        List<DbSimilarityFeature> features = new ArrayList<>();
        // One placeholder per id; for example, three ids give ?,?,? and the ids bind in list
        // order.
        String in = String.join(",", Collections.nCopies(assetIds.size(), "?"));
        try (Cursor c = __db.getOpenHelper().getWritableDatabase()
                .query("SELECT assetId, feature FROM DbSimilarityFeature WHERE assetId IN (" + in + ")", assetIds.toArray())) {
            // Ids with no row are absent from the result, so it can be shorter than assetIds, and
            // rows come back in SQLite's order, not the list's.
            while (c.moveToNext()) {
                DbSimilarityFeature feature = new DbSimilarityFeature();
                feature.assetId = c.getString(0);
                byte[] bytes = c.getBlob(1);
                feature.feature = bytes == null ? null : converter.byteArrayToFloatArray(bytes);
                features.add(feature);
            }
        }
        return features;
    }
}
