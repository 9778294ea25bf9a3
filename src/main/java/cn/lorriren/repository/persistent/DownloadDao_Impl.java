/*
 * Implements DownloadDao over a RoomDatabase, funnelling every write through execute and every
 * read through query. A SQL text may hold one %s, which is swapped for one ? per list element. The
 * list values bind first and any trailing values after them. Each execute call is its own
 * transaction, so itemInsert and itemUpdate commit item by item. itemGetOb emits the row count
 * again whenever Room sees DbDownloadItem change.
 */
package cn.lorriren.repository.persistent;

import android.database.Cursor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.room.RoomDatabase;
import androidx.room.RxRoom;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Flowable;

/**
 * Stores DbDownloadItem rows keyed by requestId; every value goes in as a bound parameter, a list
 * as one placeholder an element.
 */
public final class DownloadDao_Impl implements DownloadDao {
    public final RoomDatabase __db;

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    public DownloadDao_Impl(RoomDatabase __db) {
        this.__db = __db;
    }

    public void itemInsert(List<DbDownloadItem> items) {
        for (DbDownloadItem item : items) {
            // Each item gets its own statement and transaction, so a failure midway leaves the
            // earlier items written. A stored requestId has its row replaced.
            execute("INSERT OR REPLACE INTO `DbDownloadItem` (`assetId`,`downloadId`,`requestId`,`sourcePath`,`state`,`errCode`,`errMsg`) VALUES (?,?,?,?,?,?,?)",
                    Collections.emptyList(), item.assetId, item.downloadId, item.requestId, item.sourcePath, item.state, item.errCode, item.errMsg);
        }
    }

    public void itemUpdate(List<DbDownloadItem> items) {
        for (DbDownloadItem item : items) {
            // requestId binds last because its ? comes last in the text. A request that is not
            // stored changes nothing.
            execute("UPDATE DbDownloadItem SET assetId = ?, downloadId = ?, sourcePath = ?, state = ?, errCode = ?, errMsg = ? WHERE requestId = ?",
                    Collections.emptyList(), item.assetId, item.downloadId, item.sourcePath, item.state, item.errCode, item.errMsg, item.requestId);
        }
    }

    public void itemDelete(List<Long> localId) {
        // An empty list gives IN (), which SQLite accepts and which matches no row.
        execute("DELETE FROM DbDownloadItem WHERE requestId IN (%s)", localId);
    }

    public void itemDeleteById(List<Long> localId, int status) {
        // Binds the ids first, then status. For example, ids [7, 9] with status 2 give requestId
        // IN (?,?) AND state = ?, bound to 7, 9, 2.
        execute("DELETE FROM DbDownloadItem WHERE requestId IN (%s) AND state = ?", localId, status);
    }

    public void itemDeleteByAsset(List<String> assetIds, int status) {
        execute("DELETE FROM DbDownloadItem WHERE assetId IN (%s) AND state = ?", assetIds, status);
    }

    public void itemDeleteByAssetsId(List<String> assetIds) {
        execute("DELETE FROM DbDownloadItem WHERE assetId IN (%s)", assetIds);
    }

    public List<DbDownloadItem> getItems(List<Long> localId) {
        return query("SELECT * FROM DbDownloadItem WHERE requestId IN (%s)", localId);
    }

    public List<DbDownloadItem> getItemsByAssetIds(List<String> assetIds) {
        return query("SELECT * FROM DbDownloadItem WHERE assetId IN (%s)", assetIds);
    }

    public void itemUpdateState(List<Long> localIds, int status) {
        List<Object> args = new ArrayList<>();
        args.add(status);
        args.addAll(localIds);
        // Here the state ? comes before the list, so the placeholders are built in place and
        // status goes first in args. The text has no %s, so execute binds args as they are.
        execute("UPDATE DbDownloadItem SET state = ? WHERE requestId IN (" + placeholders(localIds.size()) + ")", args);
    }

    public List<DbDownloadItem> getItems() {
        // An empty list with no trailing values leaves the text unchanged and binds nothing.
        return query("SELECT * FROM DbDownloadItem", Collections.emptyList());
    }

