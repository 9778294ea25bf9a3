/*
 * Runs the ImportedPathDao operations on the DbImportedPath table. Room's adapters handle entity
 * inserts and deletes, and deleting by a list of paths uses a statement built at call time. Each
 * write opens its own transaction on the shared RoomDatabase, and getAll reads every row into a
 * DbImportedPath.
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
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Stores DbImportedPath rows, keyed by filePath. Each write is its own transaction.
 */
public final class ImportedPathDao_Impl implements ImportedPathDao {
    public final RoomDatabase __db;
    public final EntityInsertionAdapter<DbImportedPath> __insertionAdapterOfDbImportedPath;
    public final EntityDeletionOrUpdateAdapter<DbImportedPath> __deletionAdapterOfDbImportedPath;

    /**
     * No converters are needed, because the only column is a string that is bound and read
     * directly.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    public ImportedPathDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfDbImportedPath = new EntityInsertionAdapter<DbImportedPath>(__db) {
            public String createQuery() {
                // With OR REPLACE, inserting a path that clashes with an existing row on a key
                // replaces that row instead of failing.
                return "INSERT OR REPLACE INTO `DbImportedPath` (`filePath`) VALUES (?)";
            }

            public void bind(SupportSQLiteStatement stmt, DbImportedPath value) {
                stmt.bindString(1, value.getFilePath());
            }
        };
        this.__deletionAdapterOfDbImportedPath = new EntityDeletionOrUpdateAdapter<DbImportedPath>(__db) {
            public String createQuery() {
                return "DELETE FROM `DbImportedPath` WHERE `filePath` = ?";
            }

            public void bind(SupportSQLiteStatement stmt, DbImportedPath value) {
                stmt.bindString(1, value.getFilePath());
            }
        };
    }

    public void insert(DbImportedPath path) {
        // Wraps the single path in an array, so one insert goes through the same transaction code
        // as a batch.
        insertAll(new DbImportedPath[]{path});
    }

    public void insertAll(DbImportedPath[] paths) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // Any throw skips setTransactionSuccessful, so the whole array rolls back together.
            this.__insertionAdapterOfDbImportedPath.insert(paths);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    public List<DbImportedPath> getAll() {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM DbImportedPath", 0);
        // Room checks that this blocking call is not made inside a suspending transaction.
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            int _cursorIndexOfFilePath = _cursor.getColumnIndexOrThrow("filePath");
            List<DbImportedPath> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                // Only filePath is read, and the list is presized to the cursor's row count.
                _result.add(new DbImportedPath(_cursor.getString(_cursorIndexOfFilePath)));
            }
            return _result;
        } finally {
            // Runs on every exit, so the cursor is closed and the query goes back to Room's pool.
            _cursor.close();
            _statement.release();
        }
    }

    public void delete(DbImportedPath path) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // Deletes by filePath alone, and a path with no row changes nothing.
            this.__deletionAdapterOfDbImportedPath.handle(path);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    public void delete(List<String> paths) {
        this.__db.assertNotSuspendingTransaction();
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM DbImportedPath WHERE filePath IN (");
        // Adds one placeholder per path, bound from 1 in list order: for [a, b] the SQL is IN
        // (?,?), with a at 1 and b at 2. An empty list gives IN (), which SQLite accepts and which
        // deletes nothing.
        StringUtil.appendPlaceholders(_stringBuilder, paths.size());
        _stringBuilder.append(")");
        SupportSQLiteStatement _stmt = this.__db.compileStatement(_stringBuilder.toString());
        int _argIndex = 1;
        for (String _item : paths) {
            _stmt.bindString(_argIndex++, _item);
        }
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }
}
