/*
 * Runs the member queries against the given RoomDatabase. insertAll writes a whole list in one
 * transaction through the compiled upsert adapter. getAll turns each cursor row into a
 * DbSpaceMember. memberChange counts rows with a raw query each time Room reports a commit to
 * DbSpaceMember.
 */
package cn.lorriren.repository.persistent.space;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Flowable;

/**
 * Stores DbSpaceMember rows, one a user id, written the way SpaceDao_Impl is.
 */
public final class SpaceMemberDao_Impl implements SpaceMemberDao {
    public final RoomDatabase __db;
    /**
     * INSERT OR REPLACE: saving a user again replaces every column of the stored row.
     */
    public final EntityInsertionAdapter<DbSpaceMember> __insertionAdapterOfDbSpaceMember;

    public SpaceMemberDao_Impl(RoomDatabase db) {
        this.__db = db;
        this.__insertionAdapterOfDbSpaceMember = new EntityInsertionAdapter<DbSpaceMember>(db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `DbSpaceMember` (`userId`,`nickname`,`level`,`avatarFid`,`createAt`,`deleted`,`membership`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DbSpaceMember value) {
                stmt.bindLong(1, value.getUserId());
                // nickname and avatarFid go through bindString with no null check, so both must be
                // non-null on insert.
                stmt.bindString(2, value.getNickname());
                stmt.bindLong(3, value.getLevel());
                stmt.bindString(4, value.getAvatarFid());
                stmt.bindLong(5, value.getCreateAt());
                // deleted is stored as 1 or 0, and getAll reads any non-zero value back as true.
                stmt.bindLong(6, value.getDeleted() ? 1 : 0);
                stmt.bindLong(7, value.getMembership());
            }
        };
    }

    @Override
    public void insertAll(List<DbSpaceMember> members) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The list goes in one transaction: an exception on any member rolls back the rest,
            // and an empty list writes nothing.
            __insertionAdapterOfDbSpaceMember.insert(members);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<DbSpaceMember> getAll() {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM DbSpaceMember", 0);
        __db.assertNotSuspendingTransaction();
        // The cursor is not copied; the members are built from it before finally closes it and
        // returns the statement to Room's pool.
        Cursor cursor = DBUtil.query(__db, statement, false, null);
        try {
            List<DbSpaceMember> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                DbSpaceMember member = new DbSpaceMember();
                member.setUserId(cursor.getLong(cursor.getColumnIndexOrThrow("userId")));
                member.setNickname(cursor.getString(cursor.getColumnIndexOrThrow("nickname")));
                member.setLevel(cursor.getInt(cursor.getColumnIndexOrThrow("level")));
                member.setAvatarFid(cursor.getString(cursor.getColumnIndexOrThrow("avatarFid")));
                member.setCreateAt(cursor.getLong(cursor.getColumnIndexOrThrow("createAt")));
                member.setDeleted(cursor.getInt(cursor.getColumnIndexOrThrow("deleted")) != 0);
                member.setMembership(cursor.getInt(cursor.getColumnIndexOrThrow("membership")));
                result.add(member);
            }
            return result;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    @Override
    public Flowable<Integer> memberChange() {
        // Unlike SpaceDao_Impl.count, the SQL is passed as a plain string on each run, so there is
        // no pooled statement to keep bound or release.
        return RxRoom.createFlowable(__db, false, new String[]{"DbSpaceMember"}, () -> {
            Cursor cursor = __db.query("SELECT COUNT(*) FROM DbSpaceMember", null);
            try {
                // Falls back to 0 only if the count query yields no row.
                return cursor.moveToFirst() ? cursor.getInt(0) : 0;
            } finally {
                cursor.close();
            }
        });
    }
}
