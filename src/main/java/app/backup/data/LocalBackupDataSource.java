/*
 * Keeps backup tasks and their items in the Room database through raw SQL. Reads run db.query and
 * map cursor columns by position into BackupTask or DownloadTask. Each write method runs its
 * statements inside write(), one transaction per call. DbBackupTaskItem links task ids to asset
 * ids, so tasks and items are removed separately. The two observe methods are RxRoom flowables on
 * DbBackupItem, which run their query again after a committed change to that table.
 */
package app.backup.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.room.RxRoom;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.backup.BackupTask;
import app.backup.DownloadTask;
import app.backup.api.TaskRepository;
import app.error.ClientException;
import cn.lorriren.repository.persistent.SpaceDatabase;
import io.reactivex.Flowable;

/**
 * The stored backup tasks of one space: the tasks (DbBackupTask), the assets each task holds
 * (DbBackupTaskItem) and one item an asset with its upload state (DbBackupItem). Items are keyed
 * by asset id; lists of ids go to SQLite in slices of 900, below its limit of bound parameters.
 */
public class LocalBackupDataSource implements TaskRepository {
    /**
     * items() reads these columns by index (0 assetId to 4 errMsg), and tasks() reads TASK_COLUMNS
     * the same way in BackupTask's constructor order, so change a list and its reader together.
     */
    private static final String ITEM_COLUMNS = "SELECT assetId, resourcePath, state, errorCode, errMsg FROM DbBackupItem";
    private static final String TASK_COLUMNS = "SELECT taskId, type, state, reason, event FROM DbBackupTask";

    public final SpaceDatabase db;

    public LocalBackupDataSource(SpaceDatabase db) {
        this.db = db;
    }

    /**
     * Statements run through this handle inside write() join the transaction that
     * db.beginTransaction opened.
     */
    private SupportSQLiteDatabase sql() {
        return db.getOpenHelper().getWritableDatabase();
    }

