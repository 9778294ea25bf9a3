/*
 * Room-style data access for shortcuts, keyed by uri. upsert writes a whole row through an
 * insertion adapter, delete removes one uri, get maps every row back, and change streams the row
 * count. The idStrList column holds text made by DataConverter.saveList, which restoreList turns
 * back into a list.
 */
package cn.lorriren.repository.persistent.space;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import cn.lorriren.repository.persistent.DataConverter;
import cn.lorriren.repository.persistent.DbShortcut;
import io.reactivex.Flowable;

/**
 * Stores DbShortcut rows keyed by uri; the id list goes in as JSON text through DataConverter.
 */
public final class ShortcutDao_Impl implements ShortcutDao {
    public final RoomDatabase __db;
    public final EntityInsertionAdapter<DbShortcut> __insertionAdapterOfDbShortcut;

    /**
     * Empty, because the list conversion is called directly in bind and get.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    public ShortcutDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfDbShortcut = new EntityInsertionAdapter<DbShortcut>(__db) {
            public String createQuery() {
                return "INSERT OR REPLACE INTO `DbShortcut` (`uri`,`type`,`name`,`createTime`,`idLong`,`idStrList`,`idStr`) VALUES (?,?,?,?,?,?,?)";
            }

            public void bind(SupportSQLiteStatement stmt, DbShortcut value) {
                // The array order must match the column list above. The bound index is the array
                // position plus one, so uri is 1 and idStr is 7.
                Object[] values = {value.uri, value.type, value.name, value.createTime, value.idLong, DataConverter.saveList(value.idStrList), value.idStr};
                for (int i = 0; i < values.length; i++) {
                    if (values[i] == null) {
                        stmt.bindNull(i + 1);
                    } else if (values[i] instanceof Number) {
                        stmt.bindLong(i + 1, ((Number) values[i]).longValue());
                    } else {
                        stmt.bindString(i + 1, (String) values[i]);
                    }
                }
            }
        };
    }

    public List<DbShortcut> get() {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM DbShortcut", 0);
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            List<DbShortcut> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                DbShortcut row = new DbShortcut();
                row.uri = text(_cursor, "uri");
                row.type = _cursor.getInt(_cursor.getColumnIndexOrThrow("type"));
                row.name = text(_cursor, "name");
                row.createTime = _cursor.getLong(_cursor.getColumnIndexOrThrow("createTime"));
                row.idLong = _cursor.getLong(_cursor.getColumnIndexOrThrow("idLong"));
                String idStrList = text(_cursor, "idStrList");
                // A NULL idStrList reads back as an empty mutable list rather than null.
                row.idStrList = idStrList == null ? new ArrayList<>() : DataConverter.restoreList(idStrList);
                row.idStr = text(_cursor, "idStr");
                _result.add(row);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    public void upsert(DbShortcut shortcut) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // OR REPLACE makes a second upsert with the same uri overwrite the first.
            this.__insertionAdapterOfDbShortcut.insert(shortcut);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    public Flowable<Integer> change() {
        // RxRoom re-runs the count whenever Room reports that the DbShortcut table changed. The
        // false argument means the query is not run inside a transaction.
        return RxRoom.createFlowable(__db, false, new String[]{"DbShortcut"}, () -> {
            Cursor cursor = __db.query("SELECT COUNT(*) FROM DbShortcut", null);
            try {
                // An empty cursor is read as 0.
                return cursor.moveToFirst() ? cursor.getInt(0) : 0;
            } finally {
                cursor.close();
            }
        });
    }

    public void delete(String uri) {
        this.__db.assertNotSuspendingTransaction();
        // A fresh statement is compiled for each call and closed in finally, unlike the shared
        // delete statement that SpaceActivityDao_Impl reuses.
        SupportSQLiteStatement _stmt = this.__db.compileStatement("DELETE FROM DbShortcut WHERE uri = ?");
        _stmt.bindString(1, uri);
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            // Errors from closing are swallowed so they cannot hide an exception from the delete
            // itself.
            try {
                _stmt.close();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Checks isNull first, so a NULL column is returned as null explicitly.
     */
    private static String text(Cursor cursor, String column) {
        int index = cursor.getColumnIndexOrThrow(column);
        return cursor.isNull(index) ? null : cursor.getString(index);
    }
}
