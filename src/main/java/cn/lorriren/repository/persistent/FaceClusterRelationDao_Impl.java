/*
 * Reads and writes face-to-cluster links in the DbFaceCluster table with raw SQL on the Room
 * database's writable handle. getFaceIdsByClusterId returns the links of one cluster as new
 * DbFaceCluster objects, and upsert writes a batch of links in one transaction.
 */
package cn.lorriren.repository.persistent;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Stores DbFaceCluster rows keyed by faceId: putting a face in another cluster replaces its row.
 */
public final class FaceClusterRelationDao_Impl implements FaceClusterRelationDao {
    public final RoomDatabase __db;

    public FaceClusterRelationDao_Impl(RoomDatabase __db) {
        this.__db = __db;
    }

    @Override
    public List<DbFaceCluster> getFaceIdsByClusterId(long clusterId) {
        List<DbFaceCluster> relations = new ArrayList<>();
        // Columns are read by position, so 0 and 1 must stay in the order of the SELECT list. A
        // cluster with no links gives an empty list, not null.
        try (Cursor c = __db.getOpenHelper().getWritableDatabase()
                .query("SELECT faceId, clusterId FROM DbFaceCluster WHERE clusterId = ?", new Object[]{clusterId})) {
            while (c.moveToNext()) {
                DbFaceCluster relation = new DbFaceCluster();
                relation.faceId = c.getLong(0);
                relation.clusterId = c.getLong(1);
                relations.add(relation);
            }
        }
        return relations;
    }

    @Override
    public void upsert(DbFaceCluster[] relations) {
        SupportSQLiteDatabase sql = __db.getOpenHelper().getWritableDatabase();
        // The rows commit together: a throw before setTransactionSuccessful rolls back the whole
        // batch. Rows go in array order, so when two elements clash on a key, the later one is
        // kept.
        sql.beginTransaction();
        try {
            for (DbFaceCluster relation : relations) {
                ContentValues values = new ContentValues();
                values.put("faceId", relation.faceId);
                values.put("clusterId", relation.clusterId);
                sql.insert("DbFaceCluster", SQLiteDatabase.CONFLICT_REPLACE, values);
            }
            sql.setTransactionSuccessful();
        } finally {
            sql.endTransaction();
        }
    }
}
