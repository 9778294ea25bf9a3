/*
 * Room implementation of TagDao over the DbTag table, with tag_id as the key for updates and
 * single deletes. The constructor prepares reusable statements on the shared RoomDatabase: an
 * insert that ignores conflicts, an update keyed on tag_id, and deletes for all rows, for a type
 * and for one id. Writes run in a transaction that rolls back if the work throws. Blocking reads
 * map cursor rows into fresh DbTag objects and release the pooled query in finally. getAllOb
 * instead hands one reusable query to RxRoom, which runs it again whenever DBTAG changes.
 */
package cn.lorriren.repository.persistent;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Flowable;

public final class TagDao_Impl extends TagDao {
    public final RoomDatabase __db;
    /**
     * Built once in the constructor and shared by both insert overloads.
     */
    public final EntityInsertionAdapter<DbTag> __insertionAdapterOfDbTag;

    public TagDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfDbTag = new EntityInsertionAdapter<DbTag>(__db) {
            @Override // EntityInsertionAdapter
            public String createQuery() {
                // OR IGNORE skips, without error, a row that would break a uniqueness constraint,
                // and the stored row stays as it was.
                return "INSERT OR IGNORE INTO `DbTag` (`tag_id`,`name`,`type`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DbTag value) {
                // Positions 1 to 3 follow the column list in createQuery.
                stmt.bindLong(1, value.tag_id);
                String str = value.name;
                if (str == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, str);
                }
                stmt.bindLong(3, (long) value.type);
            }
        };
        this.__updateAdapterOfDbTag = new EntityDeletionOrUpdateAdapter<DbTag>(__db) {
            @Override // EntityDeletionOrUpdateAdapter
            public String createQuery() {
                // tag_id appears in both SET and WHERE, and the same value is bound to both, so
                // the key never changes. OR ABORT makes a constraint violation throw and undo the
                // statement.
                return "UPDATE OR ABORT `DbTag` SET `tag_id` = ?,`name` = ?,`type` = ? WHERE `tag_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DbTag value) {
                stmt.bindLong(1, value.tag_id);
                String str = value.name;
                if (str == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, str);
                }
                stmt.bindLong(3, (long) value.type);
                // Parameter 4 fills the WHERE clause and picks the row to overwrite.
                stmt.bindLong(4, value.tag_id);
            }
        };
        // Each of these delete statements is compiled once and shared; every call must acquire it
        // and then release it.
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override // SharedSQLiteStatement
            public String createQuery() {
                return "DELETE FROM dbtag";
            }
        };
        this.__preparedStmtOfDeleteTags = new SharedSQLiteStatement(__db) {
            @Override // SharedSQLiteStatement
            public String createQuery() {
                return "DELETE FROM dbtag WHERE type= ?";
            }
        };
        this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
            @Override // SharedSQLiteStatement
            public String createQuery() {
                return "DELETE FROM dbtag WHERE tag_id= ?";
            }
        };
    }

    @Override // cn.lorriren.repository.persistent.TagDao, cn.lorriren.repository.persistent.TagDao
    public void insert(DbTag tag) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        // An exception from the adapter skips setTransactionSuccessful, so endTransaction rolls
        // the insert back.
        try {
            this.__insertionAdapterOfDbTag.insert(tag);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override // cn.lorriren.repository.persistent.TagDao, cn.lorriren.repository.persistent.TagDao
    public int update(List<DbTag> tags) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // Returns the number of rows changed. Updating tags 1, 2 and 3 when only 1 and 3 are
            // stored returns 2, and the missing tag is not inserted.
            int _total = (0 + this.__updateAdapterOfDbTag.handleMultiple(tags)) + 0;
            this.__db.setTransactionSuccessful();
            return _total;
        } finally {
            this.__db.endTransaction();
        }
    }

    public final EntityDeletionOrUpdateAdapter<DbTag> __updateAdapterOfDbTag;

    @Override // cn.lorriren.repository.persistent.TagDao, cn.lorriren.repository.persistent.TagDao
    public void insert(List<DbTag> tags) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // The whole list goes in one transaction, so a failure partway through leaves none of
            // the list stored.
            this.__insertionAdapterOfDbTag.insert(tags);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    @Override // cn.lorriren.repository.persistent.TagDao, cn.lorriren.repository.persistent.TagDao
    public int deleteAll() {
        this.__db.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction and released only after endTransaction
        // in finally, so it returns to Room even on failure.
        SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteAll.acquire();
        this.__db.beginTransaction();
        try {
            // executeUpdateDelete gives the number of rows removed, and that number is returned;
            // an empty table gives 0.
            int _result = _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
            return _result;
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    public final SharedSQLiteStatement __preparedStmtOfDeleteTags;

    @Override // cn.lorriren.repository.persistent.TagDao, cn.lorriren.repository.persistent.TagDao
    public int deleteTags(int type) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteTags.acquire();
        // deleteTags(2) removes every row whose type is 2 and returns how many there were.
        _stmt.bindLong(1, (long) type);
        this.__db.beginTransaction();
        try {
            int _result = _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
            return _result;
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteTags.release(_stmt);
        }
    }

    public final SharedSQLiteStatement __preparedStmtOfDelete;

    @Override // cn.lorriren.repository.persistent.TagDao, cn.lorriren.repository.persistent.TagDao
    public void delete(long tag_id) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.__preparedStmtOfDelete.acquire();
        _stmt.bindLong(1, tag_id);
        this.__db.beginTransaction();
        try {
            // The row count is discarded, so deleting an unknown tag_id does nothing and reports
            // nothing.
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDelete.release(_stmt);
        }
    }

    @Override // cn.lorriren.repository.persistent.TagDao, cn.lorriren.repository.persistent.TagDao
    public List<DbTag> getAll() {
        // There are no arguments, so the query is acquired with 0 bind slots.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM DBTAG", 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // Columns are found by name, so SELECT * may return them in any order. A missing
            // column throws IllegalArgumentException.
            int _cursorIndexOfTagId = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_id");
            int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            // Each row becomes a new DbTag. An empty table gives an empty list, never null.
            List<DbTag> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                DbTag _item = new DbTag();
                _item.tag_id = _cursor.getLong(_cursorIndexOfTagId);
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _item.name = null;
                } else {
                    _item.name = _cursor.getString(_cursorIndexOfName);
                }
                _item.type = _cursor.getInt(_cursorIndexOfType);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override // cn.lorriren.repository.persistent.TagDao, cn.lorriren.repository.persistent.TagDao
    public Flowable<List<DbTag>> getAllOb() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM DBTAG", 0);
        // The table array tells RxRoom what to watch. Whenever DBTAG is invalidated, the Callable
        // runs again and emits a fresh list. false means the query is not wrapped in a
        // transaction.
        return RxRoom.createFlowable(this.__db, false, new String[]{"DBTAG"}, new Callable<List<DbTag>>() {
            @Override // java.util.concurrent.Callable
            public List<DbTag> call() throws java.lang.Exception {
                // This runs on RxRoom's thread rather than the caller's, and it reuses the same
                // _statement for every emission.
                Cursor _cursor = DBUtil.query(TagDao_Impl.this.__db, _statement, false, null);
                try {
                    int _cursorIndexOfTagId = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_id");
                    int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    List<DbTag> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        DbTag _item = new DbTag();
                        _item.tag_id = _cursor.getLong(_cursorIndexOfTagId);
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _item.name = null;
                        } else {
                            _item.name = _cursor.getString(_cursorIndexOfName);
                        }
                        _item.type = _cursor.getInt(_cursorIndexOfType);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // _statement.release() runs here rather than in call(), because call() may run many times on
            // the same statement.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    @Override // cn.lorriren.repository.persistent.TagDao, cn.lorriren.repository.persistent.TagDao
    public DbTag getTag(long tag_id) {
        DbTag _result;
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM DBTAG WHERE tag_id=?", 1);
        _statement.bindLong(1, tag_id);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            int _cursorIndexOfTagId = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_id");
            int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            // When no tag has this tag_id, null is returned instead of an exception.
            if (_cursor.moveToFirst()) {
                DbTag _result2 = new DbTag();
                _result2.tag_id = _cursor.getLong(_cursorIndexOfTagId);
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _result2.name = null;
                } else {
                    _result2.name = _cursor.getString(_cursorIndexOfName);
                }
                _result2.type = _cursor.getInt(_cursorIndexOfType);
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

    @Override // cn.lorriren.repository.persistent.TagDao, cn.lorriren.repository.persistent.TagDao
    public List<DbTag> getTags(long[] tagIds) {
        // The IN list gets one placeholder per id. For ids {4, 9, 12} the SQL ends in tag_id in
        // (?,?,?), and the loop binds 4, 9 and 12 to positions 1 to 3. A null array throws
        // NullPointerException at length.
        StringBuilder _stringBuilder = new StringBuilder();
        _stringBuilder.append("SELECT * FROM DBTAG WHERE tag_id in (");
        int _inputSize = tagIds.length;
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        // The bind slot count must equal the number of placeholders appended above.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_stringBuilder.toString(), _inputSize + 0);
        int _argIndex = 1;
        for (long _item : tagIds) {
            _statement.bindLong(_argIndex, _item);
            _argIndex++;
        }
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            int _cursorIndexOfTagId = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_id");
            int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            // Rows come back in SQLite's order, not in the order of tagIds, and an id with no row
            // adds nothing.
            List<DbTag> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                DbTag _item2 = new DbTag();
                _item2.tag_id = _cursor.getLong(_cursorIndexOfTagId);
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _item2.name = null;
                } else {
                    _item2.name = _cursor.getString(_cursorIndexOfName);
                }
                _item2.type = _cursor.getInt(_cursorIndexOfType);
                _result.add(_item2);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override // cn.lorriren.repository.persistent.TagDao, cn.lorriren.repository.persistent.TagDao
    public List<DbTag> getAll(int type) {
        // Same mapping as getAll(), but only rows whose type equals the argument are returned.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM DBTAG WHERE type=?", 1);
        _statement.bindLong(1, (long) type);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            int _cursorIndexOfTagId = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_id");
            int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            List<DbTag> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                DbTag _item = new DbTag();
                _item.tag_id = _cursor.getLong(_cursorIndexOfTagId);
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _item.name = null;
                } else {
                    _item.name = _cursor.getString(_cursorIndexOfName);
                }
                _item.type = _cursor.getInt(_cursorIndexOfType);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * No type converters are needed, because every column is a long, an int or a String.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
