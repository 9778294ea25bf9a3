/*
 * Stores and reads one boolean upload flag per template id in a Room-managed SQLite table. Writes
 * go through an insertion adapter inside a transaction, so a row that conflicts on insert is
 * replaced rather than duplicated. Reads acquire a pooled query, bind the id, and turn the first
 * column of the first row into a boolean.
 */
package cn.lorriren.repository.persistent;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

/**
 * SynoRioStateDao over the table that AppDatabase_Impl and the migrations create,
 * DbSynoRioTemplateUploadState. A template with no row has no consent.
 */
public final class SynoRioStateDao_Impl implements SynoRioStateDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<DbSynoRioTemplateUploadState> __insertionAdapter;

    public SynoRioStateDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapter = new EntityInsertionAdapter<DbSynoRioTemplateUploadState>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `DbSynoRioTemplateUploadState` (`templateId`,`agreeUploading`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DbSynoRioTemplateUploadState value) {
                stmt.bindString(1, value.getTemplateId());
                // SQLite has no boolean type, so true is stored as 1 and false as 0; the read maps
                // any non-zero value back to true.
                stmt.bindLong(2, value.getAgreeUploading() ? 1 : 0);
            }
        };
    }

    @Override
    public void addUploadState(DbSynoRioTemplateUploadState state) {
        // Room rejects this blocking call while a coroutine transaction is open.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapter.insert(state);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public boolean getUploadStateByTemplateId(String templateId) {
        __db.assertNotSuspendingTransaction();
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(
                "SELECT agreeUploading FROM DbSynoRioTemplateUploadState WHERE templateId = ?", 1);
        statement.bindString(1, templateId);
        Cursor cursor = DBUtil.query(__db, statement, false, null);
        try {
            // An empty cursor short-circuits to false; a stored 1 gives true and a stored 0 gives
            // false.
            return cursor.moveToFirst() && cursor.getInt(0) != 0;
        } finally {
            // The finally block closes the cursor and returns the statement to the pool even if
            // the read throws.
            cursor.close();
            statement.release();
        }
    }

    /**
     * No type converters are needed because both columns are a plain string and an integer.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
