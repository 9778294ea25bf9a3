/*
 * Keeps the set of indexed ids in DbSearchIndex through plain SQL on Room's writable database.
 * get() looks one id up, insertAll() adds a batch in one transaction, and deleteAll() clears the
 * table.
 */
package cn.lorriren.repository.persistent;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Stores DbSearchIndex rows keyed by id; inserting an id again keeps one row.
 */
public final class SearchIndexDao_Impl implements SearchIndexDao {
    public final RoomDatabase __db;

    public SearchIndexDao_Impl(RoomDatabase __db) {
        this.__db = __db;
    }

    @Override
    public DbSearchIndex get(String id) {
        try (Cursor c = __db.getOpenHelper().getWritableDatabase()
                .query("SELECT id FROM DbSearchIndex WHERE id = ?", new Object[]{id})) {
            // id is the primary key, so at most one row matches, and no row gives null.
            return c.moveToFirst() ? new DbSearchIndex(c.getString(0)) : null;
        }
    }

    @Override
    public void deleteAll() {
        // A null where clause removes every row.
        __db.getOpenHelper().getWritableDatabase().delete("DbSearchIndex", null, null);
    }

    @Override
    public void insertAll(List<DbSearchIndex> items) {
        SupportSQLiteDatabase sql = __db.getOpenHelper().getWritableDatabase();
        sql.beginTransaction();
        try {
            for (DbSearchIndex item : items) {
                ContentValues values = new ContentValues();
                values.put("id", item.id);
                // CONFLICT_REPLACE turns a repeated id into a replacement by an identical row, so
                // the table never holds it twice.
                sql.insert("DbSearchIndex", SQLiteDatabase.CONFLICT_REPLACE, values);
            }
            sql.setTransactionSuccessful();
        } finally {
            sql.endTransaction();
        }
    }
}
