/*
 * Room-style data access for pending post tasks. save inserts or replaces by id and delete removes
 * by id, each in its own transaction. get and getByState share one query helper that maps cursor
 * rows to DbPostTask. taskChange hands a row-count statement to SpaceDao_Impl.count.
 */
package cn.lorriren.repository.persistent.space;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Flowable;

/**
 * Stores DbPostTask rows, keyed by id. Each write is its own transaction.
 */
public final class PostTaskDao_Impl implements PostTaskDao {
    public final RoomDatabase __db;
    public final EntityInsertionAdapter<DbPostTask> __insertionAdapterOfDbPostTask;
    public final EntityDeletionOrUpdateAdapter<DbPostTask> __deletionAdapterOfDbPostTask;

    /**
     * Empty: the task columns are plain numbers and strings, with useMobile stored as an integer.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    public PostTaskDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfDbPostTask = new EntityInsertionAdapter<DbPostTask>(__db) {
            public String createQuery() {
                // Ten placeholders in column order. OR REPLACE turns a save with an existing id
                // into an overwrite of that task.
                return "INSERT OR REPLACE INTO `DbPostTask` (`id`,`state`,`fromSpace`,`toSpace`,`totalAssets`,`caption`,`publisherId`,`type`,`createdAt`,`useMobile`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }

            public void bind(SupportSQLiteStatement stmt, DbPostTask value) {
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getState());
                stmt.bindLong(3, value.getFromSpace());
                stmt.bindLong(4, value.getToSpace());
                // totalAssets and caption are non-null Kotlin strings, so they are bound directly;
                // a new task carries empty strings here.
                stmt.bindString(5, value.getTotalAssets());
                stmt.bindString(6, value.getCaption());
                stmt.bindLong(7, value.getPublisherId());
                stmt.bindLong(8, value.getType());
                stmt.bindLong(9, value.getCreatedAt());
                // Booleans are stored as 1 or 0, and query turns any non-zero value back into
                // true.
                stmt.bindLong(10, value.getUseMobile() ? 1 : 0);
            }
        };
        this.__deletionAdapterOfDbPostTask = new EntityDeletionOrUpdateAdapter<DbPostTask>(__db) {
            public String createQuery() {
                // Deletion matches on id alone; the other fields of the passed task are ignored.
                return "DELETE FROM `DbPostTask` WHERE `id` = ?";
            }

            public void bind(SupportSQLiteStatement stmt, DbPostTask value) {
                stmt.bindLong(1, value.getId());
            }
        };
    }

    public void delete(DbPostTask taskEntity) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // A task whose id has no row deletes nothing and raises no error.
            this.__deletionAdapterOfDbPostTask.handle(taskEntity);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    public void save(DbPostTask taskEntity) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfDbPostTask.insert(taskEntity);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    public List<DbPostTask> get() {
        // No WHERE or ORDER BY: every task comes back, in the order SQLite returns them.
        return query(RoomSQLiteQuery.acquire("select * from DbPostTask", 0));
    }

    public List<DbPostTask> getByState(int type) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from DbPostTask where state=?", 1);
        // The argument is compared with the state column, so getByState(2) returns every task
        // whose state is 2.
        _statement.bindLong(1, type);
        return query(_statement);
    }

    public Flowable<Integer> taskChange() {
        // SpaceDao_Impl.count builds the count stream from this statement and the DbPostTask table
        // name.
        return SpaceDao_Impl.count(this.__db, RoomSQLiteQuery.acquire("SELECT COUNT(*) as count from DbPostTask", 0), "DbPostTask");
    }

    private List<DbPostTask> query(RoomSQLiteQuery _statement) {
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            List<DbPostTask> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                DbPostTask _item = new DbPostTask();
                _item.setId(_cursor.getLong(_cursor.getColumnIndexOrThrow("id")));
                _item.setState(_cursor.getInt(_cursor.getColumnIndexOrThrow("state")));
                _item.setFromSpace(_cursor.getLong(_cursor.getColumnIndexOrThrow("fromSpace")));
                _item.setToSpace(_cursor.getLong(_cursor.getColumnIndexOrThrow("toSpace")));
                _item.setTotalAssets(_cursor.getString(_cursor.getColumnIndexOrThrow("totalAssets")));
                _item.setCaption(_cursor.getString(_cursor.getColumnIndexOrThrow("caption")));
                _item.setPublisherId(_cursor.getLong(_cursor.getColumnIndexOrThrow("publisherId")));
                _item.setType(_cursor.getInt(_cursor.getColumnIndexOrThrow("type")));
                _item.setCreatedAt(_cursor.getLong(_cursor.getColumnIndexOrThrow("createdAt")));
                _item.setUseMobile(_cursor.getInt(_cursor.getColumnIndexOrThrow("useMobile")) != 0);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing and release sit in finally, so a failed read still returns the pooled
            // statement.
            _cursor.close();
            _statement.release();
        }
    }
}
