/*
 * Room-backed store for DbSyncAction rows behind SyncActionDao. The constructor builds three
 * reusable statement helpers on the shared RoomDatabase: an insert-or-replace adapter, a
 * delete-by-entity adapter and a delete-by-id statement. Writes run inside a transaction that
 * commits only after setTransactionSuccessful. Reads map each cursor row field by field into a new
 * object and release the pooled query in finally. getInfoThenDelete wraps the interface's
 * read-then-delete in one transaction.
 */
package cn.lorriren.repository.persistent;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;



import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class SyncActionDao_Impl implements SyncActionDao {
    public final RoomDatabase __db;
    public final EntityInsertionAdapter<DbSyncAction> __insertionAdapterOfDbSyncAction;

    public SyncActionDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfDbSyncAction = new EntityInsertionAdapter<DbSyncAction>(__db) {
            @Override // EntityInsertionAdapter
            public String createQuery() {
                // nullif(?, 0) binds NULL when id is 0 and the given id otherwise. OR REPLACE
                // makes an insert that conflicts with an existing row overwrite that row instead
                // of failing.
                return "INSERT OR REPLACE INTO `DbSyncAction` (`id`,`sync`,`action`,`params`,`createdAt`,`operateSize`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DbSyncAction value) {
                // Parameter positions 1 to 6 must follow the column order in createQuery;
                // reordering either side stores values in the wrong columns.
                stmt.bindLong(1, value.id);
                // The boolean is stored as 1 or 0, and getById and get read any non-zero value
                // back as true.
                stmt.bindLong(2, value.sync ? 1 : 0);
                String action = value.action;
                // Null strings are bound with bindNull, never passed to bindString, so a null
                // action becomes SQL NULL.
                if (action == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, action);
                }
                String params = value.params;
                if (params == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, params);
                }
                stmt.bindLong(5, value.createdAt);
                stmt.bindLong(6, (long) value.operateSize);
            }
        };
        // Deletes match on id alone, so only the id of each passed action matters.
        this.__deletionAdapterOfDbSyncAction = new EntityDeletionOrUpdateAdapter<DbSyncAction>(__db) {
            @Override // EntityDeletionOrUpdateAdapter
            public String createQuery() {
                return "DELETE FROM `DbSyncAction` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DbSyncAction value) {
                stmt.bindLong(1, value.id);
            }
        };
        // acquire hands out the one compiled statement for deleteById and release gives it back
        // for the next call.
        this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
            @Override // SharedSQLiteStatement
            public String createQuery() {
                return "DELETE FROM DBSYNCACTION WHERE id=?";
            }
        };
    }

    @Override // cn.lorriren.repository.persistent.SyncActionDao
    public void insert(DbSyncAction... dbActions) {
        // Room throws here if this blocking call is made from inside a coroutine-based
        // transaction.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls back
        // every row in the batch.
        try {
            this.__insertionAdapterOfDbSyncAction.insert(dbActions);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override // cn.lorriren.repository.persistent.SyncActionDao, cn.lorriren.repository.persistent.SyncActionDao
    public int delete(DbSyncAction... actions) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // handleMultiple returns how many rows its deletes removed, and the added zeros change
            // nothing. For example, actions with ids 4, 5 and 99, where 99 is not stored, return
            // 2.
            int _total = (0 + this.__deletionAdapterOfDbSyncAction.handleMultiple(actions)) + 0;
            this.__db.setTransactionSuccessful();
            return _total;
        } finally {
            this.__db.endTransaction();
        }
    }

    public final EntityDeletionOrUpdateAdapter<DbSyncAction> __deletionAdapterOfDbSyncAction;
    public final SharedSQLiteStatement __preparedStmtOfDeleteById;


    @Override // cn.lorriren.repository.persistent.SyncActionDao, cn.lorriren.repository.persistent.SyncActionDao
    public void deleteById(long id) {
        this.__db.assertNotSuspendingTransaction();
        // The statement is bound before the transaction begins and released in finally only after
        // endTransaction, so a failure still returns it to Room.
        SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteById.acquire();
        _stmt.bindLong(1, id);
        this.__db.beginTransaction();
        try {
            // The affected-row count is dropped, so deleting an id that is not stored passes
            // silently.
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteById.release(_stmt);
        }
    }

    @Override // cn.lorriren.repository.persistent.SyncActionDao, cn.lorriren.repository.persistent.SyncActionDao
    public DbSyncAction getById(long id) {
        DbSyncAction _result;
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM DBSYNCACTION WHERE id=?", 1);
        _statement.bindLong(1, id);
        this.__db.assertNotSuspendingTransaction();
        // false asks Room not to copy the cursor into memory, and null means the query cannot be
        // cancelled.
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // Columns are looked up by name once. A missing column throws IllegalArgumentException
            // before any row is read.
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfSync = CursorUtil.getColumnIndexOrThrow(_cursor, "sync");
            int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action");
            int _cursorIndexOfParams = CursorUtil.getColumnIndexOrThrow(_cursor, "params");
            int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
            int _cursorIndexOfOperateSize = CursorUtil.getColumnIndexOrThrow(_cursor, "operateSize");
            // Only the first row is read. When no row matches, the result is null rather than an
            // exception.
            if (_cursor.moveToFirst()) {
                DbSyncAction _result2 = new DbSyncAction();
                _result2.id = _cursor.getLong(_cursorIndexOfId);
                _result2.sync = _cursor.getInt(_cursorIndexOfSync) != 0;
                if (_cursor.isNull(_cursorIndexOfAction)) {
                    _result2.action = null;
                } else {
                    _result2.action = _cursor.getString(_cursorIndexOfAction);
                }
                if (_cursor.isNull(_cursorIndexOfParams)) {
                    _result2.params = null;
                } else {
                    _result2.params = _cursor.getString(_cursorIndexOfParams);
                }
                _result2.createdAt = _cursor.getLong(_cursorIndexOfCreatedAt);
                _result2.operateSize = _cursor.getInt(_cursorIndexOfOperateSize);
                _result = _result2;
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override // cn.lorriren.repository.persistent.SyncActionDao, cn.lorriren.repository.persistent.SyncActionDao
    public List<DbSyncAction> get(int count) {
        // There is no ORDER BY, so SQLite decides which rows fall inside the limit. A count of 0
        // returns an empty list, and in SQLite a negative LIMIT means no limit.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM DBSYNCACTION LIMIT ?", 1);
        _statement.bindLong(1, (long) count);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfSync = CursorUtil.getColumnIndexOrThrow(_cursor, "sync");
            int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action");
            int _cursorIndexOfParams = CursorUtil.getColumnIndexOrThrow(_cursor, "params");
            int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
            int _cursorIndexOfOperateSize = CursorUtil.getColumnIndexOrThrow(_cursor, "operateSize");
            // getCount only pre-sizes the list; the rows are added one by one as the cursor
            // advances.
            List<DbSyncAction> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                DbSyncAction _item = new DbSyncAction();
                _item.id = _cursor.getLong(_cursorIndexOfId);
                _item.sync = _cursor.getInt(_cursorIndexOfSync) != 0;
                if (_cursor.isNull(_cursorIndexOfAction)) {
                    _item.action = null;
                } else {
                    _item.action = _cursor.getString(_cursorIndexOfAction);
                }
                if (_cursor.isNull(_cursorIndexOfParams)) {
                    _item.params = null;
                } else {
                    _item.params = _cursor.getString(_cursorIndexOfParams);
                }
                _item.createdAt = _cursor.getLong(_cursorIndexOfCreatedAt);
                _item.operateSize = _cursor.getInt(_cursorIndexOfOperateSize);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override // cn.lorriren.repository.persistent.SyncActionDao, cn.lorriren.repository.persistent.SyncActionDao
    public List<Long> getIds(int count) {
        // Newest first: with createdAt values 10, 30 and 20 and a count of 2, the ids of the rows
        // stamped 30 and 20 come back in that order.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT id FROM DBSYNCACTION ORDER BY createdAt DESC LIMIT ?", 1);
        _statement.bindLong(1, (long) count);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            List<Long> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                // A NULL id would come back as a null element rather than 0.
                _result.add(_cursor.isNull(0) ? null : Long.valueOf(_cursor.getLong(0)));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override // cn.lorriren.repository.persistent.SyncActionDao
    public DbSimpleSyncActionInfo getInfoThenDelete(long id) {
        // getSimpleActionById and deleteById each open their own transaction, and these nest
        // inside this one. The read and the delete therefore commit together, and an exception
        // from either rolls both back.
        this.__db.beginTransaction();
        try {
            // SyncActionDao.super reaches the interface's default body, which this override would
            // otherwise hide.
            DbSimpleSyncActionInfo _result = SyncActionDao.super.getInfoThenDelete(id);
            this.__db.setTransactionSuccessful();
            return _result;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override // cn.lorriren.repository.persistent.SyncActionDao, cn.lorriren.repository.persistent.SyncActionDao
    public DbSimpleSyncActionInfo getSimpleActionById(long id) {
        DbSimpleSyncActionInfo _result;
        // Only the two columns that DbSimpleSyncActionInfo holds are read; a missing id gives
        // null.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT `action`, operateSize FROM DBSYNCACTION WHERE id=?", 1);
        _statement.bindLong(1, id);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action");
            int _cursorIndexOfOperateSize = CursorUtil.getColumnIndexOrThrow(_cursor, "operateSize");
            if (_cursor.moveToFirst()) {
                _result = new DbSimpleSyncActionInfo(_cursor.isNull(_cursorIndexOfAction) ? null : _cursor.getString(_cursorIndexOfAction), _cursor.getInt(_cursorIndexOfOperateSize));
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * No type converters are needed because every column maps to a primitive, boolean or String.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
