/*
 * Writes and reads rows of md5 and path strings, either of which may be null, in the
 * DbAssetCleanReserved table; SQLite matches the upper-case DBASSETCLEANRESERVED in the queries to
 * it because table names are case-insensitive. record and recordAll both insert through one shared
 * adapter inside a transaction, and getRecord loads every row at once. recordChange re-runs a row
 * count whenever Room reports a change to that table.
 */
package cn.lorriren.repository.persistent;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Flowable;

public final class AssetCleanReservedDao_Impl implements AssetCleanReservedDao {
    public final RoomDatabase __db;
    /**
     * The adapter is built once in the constructor and reused for every insert, sharing __db with
     * all the queries.
     */
    public final EntityInsertionAdapter<DbAssetCleanReserved> __insertionAdapterOfDbAssetCleanReserved;

    /**
     * This DAO uses no type converters, so the list is empty.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    public AssetCleanReservedDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // INSERT OR REPLACE makes a row that conflicts with an existing key replace it instead of
        // throwing. bind puts md5 in parameter 1 and path in parameter 2, and binds SQL NULL for
        // any null field.
        this.__insertionAdapterOfDbAssetCleanReserved = new EntityInsertionAdapter<DbAssetCleanReserved>(__db) {
            public String createQuery() {
                return "INSERT OR REPLACE INTO `DbAssetCleanReserved` (`md5`,`path`) VALUES (?,?)";
            }

            public void bind(SupportSQLiteStatement stmt, DbAssetCleanReserved value) {
                if (value.md5 == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.md5);
                }
                if (value.path == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.path);
                }
            }
        };
    }

    /**
     * The whole list is written in a single transaction, so if one item throws, endTransaction
     * runs without the success mark and none of the items are kept.
     */
    public void recordAll(List<DbAssetCleanReserved> dbAssetCleanReserveds) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfDbAssetCleanReserved.insert(dbAssetCleanReserveds);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    public void record(DbAssetCleanReserved dbAssetCleanReserved) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfDbAssetCleanReserved.insert(dbAssetCleanReserved);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Reads the entire table into memory. The list is sized to the cursor count and comes back
     * empty, not null, when there are no rows. The finally block closes the cursor and releases
     * the statement even if reading throws.
     */
    public List<DbAssetCleanReserved> getRecord() {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM DBASSETCLEANRESERVED", 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            int _cursorIndexOfMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "md5");
            int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
            List<DbAssetCleanReserved> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                DbAssetCleanReserved _item = new DbAssetCleanReserved();
                if (_cursor.isNull(_cursorIndexOfMd5)) {
                    _item.md5 = null;
                } else {
                    _item.md5 = _cursor.getString(_cursorIndexOfMd5);
                }
                if (_cursor.isNull(_cursorIndexOfPath)) {
                    _item.path = null;
                } else {
                    _item.path = _cursor.getString(_cursorIndexOfPath);
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * The statement is acquired once and reused on every re-query, and finalize releases it when
     * the callable is garbage-collected. call gives null when the cursor has no first row or the
     * count is NULL.
     */
    public Flowable<Integer> recordChange() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM DBASSETCLEANRESERVED", 0);
        return RxRoom.createFlowable(this.__db, false, new String[]{"DBASSETCLEANRESERVED"}, new Callable<Integer>() {
            public void finalize() {
                _statement.release();
            }

            public Integer call() throws Exception {
                Integer _result = null;
                Cursor _cursor = DBUtil.query(AssetCleanReservedDao_Impl.this.__db, _statement, false, null);
                try {
                    if (_cursor.moveToFirst()) {
                        if (!_cursor.isNull(0)) {
                            _result = Integer.valueOf(_cursor.getInt(0));
                        }
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }
        });
    }
}