    public List<DbDownloadItem> itemQuery(int status) {
        return query("SELECT * FROM DbDownloadItem WHERE state = ?", Collections.emptyList(), status);
    }

    public List<DbDownloadItem> itemQueryByLimit(int limit, int offset) {
        // Without ORDER BY, which rows fall on each page is left to SQLite. limit and offset bind
        // in that order.
        return query("SELECT * FROM DbDownloadItem LIMIT ? OFFSET ?", Collections.emptyList(), limit, offset);
    }

    public DbDownloadItem getItemByAssetId(String assetId) {
        // When several requests share the asset, only one is returned; null when there is none.
        List<DbDownloadItem> items = query("SELECT * FROM DbDownloadItem WHERE assetId = ? LIMIT 1", Collections.emptyList(), assetId);
        return items.isEmpty() ? null : items.get(0);
    }

    public Flowable<Integer> itemGetOb() {
        // Counts once on subscription and again after each invalidation of DbDownloadItem. The
        // cursor is closed even if reading throws.
        return RxRoom.createFlowable(__db, false, new String[]{"DbDownloadItem"}, () -> {
            Cursor cursor = __db.query("SELECT COUNT(*) FROM DbDownloadItem", null);
            try {
                return cursor.moveToFirst() ? cursor.getInt(0) : 0;
            } finally {
                cursor.close();
            }
        });
    }

    private static String placeholders(int count) {
        // Puts "?" first, then turns count-1 NUL chars into count-1 copies of ",?". For example, 3
        // gives "?,?,?", 1 gives "?" and 0 gives "".
        return count == 0 ? "" : "?" + new String(new char[count - 1]).replace("\0", ",?");
    }

    /** The list's values fill the %s placeholders, then the other values the ones after it. */
    private static Object[] arguments(List<?> list, Object... tail) {
        // Copies the list, so the caller's list is not changed.
        List<Object> args = new ArrayList<>(list);
        Collections.addAll(args, tail);
        return args.toArray();
    }

    private void execute(String sql, List<?> list, Object... tail) {
        __db.assertNotSuspendingTransaction();
        // Compiled after the %s swap so the number of ? matches the values bound next. Each value
        // binds by its Java type.
        SupportSQLiteStatement stmt = __db.compileStatement(sql.replace("%s", placeholders(list.size())));
        SimpleSQLiteQuery.bind(stmt, arguments(list, tail));
        __db.beginTransaction();
        try {
            // Also runs the INSERT statements; the change count it returns is dropped.
            stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            try {
                // Closes after the transaction ends, whether it committed or rolled back. An
                // IOException from close is ignored.
                stmt.close();
            } catch (IOException ignored) {
            }
        }
    }

    private List<DbDownloadItem> query(String sql, List<?> list, Object... tail) {
        // Reads run outside any transaction, with the same %s expansion and binding order as
        // execute.
        Cursor cursor = __db.query(new SimpleSQLiteQuery(sql.replace("%s", placeholders(list.size())), arguments(list, tail)));
        try {
            // Sized by getCount; a query with no rows returns an empty list.
            List<DbDownloadItem> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                DbDownloadItem row = new DbDownloadItem();
                row.assetId = cursor.getString(cursor.getColumnIndexOrThrow("assetId"));
                row.downloadId = cursor.getLong(cursor.getColumnIndexOrThrow("downloadId"));
                row.requestId = cursor.getLong(cursor.getColumnIndexOrThrow("requestId"));
                row.sourcePath = cursor.getString(cursor.getColumnIndexOrThrow("sourcePath"));
                row.state = cursor.getInt(cursor.getColumnIndexOrThrow("state"));
                row.errCode = cursor.getInt(cursor.getColumnIndexOrThrow("errCode"));
                row.errMsg = cursor.getString(cursor.getColumnIndexOrThrow("errMsg"));
                result.add(row);
            }
            return result;
        } finally {
            cursor.close();
        }
    }
}
