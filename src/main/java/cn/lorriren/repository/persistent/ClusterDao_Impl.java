/*
 * Implements ClusterDao with raw SQL on the open helper's writable handle, while the RoomDatabase
 * drives transactions and change tracking. values() and query() are the two ends of one mapping.
 * The cover region becomes JSON through the shared Gson of DataConverter and is parsed back into a
 * FaceRect. The center's floats become a blob through the converter and are turned back into a
 * ClusterCenter. getFaceId reads the DbFaceCluster link table, and getChange re-counts DbCluster
 * after each change Room sees.
 */
package cn.lorriren.repository.persistent;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import androidx.room.RoomDatabase;
import androidx.room.RxRoom;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.core.vision.face.entity.FaceRect;
import cn.lorriren.domain.people.entity.ClusterCenter;
import io.reactivex.Flowable;

/**
 * Stores DbCluster rows keyed by id: the cover region as JSON, the center as its float bytes.
 * Inserting an id again replaces its row; getChange counts the rows after each change.
 */
public final class ClusterDao_Impl implements ClusterDao {
    public final RoomDatabase __db;
    /**
     * The same instance turns centers into blobs in values() and back in query().
     */
    private final DataConverter converter = new DataConverter();

    public ClusterDao_Impl(RoomDatabase __db) {
        this.__db = __db;
    }

    private SupportSQLiteDatabase sql() {
        return __db.getOpenHelper().getWritableDatabase();
    }

    private ContentValues values(DbCluster cluster) {
        ContentValues values = new ContentValues();
        values.put("id", cluster.id);
        values.put("coverUri", cluster.coverUri);
        values.put("coverAssetId", cluster.coverAssetId);
        values.put("coverFaceId", cluster.coverFaceId);
        values.put("coverRegion", cluster.coverRegion == null ? null : DataConverter.gson.toJson(cluster.coverRegion));
        // A null center, or a center whose float array is null, is stored as SQL NULL, which
        // query() reads back as a null center.
        float[] center = cluster.center == null ? null : cluster.center.getCenter();
        values.put("center", center == null ? null : converter.floatArrayToByteArray(center));
        return values;
    }

    private List<DbCluster> query(String where, Object[] args) {
        List<DbCluster> clusters = new ArrayList<>();
        // where is appended straight after the table name, so it must begin with a space. args
        // fill its ? marks and are null when there are none.
        try (Cursor c = sql().query("SELECT id, coverUri, coverAssetId, coverFaceId, coverRegion, center FROM DbCluster" + where, args)) {
            while (c.moveToNext()) {
                DbCluster cluster = new DbCluster();
                cluster.id = c.getLong(0);
                cluster.coverUri = c.getString(1);
                cluster.coverAssetId = c.getString(2);
                cluster.coverFaceId = c.getLong(3);
                // A null column gives a null region; otherwise Gson parses the text back into a
                // FaceRect.
                cluster.coverRegion = c.isNull(4) ? null : DataConverter.gson.fromJson(c.getString(4), FaceRect.class);
                cluster.center = c.isNull(5) ? null : new ClusterCenter(converter.byteArrayToFloatArray(c.getBlob(5)));
                clusters.add(cluster);
            }
        }
        return clusters;
    }

    @Override
    public long insert(DbCluster cluster) {
        // Commits when the lambda returns and rolls back if it throws. Returns the new rowid, and
        // a stored id is replaced.
        return __db.runInTransaction(() -> sql().insert("DbCluster", SQLiteDatabase.CONFLICT_REPLACE, values(cluster)));
    }

    @Override
    public List<Long> insert(List<DbCluster> clusters) {
        // RoomDatabase.beginTransaction opens the transaction on the same writable database the
        // inserts use, so the whole list commits or none of it does.
        List<Long> ids = new ArrayList<>();
        SupportSQLiteDatabase sql = sql();
        __db.beginTransaction();
        try {
            for (DbCluster cluster : clusters) {
                ids.add(sql.insert("DbCluster", SQLiteDatabase.CONFLICT_REPLACE, values(cluster)));
            }
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
        return ids;
    }

    @Override
    public DbCluster get(long id) {
        List<DbCluster> clusters = query(" WHERE id = ?", new Object[]{id});
        // id is matched exactly; no row gives null.
        return clusters.isEmpty() ? null : clusters.get(0);
    }

    @Override
    public List<Long> getFaceId(long clusterId) {
        List<Long> faceIds = new ArrayList<>();
        // A cluster with no faces, or an unknown id, gives an empty list.
        try (Cursor c = sql().query("SELECT faceId FROM DbFaceCluster WHERE clusterId = ?", new Object[]{clusterId})) {
            while (c.moveToNext()) {
                faceIds.add(c.getLong(0));
            }
        }
        return faceIds;
    }

    @Override
    public void delete(long id) {
        // An id that is not stored deletes nothing and raises no error.
        __db.runInTransaction(() -> sql().delete("DbCluster", "id = ?", new Object[]{id}));
    }

    @Override
    public int update(DbCluster cluster) {
        // Rewrites every column of the row whose id is cluster.id. Returns the count of rows
        // changed, which is 0 when the id is not stored.
        return __db.runInTransaction(() -> sql().update("DbCluster", SQLiteDatabase.CONFLICT_REPLACE, values(cluster), "id = ?", new Object[]{cluster.id}));
    }

    @Override
    public List<DbCluster> getAll() {
        // An empty where with null args selects every row.
        return query("", null);
    }

    @Override
    public Flowable<Integer> getChange() {
        // Room runs the count when the Flowable is subscribed and again after each invalidation of
        // DbCluster, emitting the new total. false means the count is not wrapped in a
        // transaction.
        return RxRoom.createFlowable(__db, false, new String[]{"DbCluster"}, () -> {
            try (Cursor c = sql().query("SELECT COUNT(*) FROM DbCluster")) {
                return c.moveToFirst() ? c.getInt(0) : 0;
            }
        });
    }
}
