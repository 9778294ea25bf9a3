/*
 * Maps DbFileAssetMap rows for Room. Room adapters hold the insert and delete-by-path statements,
 * while the path-list methods build their IN clause with one placeholder per path at call time.
 * All reads go through query, which turns the cursor into DbFileAssetMap objects and then closes
 * the cursor and releases the pooled query. Each write runs its statement inside a transaction on
 * the shared RoomDatabase.
 */
package cn.lorriren.repository.persistent;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** FileAssetDao over DbFileAssetMap; each write is its own transaction. */
public final class FileAssetDao_Impl implements FileAssetDao {
    private final RoomDatabase __db;
    /**
     * Writes all eight columns with INSERT OR REPLACE, so a row that clashes on a key is removed
     * and the new one takes its place.
     */
    private final EntityInsertionAdapter<DbFileAssetMap> __insertionAdapterOfDbFileAssetMap;
    private final EntityDeletionOrUpdateAdapter<DbFileAssetMap> __deletionAdapterOfDbFileAssetMap;

    public FileAssetDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfDbFileAssetMap = new EntityInsertionAdapter<DbFileAssetMap>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `DbFileAssetMap` (`filePath`,`assetUid`,`crc`,`size`,`isExists`,`checkStatusAt`,`importAt`,`mediaStoreId`) VALUES (?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DbFileAssetMap value) {
                stmt.bindString(1, value.getFilePath());
                stmt.bindString(2, value.getAssetUid());
                // crc is nullable: a null crc is stored as SQL NULL, and query reads NULL back as
                // null.
                if (value.getCrc() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindLong(3, value.getCrc());
                }
                stmt.bindLong(4, value.getSize());
                // The flag is stored as 1 or 0, and query turns any nonzero value back into true.
                stmt.bindLong(5, value.getExists() ? 1 : 0);
                stmt.bindLong(6, value.getCheckStatusAt());
                stmt.bindLong(7, value.getImportAt());
                stmt.bindLong(8, value.getMediaStoreId());
            }
        };
        // Matches on filePath alone, so delete(map) removes the row with that path whatever the
        // map's other fields hold.
        this.__deletionAdapterOfDbFileAssetMap = new EntityDeletionOrUpdateAdapter<DbFileAssetMap>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `DbFileAssetMap` WHERE `filePath` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DbFileAssetMap value) {
                stmt.bindString(1, value.getFilePath());
            }
        };
    }

    @Override
    public void insertAll(DbFileAssetMap... maps) {
        // Room checks that this blocking call is not made inside a suspending transaction. Each
        // database method here runs this check before it touches the database.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Each map is bound and executed in turn. If any of them throws,
            // setTransactionSuccessful is skipped and the whole batch rolls back.
            __insertionAdapterOfDbFileAssetMap.insert(maps);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(DbFileAssetMap map) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __deletionAdapterOfDbFileAssetMap.handle(map);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(List<String> paths) {
        __db.assertNotSuspendingTransaction();
        StringBuilder sql = StringUtil.newStringBuilder();
        sql.append("DELETE FROM DbFileAssetMap WHERE filePath IN (");
        // One placeholder per path. An empty list gives IN (), which SQLite treats as matching no
        // row, so nothing is deleted.
        StringUtil.appendPlaceholders(sql, paths.size());
        sql.append(")");
        SupportSQLiteStatement stmt = __db.compileStatement(sql.toString());
        int index = 1;
        for (String path : paths) {
            stmt.bindString(index++, path);
        }
        __db.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void updateExistStatus(List<String> paths, boolean exists) {
        __db.assertNotSuspendingTransaction();
        StringBuilder sql = StringUtil.newStringBuilder();
        sql.append("UPDATE DbFileAssetMap SET isExists = ? WHERE filePath IN (");
        StringUtil.appendPlaceholders(sql, paths.size());
        sql.append(")");
        SupportSQLiteStatement stmt = __db.compileStatement(sql.toString());
        // The flag takes parameter 1, so the paths start at 2: with paths a and b, parameter 1
        // gets the flag, 2 gets a and 3 gets b.
        stmt.bindLong(1, exists ? 1 : 0);
        int index = 2;
        for (String path : paths) {
            stmt.bindString(index++, path);
        }
        __db.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<DbFileAssetMap> getAll() {
        return query(RoomSQLiteQuery.acquire("SELECT * FROM DbFileAssetMap", 0));
    }

    @Override
    public List<DbFileAssetMap> getBatch(String[] paths, int limit) {
        StringBuilder sql = StringUtil.newStringBuilder();
        sql.append("SELECT * FROM DbFileAssetMap WHERE filePath IN (");
        StringUtil.appendPlaceholders(sql, paths.length);
        // The limit is bound after the paths: for three paths, the paths take parameters 1 to 3
        // and the limit takes 4. That is why the query is acquired with paths.length + 1
        // arguments. In SQLite a negative limit means no limit.
        sql.append(") LIMIT ?");
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql.toString(), paths.length + 1);
        int index = 1;
        for (String path : paths) {
            statement.bindString(index++, path);
        }
        statement.bindLong(index, limit);
        return query(statement);
    }

    @Override
    public DbFileAssetMap getByFile(String path) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM DbFileAssetMap WHERE filePath = ? LIMIT 1", 1);
        // A null path binds NULL, and filePath = NULL is never true in SQL, so a null path always
        // gives a null result.
        if (path == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, path);
        }
        List<DbFileAssetMap> rows = query(statement);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /**
     * Looks up each column index once by name before the loop, and a missing column throws. The
     * finally block closes the cursor and returns the statement to Room's pool on every exit,
     * including a throw.
     */
    private List<DbFileAssetMap> query(RoomSQLiteQuery statement) {
        __db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(__db, statement, false, null);
        try {
            int filePath = CursorUtil.getColumnIndexOrThrow(cursor, "filePath");
            int assetUid = CursorUtil.getColumnIndexOrThrow(cursor, "assetUid");
            int crc = CursorUtil.getColumnIndexOrThrow(cursor, "crc");
            int size = CursorUtil.getColumnIndexOrThrow(cursor, "size");
            int exists = CursorUtil.getColumnIndexOrThrow(cursor, "isExists");
            int checkStatusAt = CursorUtil.getColumnIndexOrThrow(cursor, "checkStatusAt");
            int importAt = CursorUtil.getColumnIndexOrThrow(cursor, "importAt");
            int mediaStoreId = CursorUtil.getColumnIndexOrThrow(cursor, "mediaStoreId");
            List<DbFileAssetMap> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // A NULL assetUid becomes the empty string rather than null, while a NULL crc
                // stays null.
                result.add(new DbFileAssetMap(cursor.getString(filePath),
                        cursor.isNull(assetUid) ? "" : cursor.getString(assetUid),
                        cursor.isNull(crc) ? null : cursor.getLong(crc),
                        cursor.getLong(size), cursor.getInt(exists) != 0, cursor.getLong(checkStatusAt),
                        cursor.getLong(importAt), cursor.getLong(mediaStoreId)));
            }
            return result;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    /**
     * No type converters are needed, because every column is bound and read as a plain string,
     * long or int.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
