/*
 * Stores per-space download and backup progress for Room in two tables. Each table has an
 * insert-or-replace adapter, a pooled delete-by-space statement and a reader that maps every row
 * to an object. Each change stream runs a COUNT(*) query through RxRoom and runs it again whenever
 * Room reports a write to its table. The stream carries only the count, so the rows themselves
 * come from getDownloadStates or getBackupStates. Each write is wrapped in its own transaction.
 */
package cn.lorriren.repository.persistent;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.Flowable;

/**
 * GlobalStateDao over DbGlobalDownloadState and DbGlobalBackupState, one row per space. The
 * change streams give the table's row count each time the table changes.
 */
public final class GlobalStateDao_Impl implements GlobalStateDao {
    private final RoomDatabase __db;
    /**
     * Field names differ from column names: remainCount goes to remain and errCount goes to error,
     * and the readers map them back the same way.
     */
    private final EntityInsertionAdapter<DbGlobalDownloadState> __insertionAdapterOfDownload;
    /**
     * Binds the same columns as the download adapter plus holdReason and errStatus, with errStatus
     * stored in the errorStatus column.
     */
    private final EntityInsertionAdapter<DbGlobalBackupState> __insertionAdapterOfBackup;
    /**
     * SharedSQLiteStatement keeps one compiled statement for reuse. acquire hands it out and a
     * release must follow, which delete does in its finally block.
     */
    private final SharedSQLiteStatement __deleteDownload;
    private final SharedSQLiteStatement __deleteBackup;

    public GlobalStateDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfDownload = new EntityInsertionAdapter<DbGlobalDownloadState>(__db) {
            @Override
            public String createQuery() {
                // INSERT OR REPLACE removes any row that clashes on a key before inserting, so a
                // second write for the same key overwrites the first instead of failing.
                return "INSERT OR REPLACE INTO `DbGlobalDownloadState` (`spaceId`,`remain`,`error`,`state`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DbGlobalDownloadState value) {
                stmt.bindLong(1, value.spaceId);
                stmt.bindLong(2, value.remainCount);
                stmt.bindLong(3, value.errCount);
                stmt.bindLong(4, value.state);
            }
        };
        this.__insertionAdapterOfBackup = new EntityInsertionAdapter<DbGlobalBackupState>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `DbGlobalBackupState` (`spaceId`,`remain`,`error`,`state`,`holdReason`,`errorStatus`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DbGlobalBackupState value) {
                stmt.bindLong(1, value.spaceId);
                stmt.bindLong(2, value.remainCount);
                stmt.bindLong(3, value.errCount);
                stmt.bindLong(4, value.state);
                stmt.bindLong(5, value.holdReason);
                stmt.bindLong(6, value.errStatus);
            }
        };
        this.__deleteDownload = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM DbGlobalDownloadState WHERE spaceId = ?";
            }
        };
        this.__deleteBackup = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM DbGlobalBackupState WHERE spaceId = ?";
            }
        };
    }

    @Override
    public void insertDownloadState(DbGlobalDownloadState state) {
        // Room checks that this blocking call is not made inside a suspending transaction.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // A throw here skips setTransactionSuccessful, so endTransaction rolls the insert
            // back.
            __insertionAdapterOfDownload.insert(state);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insertBackupState(DbGlobalBackupState state) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfBackup.insert(state);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteDownloadStateBySpaceId(long spaceId) {
        delete(__deleteDownload, spaceId);
    }

    @Override
    public void deleteBackupStateBySpaceId(long spaceId) {
        delete(__deleteBackup, spaceId);
    }

    /**
     * Serves both delete methods. It binds spaceId as parameter 1 of the pooled statement, runs it
     * in a transaction, and releases the statement even when the delete throws. Deleting a space
     * that has no row changes nothing.
     */
    private void delete(SharedSQLiteStatement statement, long spaceId) {
        __db.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = statement.acquire();
        stmt.bindLong(1, spaceId);
        __db.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            statement.release(stmt);
        }
    }

    @Override
    public List<DbGlobalDownloadState> getDownloadStates() {
        __db.assertNotSuspendingTransaction();
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM DbGlobalDownloadState", 0);
        Cursor cursor = DBUtil.query(__db, statement, false, null);
        try {
            int spaceId = CursorUtil.getColumnIndexOrThrow(cursor, "spaceId");
            int remain = CursorUtil.getColumnIndexOrThrow(cursor, "remain");
            int error = CursorUtil.getColumnIndexOrThrow(cursor, "error");
            int state = CursorUtil.getColumnIndexOrThrow(cursor, "state");
            // Columns are looked up by name once, and the list is presized to the row count.
            List<DbGlobalDownloadState> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                DbGlobalDownloadState item = new DbGlobalDownloadState();
                item.spaceId = cursor.getLong(spaceId);
                item.remainCount = cursor.getInt(remain);
                item.errCount = cursor.getInt(error);
                item.state = cursor.getInt(state);
                result.add(item);
            }
            return result;
        } finally {
            // The cursor is closed and the query released in finally, so both happen even if
            // reading a row throws.
            cursor.close();
            statement.release();
        }
    }

    @Override
    public List<DbGlobalBackupState> getBackupStates() {
        __db.assertNotSuspendingTransaction();
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM DbGlobalBackupState", 0);
        Cursor cursor = DBUtil.query(__db, statement, false, null);
        try {
            int spaceId = CursorUtil.getColumnIndexOrThrow(cursor, "spaceId");
            int remain = CursorUtil.getColumnIndexOrThrow(cursor, "remain");
            int error = CursorUtil.getColumnIndexOrThrow(cursor, "error");
            int state = CursorUtil.getColumnIndexOrThrow(cursor, "state");
            int holdReason = CursorUtil.getColumnIndexOrThrow(cursor, "holdReason");
            int errorStatus = CursorUtil.getColumnIndexOrThrow(cursor, "errorStatus");
            List<DbGlobalBackupState> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                DbGlobalBackupState item = new DbGlobalBackupState();
                item.spaceId = cursor.getLong(spaceId);
                item.remainCount = cursor.getInt(remain);
                item.errCount = cursor.getInt(error);
                item.state = cursor.getInt(state);
                item.holdReason = cursor.getInt(holdReason);
                // errorStatus is read into errStatus, mirroring the backup adapter.
                item.errStatus = cursor.getInt(errorStatus);
                result.add(item);
            }
            return result;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    @Override
    public Flowable<Integer> getDownloadStateChange() {
        return countOf("DbGlobalDownloadState");
    }

    @Override
    public Flowable<Integer> getBackupStateChange() {
        return countOf("DbGlobalBackupState");
    }

    private Flowable<Integer> countOf(String table) {
        // The table is concatenated into the SQL rather than bound, because SQL parameters cannot
        // name a table. The callers pass only the two fixed table names.
        final String sql = "SELECT COUNT(*) FROM " + table;
        // RxRoom runs the callable when the Flowable is subscribed and again each time Room's
        // invalidation tracker flags the named table. The false argument means the query is not
        // run inside a transaction.
        return RxRoom.createFlowable(__db, false, new String[]{table}, () -> {
            RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 0);
            Cursor cursor = DBUtil.query(__db, statement, false, null);
            try {
                // COUNT(*) returns one row even for an empty table and gives 0 then. The
                // moveToFirst check also yields 0 if no row comes back.
                return cursor.moveToFirst() ? cursor.getInt(0) : 0;
            } finally {
                cursor.close();
                statement.release();
            }
        });
    }

    /**
     * No type converter is required, because every column is an int or long bound directly.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
