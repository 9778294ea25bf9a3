/*
 * Runs the comment queries against the RoomDatabase it is given. Writes go through three helpers
 * built once in the constructor, each run in a transaction that commits only if the statement
 * finishes, so a failing row rolls back the whole call. Reads turn cursor rows into DbSpaceComment
 * through the shared static query method. The count streams use SpaceDao_Impl.count, which runs
 * the bound count again after each commit that touches DbSpaceComment.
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
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Flowable;

/**
 * Stores DbSpaceComment rows, keyed by id. Each write is its own transaction.
 */
public final class SpaceCommentDao_Impl implements SpaceCommentDao {
    public final RoomDatabase __db;
    /**
     * Compiled INSERT OR REPLACE: a row whose key already exists is removed and written again with
     * the new values.
     */
    public final EntityInsertionAdapter<DbSpaceComment> __insertionAdapterOfDbSpaceComment;
    /**
     * Deletes by the id column only, so the passed entity's other fields are ignored.
     */
    public final EntityDeletionOrUpdateAdapter<DbSpaceComment> __deletionAdapterOfDbSpaceComment;
    /**
     * One compiled DELETE reused by delete(long); acquire and release must pair so the next call
     * can reuse it.
     */
    public final SharedSQLiteStatement __preparedStmtOfDelete;

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    public SpaceCommentDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfDbSpaceComment = new EntityInsertionAdapter<DbSpaceComment>(__db) {
            public String createQuery() {
                return "INSERT OR REPLACE INTO `DbSpaceComment` (`id`,`activityId`,`spaceId`,`creatorId`,`content`,`replyTo`) VALUES (?,?,?,?,?,?)";
            }

            public void bind(SupportSQLiteStatement stmt, DbSpaceComment value) {
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getActivityId());
                stmt.bindLong(3, value.getSpaceId());
                stmt.bindLong(4, value.getCreatorId());
                stmt.bindString(5, value.getContent());
                // replyTo is nullable: a comment that replies to nothing stores SQL NULL, which
                // query reads back as null rather than 0.
                if (value.getReplyTo() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindLong(6, value.getReplyTo());
                }
            }
        };
        this.__deletionAdapterOfDbSpaceComment = new EntityDeletionOrUpdateAdapter<DbSpaceComment>(__db) {
            public String createQuery() {
                return "DELETE FROM `DbSpaceComment` WHERE `id` = ?";
            }

            public void bind(SupportSQLiteStatement stmt, DbSpaceComment value) {
                stmt.bindLong(1, value.getId());
            }
        };
        this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
            public String createQuery() {
                return "DELETE FROM DbSpaceComment WHERE id = ?";
            }
        };
    }

    public void insertAll(DbSpaceComment... comments) {
        // Room's guard against calling this blocking method from inside a suspending transaction.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // All varargs rows go in one transaction: if any bind or insert throws,
            // setTransactionSuccessful is skipped and endTransaction rolls back the rows already
            // written. An empty call writes nothing.
            this.__insertionAdapterOfDbSpaceComment.insert(comments);
            this.__db.setTransactionSuccessful();
        } finally {
            // Ending the outermost transaction is when Room refreshes its invalidation tracker, so
            // the count streams fire once after the commit, not once per row.
            this.__db.endTransaction();
        }
    }

    public List<DbSpaceComment> get(long activityId) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM DbSpaceComment WHERE activityId = ?", 1);
        _statement.bindLong(1, activityId);
        return query(this.__db, _statement);
    }

    public Flowable<Integer> commentChange(long activityId) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM DbSpaceComment WHERE activityId = ?", 1);
        _statement.bindLong(1, activityId);
        // Ownership of _statement passes to count, which keeps it bound for every rerun and
        // releases it only when its callable is collected.
        return SpaceDao_Impl.count(this.__db, _statement, "DbSpaceComment");
    }

    public Flowable<Integer> commentChange() {
        return SpaceDao_Impl.count(this.__db, RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM DbSpaceComment", 0), "DbSpaceComment");
    }

    public void delete(long commentId) {
        this.__db.assertNotSuspendingTransaction();
        // Bound before the transaction starts; finally releases it even when the delete throws. An
        // id with no row deletes nothing and raises no error.
        SupportSQLiteStatement _stmt = this.__preparedStmtOfDelete.acquire();
        _stmt.bindLong(1, commentId);
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDelete.release(_stmt);
        }
    }

    public void delete(DbSpaceComment... comments) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // handleMultiple binds and runs the id DELETE once per comment inside this one
            // transaction, so either all listed ids are gone or none are.
            this.__deletionAdapterOfDbSpaceComment.handleMultiple(comments);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /** Reads the comment rows of a query; SpaceActivityDao_Impl reads a post's comments with it. */
    static List<DbSpaceComment> query(RoomDatabase db, RoomSQLiteQuery _statement) {
        Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
            List<DbSpaceComment> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                DbSpaceComment _item = new DbSpaceComment();
                // getColumnIndexOrThrow throws if a column is missing from the result, so query
                // suits only statements that select every DbSpaceComment column, such as SELECT *.
                _item.setId(_cursor.getLong(_cursor.getColumnIndexOrThrow("id")));
                _item.setActivityId(_cursor.getLong(_cursor.getColumnIndexOrThrow("activityId")));
                _item.setSpaceId(_cursor.getLong(_cursor.getColumnIndexOrThrow("spaceId")));
                _item.setCreatorId(_cursor.getLong(_cursor.getColumnIndexOrThrow("creatorId")));
                _item.setContent(_cursor.getString(_cursor.getColumnIndexOrThrow("content")));
                int _replyTo = _cursor.getColumnIndexOrThrow("replyTo");
                // isNull must come first because getLong on NULL returns 0, which would turn a
                // top-level comment into a reply to id 0.
                _item.setReplyTo(_cursor.isNull(_replyTo) ? null : _cursor.getLong(_replyTo));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            // Returns the statement to Room's pool, so the caller must not use it after this
            // returns.
            _statement.release();
        }
    }
}