    /** Writes through the database's own transaction, so the invalidation tracker sees the change. */
    private void write(Runnable writes) {
        db.beginTransaction();
        try {
            writes.run();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Builds count comma-separated markers: for 3, the two '\0' chars of new char[2] each become
     * ",?", giving "?,?,?". Callers pass only non-empty slices, because chunks() yields none for
     * an empty list.
     */
    private static String placeholders(int count) {
        return count == 0 ? "" : "?" + new String(new char[count - 1]).replace("\0", ",?");
    }

    /**
     * Slices are subList views of the caller's list, so that list must not change while they are
     * in use; 2000 ids give 0–900, 900–1800 and 1800–2000.
     */
    private static List<List<String>> chunks(List<String> ids) {
        List<List<String>> chunks = new ArrayList<>();
        for (int start = 0; start < ids.size(); start += 900) {
            chunks.add(ids.subList(start, Math.min(start + 900, ids.size())));
        }
        return chunks;
    }

    /**
     * taskId is left out, so updateTask never rewrites the key; insertTask adds it only when it is
     * set.
     */
    private static ContentValues taskValues(BackupTask task) {
        ContentValues values = new ContentValues();
        values.put("type", task.type);
        values.put("state", task.state);
        values.put("reason", task.reason);
        values.put("event", task.event);
        return values;
    }

    /**
     * DownloadTask.taskId holds the asset id, which is the column updateItems matches on.
     */
    private static ContentValues itemValues(DownloadTask item) {
        ContentValues values = new ContentValues();
        values.put("assetId", item.taskId);
        values.put("resourcePath", item.path);
        values.put("state", item.state);
        values.put("errorCode", item.getErrorCode());
        values.put("errMsg", item.getErrorMessage());
        return values;
    }

    private List<BackupTask> tasks(String query, Object... args) {
        List<BackupTask> tasks = new ArrayList<>();
        try (Cursor c = db.query(query, args)) {
            while (c.moveToNext()) {
                tasks.add(new BackupTask(c.getLong(0), c.getInt(1), c.getInt(2), c.getInt(3), c.getInt(4)));
            }
        }
        return tasks;
    }

    private List<DownloadTask> items(String query, Object... args) {
        List<DownloadTask> items = new ArrayList<>();
        try (Cursor c = db.query(query, args)) {
            while (c.moveToNext()) {
                DownloadTask item = new DownloadTask(c.getString(0), c.getString(1));
                item.state = c.getInt(2);
                // A stored code of 0 is no error.
                if (c.getInt(3) != 0) {
                    // errMsg serves as both the message and the readable text of the rebuilt
                    // exception.
                    item.errorInfo = new ClientException(c.getInt(3), c.getString(4), c.getString(4));
                }
                items.add(item);
            }
        }
        return items;
    }

    /** A task without an id (0) gets the next free one, written back to it. */
    @Override
    public void insertTask(BackupTask task) {
        write(() -> {
            ContentValues values = taskValues(task);
            if (task.taskId != 0) {
                values.put("taskId", task.taskId);
            }
            // The returned row id, or -1 if the insert failed, becomes the task's id. With
            // CONFLICT_REPLACE, a stored row that clashes on a unique key gives way to this one.
            task.taskId = sql().insert("DbBackupTask", SQLiteDatabase.CONFLICT_REPLACE, values);
        });
    }

    @Override
    public List<BackupTask> getTasks() {
        return tasks(TASK_COLUMNS);
    }

    @Override
    public BackupTask getTask(long taskId) {
        List<BackupTask> tasks = tasks(TASK_COLUMNS + " WHERE taskId = ?", taskId);
        return tasks.isEmpty() ? null : tasks.get(0);
    }

    @Override
    public void updateTask(BackupTask task) {
        // A task with no stored row updates nothing and raises no error.
        write(() -> sql().update("DbBackupTask", SQLiteDatabase.CONFLICT_REPLACE, taskValues(task), "taskId = ?", new Object[]{task.taskId}));
    }

    @Override
    public void insertTaskItems(long taskId, List<DownloadTask> lists) {
        write(() -> {
            for (DownloadTask item : lists) {
                ContentValues values = new ContentValues();
                values.put("taskId", taskId);
                values.put("assetId", item.taskId);
                // All links go in within one transaction; a link that clashes with a stored one on
                // a unique key replaces it.
                sql().insert("DbBackupTaskItem", SQLiteDatabase.CONFLICT_REPLACE, values);
            }
        });
    }

    @Override
    public List<String> selectNoTaskAssets() {
        List<String> assetIds = new ArrayList<>();
        // Finds the items that no task links, such as those deleteTask leaves behind.
        try (Cursor c = db.query("SELECT assetId FROM DbBackupItem WHERE assetId NOT IN (SELECT assetId FROM DbBackupTaskItem)", null)) {
            while (c.moveToNext()) {
                assetIds.add(c.getString(0));
            }
        }
        return assetIds;
    }

    @Override
    public void clearAll() {
        // Links, then tasks, then items are emptied in one transaction, so an observer sees a
        // single change.
        write(() -> {
            sql().execSQL("DELETE FROM DbBackupTaskItem");
            sql().execSQL("DELETE FROM DbBackupTask");
            sql().execSQL("DELETE FROM DbBackupItem");
        });
    }

    @Override
    public Long findTaskId(String path) {
        // path is matched against assetId. With LIMIT 1 and no ORDER BY, the database decides
        // which linked task comes back; no link gives null.
        try (Cursor c = db.query("SELECT taskId FROM DbBackupTaskItem WHERE assetId = ? LIMIT 1", new Object[]{path})) {
            return c.moveToFirst() ? c.getLong(0) : null;
        }
    }

    /** The task leaves with its links to assets; its items stay until selectNoTaskAssets finds them. */
    @Override
    public void deleteTask(long taskId) {
        write(() -> {
            sql().delete("DbBackupTaskItem", "taskId = ?", new Object[]{taskId});
            sql().delete("DbBackupTask", "taskId = ?", new Object[]{taskId});
        });
    }

    /** An asset added again starts over as the new item. */
    @Override
    public void insertItems(List<DownloadTask> items) {
        write(() -> {
            for (DownloadTask item : items) {
                sql().insert("DbBackupItem", SQLiteDatabase.CONFLICT_REPLACE, itemValues(item));
            }
        });
    }

    @Override
    public void updateItem(DownloadTask item) {
        updateItems(Collections.singletonList(item));
    }

    @Override
    public void updateItems(List<DownloadTask> items) {
        write(() -> {
            for (DownloadTask item : items) {
                // Rows are matched by asset id; an item with no stored row is skipped without
                // error.
                sql().update("DbBackupItem", SQLiteDatabase.CONFLICT_REPLACE, itemValues(item), "assetId = ?", new Object[]{item.taskId});
            }
        });
    }

    @Override
    public List<DownloadTask> getItems(List<String> path) {
        List<DownloadTask> items = new ArrayList<>();
        for (List<String> chunk : chunks(path)) {
            // Slices are appended in order, but within a slice the rows come in the database's
            // order, and ids without a row are simply missing.
            items.addAll(items(ITEM_COLUMNS + " WHERE assetId IN (" + placeholders(chunk.size()) + ")", chunk.toArray()));
        }
        return items;
    }

    @Override
    public List<DownloadTask> getItemsByRange(int limit, int offset) {
        return items(ITEM_COLUMNS + " LIMIT ? OFFSET ?", limit, offset);
    }

    @Override
    public List<DownloadTask> getItemsByState(int state, int limit) {
        return items(ITEM_COLUMNS + " WHERE state = ? LIMIT ?", state, limit);
    }

    @Override
    public int countItems(int state) {
        try (Cursor c = db.query("SELECT COUNT(*) FROM DbBackupItem WHERE state = ?", new Object[]{state})) {
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    @Override
    public void deleteItems(List<String> paths) {
        write(() -> {
            for (List<String> chunk : chunks(paths)) {
                // A failing slice throws out of write() before setTransactionSuccessful, so the
                // slices already deleted roll back with it.
                sql().delete("DbBackupItem", "assetId IN (" + placeholders(chunk.size()) + ")", chunk.toArray());
            }
        });
    }

    @Override
    public void updateItemsState(List<String> paths, int state) {
        write(() -> {
            for (List<String> chunk : chunks(paths)) {
                List<Object> args = new ArrayList<>();
                // The state fills the first marker and the slice's ids follow, so 900 ids bind 901
                // arguments.
                args.add(state);
                args.addAll(chunk);
                sql().execSQL("UPDATE DbBackupItem SET state = ? WHERE assetId IN (" + placeholders(chunk.size()) + ")", args.toArray());
            }
        });
    }

    @Override
    public List<DownloadTask> getTaskItems(long taskId) {
        // Returns only items linked to this task; an item whose link was removed is not returned.
        return items(ITEM_COLUMNS + " WHERE assetId IN (SELECT assetId FROM DbBackupTaskItem WHERE taskId = ?)", taskId);
    }

    @Override
    public Flowable<List<DownloadTask>> observeAllItems() {
        // Room runs the query again and emits a new list each time DbBackupItem is invalidated;
        // false runs the query outside a transaction.
        return RxRoom.createFlowable(db, false, new String[]{"DbBackupItem"}, () -> items(ITEM_COLUMNS));
    }

    @Override
    public Flowable<List<DownloadTask>> observeItemsByState(int state) {
        // The state is captured in the lambda, so every re-query filters by the same value.
        return RxRoom.createFlowable(db, false, new String[]{"DbBackupItem"}, () -> items(ITEM_COLUMNS + " WHERE state = ?", state));
    }
}
