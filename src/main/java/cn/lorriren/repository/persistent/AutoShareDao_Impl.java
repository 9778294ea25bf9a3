/*
 * Implements AutoShareDao over a RoomDatabase with two statement adapters, built once in the
 * constructor. One runs INSERT OR REPLACE; the other runs a DELETE matched on all four columns.
 * Both bind the same four values in the same order through bindKey, so inserting and then deleting
 * an equal subject hits the same row. Writes run inside a Room transaction, and getAll maps every
 * row of a fresh query to a new subject.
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
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Stores DbAutoShareSubject rows, whose four columns together are the key.
 */
public final class AutoShareDao_Impl implements AutoShareDao {
    public final RoomDatabase __db;
    public final EntityInsertionAdapter<DbAutoShareSubject> __insertionAdapterOfDbAutoShareSubject;
    public final EntityDeletionOrUpdateAdapter<DbAutoShareSubject> __deletionAdapterOfDbAutoShareSubject;

    /**
     * Empty because every column is a plain long, int or text.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    public AutoShareDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // The adapter compiles its statement once and reuses it for each insert.
        this.__insertionAdapterOfDbAutoShareSubject = new EntityInsertionAdapter<DbAutoShareSubject>(__db) {
            public String createQuery() {
                return "INSERT OR REPLACE INTO `DbAutoShareSubject` (`toSpaceId`,`type`,`idLong`,`idStr`) VALUES (?,?,?,?)";
            }

            public void bind(SupportSQLiteStatement stmt, DbAutoShareSubject value) {
                bindKey(stmt, value);
            }
        };
        // Matches on every column, so a subject that differs from the stored row in any value
        // deletes nothing.
        this.__deletionAdapterOfDbAutoShareSubject = new EntityDeletionOrUpdateAdapter<DbAutoShareSubject>(__db) {
            public String createQuery() {
                return "DELETE FROM `DbAutoShareSubject` WHERE `toSpaceId` = ? AND `type` = ? AND `idLong` = ? AND `idStr` = ?";
            }

            public void bind(SupportSQLiteStatement stmt, DbAutoShareSubject value) {
                bindKey(stmt, value);
            }
        };
    }

    /**
     * Binds toSpaceId, type, idLong and idStr to placeholders 1 to 4. Both the insert and the
     * delete statement list their columns in this order.
     */
    static void bindKey(SupportSQLiteStatement stmt, DbAutoShareSubject value) {
        stmt.bindLong(1, value.getToSpaceId());
        stmt.bindLong(2, value.getType());
        stmt.bindLong(3, value.getIdLong());
        stmt.bindString(4, value.getIdStr());
    }

    public void insert(DbAutoShareSubject subject) {
        // Throws if called inside a suspending transaction, so this blocking call fails at once
        // instead of running there.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfDbAutoShareSubject.insert(subject);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    public List<DbAutoShareSubject> getAll() {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM DbAutoShareSubject", 0);
        this.__db.assertNotSuspendingTransaction();
        // Runs on the calling thread with no cancellation signal.
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // An empty table skips the loop and returns an empty list, not null.
            List<DbAutoShareSubject> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                DbAutoShareSubject _item = new DbAutoShareSubject();
                _item.setToSpaceId(_cursor.getLong(_cursor.getColumnIndexOrThrow("toSpaceId")));
                _item.setType(_cursor.getInt(_cursor.getColumnIndexOrThrow("type")));
                _item.setIdLong(_cursor.getLong(_cursor.getColumnIndexOrThrow("idLong")));
                _item.setIdStr(_cursor.getString(_cursor.getColumnIndexOrThrow("idStr")));
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the pooled query both run even when reading a row
            // throws. The statement must not be used after release.
            _cursor.close();
            _statement.release();
        }
    }

    public void delete(DbAutoShareSubject subject) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // A subject with no matching row changes nothing and raises no error.
            this.__deletionAdapterOfDbAutoShareSubject.handle(subject);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }
}
