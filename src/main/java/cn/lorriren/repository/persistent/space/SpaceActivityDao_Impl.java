/*
 * Carries out SpaceActivityDao against Room's SQLite layer. Posts are written with
 * insert-or-replace and removed through one shared delete statement, each in its own transaction.
 * Every list read goes through a private query helper that rebuilds DbSpaceActivity rows, decoding
 * likes with DataConverter.restoreLongList. realGetAll joins posts to comments in memory, and the
 * count streams come from SpaceDao_Impl.count.
 */
package cn.lorriren.repository.persistent.space;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import cn.lorriren.repository.persistent.DataConverter;

import io.reactivex.Flowable;

/**
 * Stores DbSpaceActivity rows, likes as a JSON list through DataConverter. Lists come newest
 * first; realGetAll reads the posts and their comments in one transaction.
 */
public final class SpaceActivityDao_Impl implements SpaceActivityDao {
    public final RoomDatabase __db;
    public final EntityInsertionAdapter<DbSpaceActivity> __insertionAdapterOfDbSpaceActivity;
    /**
     * One compiled DELETE statement, acquired and released around each delete call instead of
     * being compiled every time.
     */
    public final SharedSQLiteStatement __preparedStmtOfDelete;

    /**
     * DataConverter is listed because likes is written and read through it.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.singletonList(DataConverter.class);
    }

    public SpaceActivityDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfDbSpaceActivity = new EntityInsertionAdapter<DbSpaceActivity>(__db) {
            public String createQuery() {
                return "INSERT OR REPLACE INTO `DbSpaceActivity` (`id`,`creatorId`,`createdAt`,`type`,`deleted`,`tagId`,`likes`,`caption`) VALUES (?,?,?,?,?,?,?,?)";
            }

            public void bind(SupportSQLiteStatement stmt, DbSpaceActivity value) {
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getCreatorId());
                stmt.bindLong(3, value.getCreatedAt());
                stmt.bindLong(4, value.getType());
                stmt.bindLong(5, value.getDeleted() ? 1 : 0);
                stmt.bindLong(6, value.getTagId());
                // The likes list is stored as the text DataConverter.saveLongList produces; query
                // decodes the same column with restoreLongList.
                stmt.bindString(7, DataConverter.saveLongList(value.getLikes()));
                stmt.bindString(8, value.getCaption());
            }
        };
        this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
            public String createQuery() {
                return "DELETE FROM DbSpaceActivity WHERE id = ?";
            }
        };
    }

    /**
     * All posts passed are written in one transaction, so a failure leaves none of them.
     */
    public void insertAll(DbSpaceActivity... activities) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfDbSpaceActivity.insert(activities);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    public List<DbSpaceActivity> getAll() {
        return query(RoomSQLiteQuery.acquire("SELECT * FROM DbSpaceActivity ORDER BY createdAt DESC", 0));
    }

    public List<DbRealActivity> realGetAll() {
        // One transaction spans the comment read and the post read, so both see the same state of
        // the tables.
        this.__db.beginTransaction();
        try {
            // Comments are grouped by activityId. Rows with activityIds 7, 7 and 9 give {7:
            // [first, second], 9: [third]}, and each list keeps the order the rows were read in.
            Map<Long, List<DbSpaceComment>> comments = new HashMap<>();
            RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM DbSpaceComment", 0);
            for (DbSpaceComment comment : SpaceCommentDao_Impl.query(this.__db, _statement)) {
                List<DbSpaceComment> list = comments.get(comment.getActivityId());
                if (list == null) {
                    list = new ArrayList<>();
                    comments.put(comment.getActivityId(), list);
                }
                list.add(comment);
            }
            List<DbRealActivity> _result = new ArrayList<>();
            // Posts come from getAll, so the result is newest first. Comments whose activityId
            // matches no post are left out.
            for (DbSpaceActivity activity : getAll()) {
                DbRealActivity _item = new DbRealActivity();
                _item.setDbSpaceActivity(activity);
                List<DbSpaceComment> list = comments.get(activity.getId());
                // A post without comments gets its own empty list, never null.
                _item.setDbSpaceComments(list == null ? new ArrayList<>() : list);
                _result.add(_item);
            }
            // The transaction is marked successful before returning, and the finally block ends it
            // on every path.
            this.__db.setTransactionSuccessful();
            return _result;
        } finally {
            this.__db.endTransaction();
        }
    }

