/*
 * Maps DbFace rows to and from objects with hand-written SQL on the Room database. Reads of whole
 * faces go through query, which takes a WHERE fragment and its bound values and builds each DbFace
 * by column name. The list readers build their IN clause from placeholders, so each value is bound
 * rather than pasted in. insert writes a list in one transaction and reverses what query does to
 * the feature and the region.
 */
package cn.lorriren.repository.persistent;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.core.vision.face.entity.FaceRect;

/**
 * Stores DbFace rows keyed by faceId: the feature as its big-endian float bytes, the region as
 * JSON. Inserting a face id again replaces its row.
 */
public final class FaceDao_Impl implements FaceDao {
    public final RoomDatabase __db;
    /**
     * One converter instance serves both query and insert, so a feature is written and read back
     * by the same converter pair.
     */
    private final DataConverter converter = new DataConverter();

    public FaceDao_Impl(RoomDatabase __db) {
        this.__db = __db;
    }

    private SupportSQLiteDatabase sql() {
        return __db.getOpenHelper().getWritableDatabase();
    }

    /**
     * Builds count question marks joined by commas for an IN clause: 3 gives "?,?,?". 0 gives an
     * empty string, and SQLite accepts an empty IN list as matching no row.
     */
    private static String placeholders(int count) {
        return String.join(",", Collections.nCopies(count, "?"));
    }

    /**
     * The where fragment must begin with a space because it is appended straight after the table
     * name. Columns are found by name, so the order of SELECT * does not matter, and a missing
     * column throws.
     */
    private List<DbFace> query(String where, Object[] args) {
        List<DbFace> faces = new ArrayList<>();
        try (Cursor c = sql().query("SELECT * FROM DbFace" + where, args)) {
            while (c.moveToNext()) {
                DbFace face = new DbFace();
                face.faceId = c.getLong(c.getColumnIndexOrThrow("faceId"));
                byte[] feature = c.getBlob(c.getColumnIndexOrThrow("faceFeature"));
                // A null blob stays a null feature and does not go through the converter.
                face.faceFeature = feature == null ? null : DbFaceFeature.create(converter.byteArrayToFloatArray(feature));
                face.region = DataConverter.gson.fromJson(c.getString(c.getColumnIndexOrThrow("region")), FaceRect.class);
                face.assetId = c.getString(c.getColumnIndexOrThrow("assetId"));
                face.videoFrame = c.getInt(c.getColumnIndexOrThrow("videoFrame"));
                face.yaw = c.getFloat(c.getColumnIndexOrThrow("yaw"));
                face.pitch = c.getFloat(c.getColumnIndexOrThrow("pitch"));
                face.roll = c.getFloat(c.getColumnIndexOrThrow("roll"));
                face.realFaceProb = c.getFloat(c.getColumnIndexOrThrow("realFaceProb"));
                face.happyScore = c.getFloat(c.getColumnIndexOrThrow("happyScore"));
                face.quality = c.getFloat(c.getColumnIndexOrThrow("quality"));
                faces.add(face);
            }
        }
        return faces;
    }

    @Override
    public List<DbFace> getFacesByAssetId(String assetId) {
        return query(" WHERE assetId = ?", new Object[]{assetId});
    }

    @Override
    public List<DbFace> getFacesByAssetIds(List<String> assetIds) {
        return query(" WHERE assetId IN (" + placeholders(assetIds.size()) + ")", assetIds.toArray());
    }

    @Override
    public DbFace getFace(long faceId) {
        List<DbFace> faces = query(" WHERE faceId = ?", new Object[]{faceId});
        // No row gives null. Otherwise only the first row is returned.
        return faces.isEmpty() ? null : faces.get(0);
    }

    @Override
    public List<String> getAssetIdsbyFaceIds(List<Long> faceIds) {
        List<String> assetIds = new ArrayList<>();
        // Results come in the order SQLite returns them, not in faceIds order. An id with no row
        // adds nothing, so the list can be shorter than the input.
        try (Cursor c = sql().query("SELECT assetId FROM DbFace WHERE faceId IN (" + placeholders(faceIds.size()) + ")",
                faceIds.toArray())) {
            while (c.moveToNext()) {
                assetIds.add(c.getString(0));
            }
        }
        return assetIds;
    }

    @Override
    public List<DbFace> getFaces(long[] faceIds) {
        // The primitive ids are boxed one by one because query binds an Object array.
        Object[] args = new Object[faceIds.length];
        for (int i = 0; i < faceIds.length; i++) {
            args[i] = faceIds[i];
        }
        return query(" WHERE faceId IN (" + placeholders(faceIds.length) + ")", args);
    }

    @Override
    public void insert(List<DbFace> faces) {
        SupportSQLiteDatabase sql = sql();
        // One transaction covers the list. A throw on any face rolls back all of them, and when
        // two faces clash on a key, the later one in the list is kept.
        sql.beginTransaction();
        try {
            for (DbFace face : faces) {
                ContentValues values = new ContentValues();
                values.put("faceId", face.faceId);
                values.put("faceFeature", face.faceFeature == null ? null : converter.floatArrayToByteArray(face.faceFeature.data));
                values.put("region", DataConverter.gson.toJson(face.region));
                values.put("assetId", face.assetId);
                values.put("videoFrame", face.videoFrame);
                values.put("yaw", face.yaw);
                values.put("pitch", face.pitch);
                values.put("roll", face.roll);
                values.put("realFaceProb", face.realFaceProb);
                values.put("happyScore", face.happyScore);
                values.put("quality", face.quality);
                sql.insert("DbFace", SQLiteDatabase.CONFLICT_REPLACE, values);
            }
            sql.setTransactionSuccessful();
        } finally {
            sql.endTransaction();
        }
    }
}
