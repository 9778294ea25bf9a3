/*
 * Runs the space queries against the given RoomDatabase. Inserts use a compiled INSERT OR REPLACE
 * adapter. The two counter updates share the private update helper over their own reusable
 * statements. The bulk delete builds its SQL on each call to match the number of ids. Both reads
 * go through the private query mapper, and the static count helper returns a Flowable that runs
 * again after each commit to the named table; SpaceCommentDao_Impl uses it too.
 */
package cn.lorriren.repository.persistent.space;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Flowable;

/**
 * Stores DbSpace rows. Each write is its own transaction, every read closes its cursor in finally,
 * and the change streams run their count again whenever DbSpace changes.
 */
public final class SpaceDao_Impl implements SpaceDao {
    public final RoomDatabase __db;
    /**
     * Upsert adapter: a row that clashes with a stored key is replaced whole, so every column,
     * including unread and unreadAll, takes the new object's value.
     */
    public final EntityInsertionAdapter<DbSpace> __insertionAdapterOfDbSpace;
    public final SharedSQLiteStatement __preparedStmtOfClearRedDot;
    public final SharedSQLiteStatement __preparedStmtOfMarkRead;

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    public SpaceDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfDbSpace = new EntityInsertionAdapter<DbSpace>(__db) {
            public String createQuery() {
                // 22 columns bound by position, 1 to 22, in the order listed here; this list, the
                // bind below and query must keep the same columns.
                return "INSERT OR REPLACE INTO `DbSpace` (`id`,`ownerId`,`name`,`nickName`,`level`,`type`,`avatarUrl`,`createdAt`,`deleted`,`members`,`assetsSize`,`pin`,`pinAt`,`mute`,`unread`,`unreadAll`,`quota`,`usage`,`updateTime`,`permissionAddActivity`,`joinApplyPermission`,`previewAssets`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            public void bind(SupportSQLiteStatement stmt, DbSpace value) {
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getOwnerId());
                stmt.bindString(3, value.getName());
                stmt.bindString(4, value.getNickName());
                stmt.bindLong(5, value.getLevel());
                stmt.bindLong(6, value.getType());
                // avatarUrl and previewAssets are the only columns bound with a null check; they
                // store NULL explicitly, and query reads them back as null.
                if (value.getAvatarUrl() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getAvatarUrl());
                }
                stmt.bindLong(8, value.getCreatedAt());
                // Booleans are stored as 1 or 0; query turns any non-zero value back into true.
                stmt.bindLong(9, value.getDeleted() ? 1 : 0);
                stmt.bindLong(10, value.getMembers());
                stmt.bindLong(11, value.getAssetsSize());
                stmt.bindLong(12, value.getPin() ? 1 : 0);
                stmt.bindLong(13, value.getPinAt());
                stmt.bindLong(14, value.getMute() ? 1 : 0);
                stmt.bindLong(15, value.getUnread());
                stmt.bindLong(16, value.getUnreadAll());
                stmt.bindLong(17, value.getQuota());
                stmt.bindLong(18, value.getUsage());
                stmt.bindLong(19, value.getUpdateTime());
                stmt.bindLong(20, value.getPermissionAddActivity());
                stmt.bindLong(21, value.getJoinApplyPermission());
                if (value.getPreviewAssets() == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, value.getPreviewAssets());
                }
            }
        };
        this.__preparedStmtOfClearRedDot = new SharedSQLiteStatement(__db) {
            public String createQuery() {
                return "UPDATE DbSpace SET unreadAll = 0 WHERE id = ?";
            }
        };
        this.__preparedStmtOfMarkRead = new SharedSQLiteStatement(__db) {
            public String createQuery() {
                return "UPDATE DbSpace SET unread = 0 WHERE id = ?";
            }
        };
    }

    public void insertAll(DbSpace... spaces) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfDbSpace.insert(spaces);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    public List<DbSpace> getAll() {
        return query(RoomSQLiteQuery.acquire("SELECT * FROM DbSpace", 0));
    }

    public DbSpace get(long spaceId) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM DbSpace WHERE id = ?", 1);
        _statement.bindLong(1, spaceId);
        List<DbSpace> _result = query(_statement);
        // If several rows matched, only the first is returned; no match gives null.
        return _result.isEmpty() ? null : _result.get(0);
    }

    public Flowable<Integer> spaceChange() {
        // Emits the current row count on subscribe and again after each commit that touches
        // DbSpace.
        return count(this.__db, RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM DbSpace", 0), "DbSpace");
    }

    public Flowable<Integer> spaceChange(long spaceId) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM DbSpace WHERE id = ?", 1);
        _statement.bindLong(1, spaceId);
        // The count drops to 0 once delete removes the id; it also runs again after writes to
        // other spaces.
        return count(this.__db, _statement, "DbSpace");
    }

    public void delete(List<Long> spaceIds) {
        this.__db.assertNotSuspendingTransaction();
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM DbSpace WHERE id IN (");
        // One placeholder per id. For example, [3, 7, 9] gives "DELETE FROM DbSpace WHERE id IN
        // (?,?,?)" with 3, 7 and 9 bound to positions 1, 2 and 3. An empty list gives "IN ()",
        // which SQLite accepts and which deletes nothing.
        StringUtil.appendPlaceholders(_stringBuilder, spaceIds.size());
        _stringBuilder.append(")");
        // Compiled afresh on each call because the SQL text changes with the list size, unlike the
        // shared statements of the fixed-shape updates.
        SupportSQLiteStatement _stmt = this.__db.compileStatement(_stringBuilder.toString());
        int _argIndex = 1;
        for (Long _item : spaceIds) {
            // Unboxes each Long, so a null element throws before the transaction begins.
            _stmt.bindLong(_argIndex++, _item);
        }
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    public void clearRedDot(long spaceId) {
        // Even when unreadAll is already 0, the UPDATE still matches the row, so change streams on
        // DbSpace run again; an unknown id changes nothing.
        update(this.__preparedStmtOfClearRedDot, spaceId);
    }

    public void markRead(long spaceId) {
        update(this.__preparedStmtOfMarkRead, spaceId);
    }

    /**
     * Shared write path for clearRedDot and markRead: it binds the id to the statement's single
     * placeholder, runs the statement in its own transaction, and always hands it back so the next
     * caller can reuse the compiled SQL.
     */
    private void update(SharedSQLiteStatement statement, long spaceId) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = statement.acquire();
        _stmt.bindLong(1, spaceId);
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            // Released after endTransaction so that a failed update still returns the statement;
            // otherwise it would stay marked in use and each later call would compile a fresh one.
            statement.release(_stmt);
        }
    }

    private List<DbSpace> query(RoomSQLiteQuery _statement) {
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // Sized to the row count, so an empty table gives an empty list, not null.
            List<DbSpace> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                DbSpace _item = new DbSpace();
                _item.setId(_cursor.getLong(_cursor.getColumnIndexOrThrow("id")));
                _item.setOwnerId(_cursor.getLong(_cursor.getColumnIndexOrThrow("ownerId")));
                _item.setName(_cursor.getString(_cursor.getColumnIndexOrThrow("name")));
                _item.setNickName(_cursor.getString(_cursor.getColumnIndexOrThrow("nickName")));
                _item.setLevel(_cursor.getInt(_cursor.getColumnIndexOrThrow("level")));
                _item.setType(_cursor.getInt(_cursor.getColumnIndexOrThrow("type")));
                // getString returns null for SQL NULL, so avatarUrl and previewAssets keep their
                // null here.
                _item.setAvatarUrl(_cursor.getString(_cursor.getColumnIndexOrThrow("avatarUrl")));
                _item.setCreatedAt(_cursor.getLong(_cursor.getColumnIndexOrThrow("createdAt")));
                _item.setDeleted(_cursor.getInt(_cursor.getColumnIndexOrThrow("deleted")) != 0);
                _item.setMembers(_cursor.getInt(_cursor.getColumnIndexOrThrow("members")));
                _item.setAssetsSize(_cursor.getInt(_cursor.getColumnIndexOrThrow("assetsSize")));
                _item.setPin(_cursor.getInt(_cursor.getColumnIndexOrThrow("pin")) != 0);
                _item.setPinAt(_cursor.getLong(_cursor.getColumnIndexOrThrow("pinAt")));
                _item.setMute(_cursor.getInt(_cursor.getColumnIndexOrThrow("mute")) != 0);
                _item.setUnread(_cursor.getInt(_cursor.getColumnIndexOrThrow("unread")));
                _item.setUnreadAll(_cursor.getInt(_cursor.getColumnIndexOrThrow("unreadAll")));
                _item.setQuota(_cursor.getLong(_cursor.getColumnIndexOrThrow("quota")));
                _item.setUsage(_cursor.getLong(_cursor.getColumnIndexOrThrow("usage")));
                _item.setUpdateTime(_cursor.getLong(_cursor.getColumnIndexOrThrow("updateTime")));
                _item.setPermissionAddActivity(_cursor.getInt(_cursor.getColumnIndexOrThrow("permissionAddActivity")));
                _item.setJoinApplyPermission(_cursor.getInt(_cursor.getColumnIndexOrThrow("joinApplyPermission")));
                _item.setPreviewAssets(_cursor.getString(_cursor.getColumnIndexOrThrow("previewAssets")));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            // Returns the pooled statement, so get and getAll must not use it afterwards.
            _statement.release();
        }
    }

    /**
     * A count that RxRoom runs again each time the table changes; the other space DAOs use it
     * too.
     */
    static Flowable<Integer> count(final RoomDatabase db, final RoomSQLiteQuery _statement, String table) {
        // false runs the callable outside a transaction. The table name is what the invalidation
        // tracker watches, so a wrong name gives a stream that never emits again.
        return RxRoom.createFlowable(db, false, new String[]{table}, new Callable<Integer>() {
            // Every rerun uses the same bound statement, so it can go back to Room's pool only
            // once nothing holds the callable and it is garbage-collected.
            public void finalize() {
                _statement.release();
            }

            public Integer call() {
                Cursor _cursor = DBUtil.query(db, _statement, false, null);
                try {
                    // COUNT(*) yields one row; the 0 fallback covers a cursor with none.
                    return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
                } finally {
                    // Only the cursor closes here; the statement stays bound for the next run.
                    _cursor.close();
                }
            }
        });
    }
}