    public DbSpaceActivity get(long activityId) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM DbSpaceActivity WHERE id = ?", 1);
        _statement.bindLong(1, activityId);
        List<DbSpaceActivity> _result = query(_statement);
        // Takes the first row of the result; an id with no row gives null.
        return _result.isEmpty() ? null : _result.get(0);
    }

    public List<DbSpaceActivity> getByAsset(String assetId) {
        // The subquery finds posts that list the asset in DbActivityAsset. A post that lists it
        // twice still appears once, because IN only tests membership.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM DbSpaceActivity WHERE id IN (SELECT activityId FROM DbActivityAsset WHERE assetId = ?) ORDER BY createdAt DESC", 1);
        _statement.bindString(1, assetId);
        return query(_statement);
    }

    public List<DbSpaceActivity> getPage(int offset, int limit) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM DbSpaceActivity ORDER BY createdAt DESC LIMIT ? OFFSET ?", 2);
        // Placeholders follow the SQL, LIMIT then OFFSET, so limit binds first even though offset
        // is the first parameter.
        _statement.bindLong(1, limit);
        _statement.bindLong(2, offset);
        return query(_statement);
    }

    public int getSize() {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM DbSpaceActivity", 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // COUNT(*) yields one row; the 0 fallback covers an empty cursor.
            return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    public Flowable<Integer> activityChange() {
        return SpaceDao_Impl.count(this.__db, RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM DbSpaceActivity", 0), "DbSpaceActivity");
    }

    public Flowable<Integer> activityChange(long activityId) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM DbSpaceActivity WHERE id = ?", 1);
        _statement.bindLong(1, activityId);
        // Passes this statement and the table name to SpaceDao_Impl.count, which builds the
        // stream.
        return SpaceDao_Impl.count(this.__db, _statement, "DbSpaceActivity");
    }

    public void delete(long activityId) {
        this.__db.assertNotSuspendingTransaction();
        // The shared statement is acquired before the transaction and bound per call. Deleting an
        // absent id changes no rows.
        SupportSQLiteStatement _stmt = this.__preparedStmtOfDelete.acquire();
        _stmt.bindLong(1, activityId);
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            // The statement is released after endTransaction in finally, so it is returned even
            // when the delete throws.
            this.__preparedStmtOfDelete.release(_stmt);
        }
    }

    private List<DbSpaceActivity> query(RoomSQLiteQuery _statement) {
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // getCount presizes the result list to the number of rows.
            List<DbSpaceActivity> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                DbSpaceActivity _item = new DbSpaceActivity();
                _item.setId(_cursor.getLong(_cursor.getColumnIndexOrThrow("id")));
                _item.setCreatorId(_cursor.getLong(_cursor.getColumnIndexOrThrow("creatorId")));
                _item.setCreatedAt(_cursor.getLong(_cursor.getColumnIndexOrThrow("createdAt")));
                _item.setType(_cursor.getInt(_cursor.getColumnIndexOrThrow("type")));
                // deleted is stored as an integer, and any non-zero value reads as true.
                _item.setDeleted(_cursor.getInt(_cursor.getColumnIndexOrThrow("deleted")) != 0);
                _item.setTagId(_cursor.getLong(_cursor.getColumnIndexOrThrow("tagId")));
                _item.setLikes(DataConverter.restoreLongList(_cursor.getString(_cursor.getColumnIndexOrThrow("likes"))));
                _item.setCaption(_cursor.getString(_cursor.getColumnIndexOrThrow("caption")));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
