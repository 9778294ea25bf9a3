/*
 * Reads and writes the DbPeopleMark table with plain SQL on Room's writable database rather than
 * through compiled Room queries. getAll() maps each row by column position, upsert() writes a list
 * in one transaction, and delete() removes one id.
 */
package cn.lorriren.repository.persistent;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Stores DbPeopleMark rows keyed by id, the centers and cluster ids as JSON lists. Putting a mark
 * id again replaces its row.
 */
public final class PeopleMarkDao_Impl implements PeopleMarkDao {
    public final RoomDatabase __db;

    public PeopleMarkDao_Impl(RoomDatabase __db) {
        this.__db = __db;
    }

    @Override
    public List<DbPeopleMark> getAll() {
        List<DbPeopleMark> marks = new ArrayList<>();
        // Positions 0 to 6 follow this SELECT list, so reordering it means changing the getters
        // below; try-with-resources closes the cursor even when mapping throws.
        try (Cursor c = __db.getOpenHelper().getWritableDatabase()
                .query("SELECT id, name, coverImage, relation, status, centers, clusters FROM DbPeopleMark")) {
            while (c.moveToNext()) {
                DbPeopleMark mark = new DbPeopleMark();
                mark.id = c.getLong(0);
                mark.name = c.getString(1);
                mark.coverImage = c.getString(2);
                mark.relation = c.getString(3);
                mark.status = c.getInt(4);
                // A NULL column stays null rather than becoming an empty list;
                // PeopleMarkRepositoryImpl does that replacement.
                mark.centers = c.isNull(5) ? null : DataConverter.restoreClusterCenterList(c.getString(5));
                mark.clusters = c.isNull(6) ? null : DataConverter.restoreLongList(c.getString(6));
                marks.add(mark);
            }
        }
        return marks;
    }

    @Override
    public void upsert(List<DbPeopleMark> marks) {
        SupportSQLiteDatabase sql = __db.getOpenHelper().getWritableDatabase();
        // One transaction covers the whole list: a failed insert leaves setTransactionSuccessful
        // uncalled, so endTransaction rolls all of it back, and an empty list commits nothing.
        sql.beginTransaction();
        try {
            for (DbPeopleMark mark : marks) {
                ContentValues values = new ContentValues();
                values.put("id", mark.id);
                values.put("name", mark.name);
                values.put("coverImage", mark.coverImage);
                values.put("relation", mark.relation);
                values.put("status", mark.status);
                values.put("centers", mark.centers == null ? null : DataConverter.saveClusterCenterList(mark.centers));
                values.put("clusters", mark.clusters == null ? null : DataConverter.saveLongList(mark.clusters));
                // CONFLICT_REPLACE removes any row with the same id before inserting, so when one
                // list repeats an id, the last mark wins.
                sql.insert("DbPeopleMark", SQLiteDatabase.CONFLICT_REPLACE, values);
            }
            sql.setTransactionSuccessful();
        } finally {
            sql.endTransaction();
        }
    }

    @Override
    public void delete(long id) {
        // Deleting an id with no row changes nothing.
        __db.getOpenHelper().getWritableDatabase().delete("DbPeopleMark", "id = ?", new Object[]{id});
    }
}
