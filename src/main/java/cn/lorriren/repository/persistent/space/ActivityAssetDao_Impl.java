/*
 * Room-style data access for the assets of posts. Writes go through an insertion adapter (insert
 * or replace) or an update adapter matched on activityId and cloudId, and each call is wrapped in
 * its own transaction. Reads share a private query helper that turns every cursor row into a
 * DbActivityAsset. Both adapters bind rows through bindRow, and SpaceDao_Impl.count builds the
 * count streams.
 */
package cn.lorriren.repository.persistent.space;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Flowable;

/**
 * Stores DbActivityAsset rows, keyed by (activityId, cloudId). Each write is its own transaction.
 */
public final class ActivityAssetDao_Impl implements ActivityAssetDao {
    public final RoomDatabase __db;
    public final EntityInsertionAdapter<DbActivityAsset> __insertionAdapterOfDbActivityAsset;
    public final EntityDeletionOrUpdateAdapter<DbActivityAsset> __updateAdapterOfDbActivityAsset;

    /**
     * No type converters are involved: every column is a long, an int or a nullable string.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    public ActivityAssetDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfDbActivityAsset = new EntityInsertionAdapter<DbActivityAsset>(__db) {
            public String createQuery() {
                return "INSERT OR REPLACE INTO `DbActivityAsset` (`activityId`,`cloudId`,`assetId`,`index`) VALUES (?,?,?,?)";
            }

            public void bind(SupportSQLiteStatement stmt, DbActivityAsset value) {
                bindRow(stmt, value);
            }
        };
        this.__updateAdapterOfDbActivityAsset = new EntityDeletionOrUpdateAdapter<DbActivityAsset>(__db) {
            public String createQuery() {
                // The last two placeholders are the WHERE key. bind fills them from the same
                // object as the new values, so update finds rows by the object's current
                // activityId and cloudId and cannot move a row to another key.
                return "UPDATE OR ABORT `DbActivityAsset` SET `activityId` = ?,`cloudId` = ?,`assetId` = ?,`index` = ? WHERE `activityId` = ? AND `cloudId` = ?";
            }

            public void bind(SupportSQLiteStatement stmt, DbActivityAsset value) {
                bindRow(stmt, value);
                stmt.bindLong(5, value.getActivityId());
                stmt.bindLong(6, value.getCloudId());
            }
        };
    }

    /**
     * Binds columns 1 to 4 in the order both queries list them. A null assetId is stored as NULL,
     * which is what getNoMd5 selects.
     */
    static void bindRow(SupportSQLiteStatement stmt, DbActivityAsset value) {
        stmt.bindLong(1, value.getActivityId());
        stmt.bindLong(2, value.getCloudId());
        if (value.getAssetId() == null) {
            stmt.bindNull(3);
        } else {
            stmt.bindString(3, value.getAssetId());
        }
        stmt.bindLong(4, value.getIndex());
    }

    public void insertAll(DbActivityAsset... assets) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // All rows go in under one transaction. If any insert throws, setTransactionSuccessful
            // is skipped and none of them stay.
            this.__insertionAdapterOfDbActivityAsset.insert(assets);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    public void update(DbActivityAsset... assets) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // Objects whose key matches no row change nothing. OR ABORT makes a constraint
            // conflict throw, which rolls back the whole batch.
            this.__updateAdapterOfDbActivityAsset.handleMultiple(assets);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    public List<DbActivityAsset> get(long activityId) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM DbActivityAsset WHERE activityId = ?", 1);
        _statement.bindLong(1, activityId);
        return query(_statement);
    }

    public List<DbActivityAsset> getNoMd5() {
        return query(RoomSQLiteQuery.acquire("SELECT * FROM DbActivityAsset WHERE assetId IS NULL", 0));
    }

    public Flowable<Integer> activityAssetChange() {
        // The count statement and the table name go to SpaceDao_Impl.count, which builds the
        // stream.
        return SpaceDao_Impl.count(this.__db, RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM DbActivityAsset", 0), "DbActivityAsset");
    }

    public Flowable<Integer> activityAssetChange(long activityId) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM DbActivityAsset WHERE activityId = ?", 1);
        _statement.bindLong(1, activityId);
        return SpaceDao_Impl.count(this.__db, _statement, "DbActivityAsset");
    }

    private List<DbActivityAsset> query(RoomSQLiteQuery _statement) {
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // getCount presizes the list. Rows come back in the order SQLite returns them, since
            // no ORDER BY is given.
            List<DbActivityAsset> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                DbActivityAsset _item = new DbActivityAsset();
                _item.setActivityId(_cursor.getLong(_cursor.getColumnIndexOrThrow("activityId")));
                _item.setCloudId(_cursor.getLong(_cursor.getColumnIndexOrThrow("cloudId")));
                _item.setAssetId(_cursor.getString(_cursor.getColumnIndexOrThrow("assetId")));
                _item.setIndex(_cursor.getInt(_cursor.getColumnIndexOrThrow("index")));
                _result.add(_item);
            }
            return _result;
        } finally {
            // Cursor closing and statement release run in finally, so an exception while mapping
            // does not leak either one.
            _cursor.close();
            _statement.release();
        }
    }
}
