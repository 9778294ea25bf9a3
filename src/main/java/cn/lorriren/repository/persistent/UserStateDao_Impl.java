/*
 * Reads and writes DbUserState rows through Room's SQLite layer. query binds the key into a pooled
 * statement and builds at most one DbUserState from the cursor. insert runs the insertion adapter
 * inside its own transaction, so a second write under the same key replaces the first.
 */
package cn.lorriren.repository.persistent;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import cn.lorriren.repository.DbUserState;

/**
 * Stores DbUserState rows, written the way TagDao_Impl is.
 */
public final class UserStateDao_Impl extends UserStateDao {
    public final RoomDatabase __db;
    public final EntityInsertionAdapter<DbUserState> __insertionAdapterOfDbUserState;

    public UserStateDao_Impl(RoomDatabase db) {
        this.__db = db;
        this.__insertionAdapterOfDbUserState = new EntityInsertionAdapter<DbUserState>(db) {
            @Override
            public String createQuery() {
                // With OR REPLACE, a row that conflicts on a unique column is replaced instead of
                // failing the insert. Writing key "a" twice therefore leaves one row holding the
                // later value.
                return "INSERT OR REPLACE INTO `DbUserState` (`key`,`value`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DbUserState value) {
                stmt.bindString(1, value.key);
                if (value.value == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.value);
                }
            }
        };
    }

    @Override
    public DbUserState query(String key) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM DbUserState WHERE `key` = ?", 1);
        statement.bindString(1, key);
        __db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(__db, statement, false, null);
        try {
            // No matching row gives null; only the first row is read.
            if (!cursor.moveToFirst()) {
                return null;
            }
            DbUserState state = new DbUserState();
            state.key = cursor.getString(cursor.getColumnIndexOrThrow("key"));
            state.value = cursor.getString(cursor.getColumnIndexOrThrow("value"));
            return state;
        } finally {
            // This runs on every path, including the early null return, so the cursor is always
            // closed and the pooled statement goes back to Room.
            cursor.close();
            statement.release();
        }
    }

    @Override
    public void insert(DbUserState state) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfDbUserState.insert(state);
            // Without this mark, endTransaction rolls the insert back.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }
}
