/*
 * Reads and writes DbMoment rows for one space database. Every write first asserts that no
 * suspending transaction is open and then runs in a Room transaction. Inserts share one insertion
 * adapter whose SQL and bindings both walk COLUMNS. All reads go through the private query()
 * helper: get() and getOb() call it directly, and getAllOrderByPriority() wraps it in an RxRoom
 * Flowable.
 */
package cn.lorriren.repository.persistent;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Flowable;
import io.reactivex.Maybe;

/**
 * Stores DbMoment rows keyed by id; the lists go in as JSON text through DataConverter.
 */
public final class MomentDao_Impl extends MomentDao {
    /**
     * Placeholder i+1 of the INSERT receives values[i] in bind(), so reordering or adding a name
     * here needs the same change in bind()'s array, which also has twenty entries.
     */
    private static final String[] COLUMNS = {"id", "assets", "assetsPath", "priority", "assetOrderBy", "cover", "coverPath", "title", "briefTitle", "type", "subTitle", "updateTime", "lastedContentTime", "createTime", "composeType", "country", "province", "city", "person", "version"};

    public final RoomDatabase __db;
    public final EntityInsertionAdapter<DbMoment> __insertionAdapterOfDbMoment;

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    public MomentDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfDbMoment = new EntityInsertionAdapter<DbMoment>(__db) {
            public String createQuery() {
                // Yields INSERT OR REPLACE INTO `DbMoment` (`id`,`assets`,…,`version`) VALUES
                // (?,…,?) with twenty placeholders, so inserting an existing id replaces its row.
                StringBuilder _sql = new StringBuilder("INSERT OR REPLACE INTO `DbMoment` (`");
                _sql.append(String.join("`,`", COLUMNS)).append("`) VALUES (");
                StringUtil.appendPlaceholders(_sql, COLUMNS.length);
                return _sql.append(")").toString();
            }

            public void bind(SupportSQLiteStatement stmt, DbMoment value) {
                // List fields become text through DataConverter and numeric fields are boxed, so
                // every entry is null, a Number or a String.
                Object[] values = {value.id, DataConverter.saveList(value.assets), DataConverter.saveList(value.assetsPath), value.priority, value.assetOrderBy, value.cover, value.coverPath, value.title, value.briefTitle, value.type, value.subTitle, value.updateTime, value.lastedContentTime, value.createTime, DataConverter.saveIntList(value.composeType), value.country, value.province, value.city, value.person, value.version};
                for (int i = 0; i < values.length; i++) {
                    if (values[i] == null) {
                        stmt.bindNull(i + 1);
                    } else if (values[i] instanceof Number) {
                        // Int and long fields both bind through longValue(); for example, priority
                        // 3 binds as 3L.
                        stmt.bindLong(i + 1, ((Number) values[i]).longValue());
                    } else {
                        // Any other non-null value must be a String, or this cast throws.
                        stmt.bindString(i + 1, (String) values[i]);
                    }
                }
            }
        };
    }

    /**
     * All rows go in one transaction: if any row fails, endTransaction runs without
     * setTransactionSuccessful and nothing from the array is kept.
     */
    public void insertAll(DbMoment[] moments) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfDbMoment.insert(moments);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    public void delete(String[] momentIds) {
        this.__db.assertNotSuspendingTransaction();
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM DbMoment WHERE id IN (");
        // One placeholder per id; for example, three ids give DELETE FROM DbMoment WHERE id IN
        // (?,?,?).
        StringUtil.appendPlaceholders(_stringBuilder, momentIds.length);
        _stringBuilder.append(")");
        // The statement is compiled and bound before the transaction starts; only its execution
        // runs inside it.
        SupportSQLiteStatement _stmt = this.__db.compileStatement(_stringBuilder.toString());
        for (int i = 0; i < momentIds.length; i++) {
            _stmt.bindString(i + 1, momentIds[i]);
        }
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    public void deleteAll() {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.__db.compileStatement("DELETE FROM DbMoment");
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * id is the primary key, so at most one row comes back, and no row gives null.
     */
    public DbMoment get(String momentId) {
        List<DbMoment> rows = query("SELECT * FROM DbMoment WHERE id = ?", momentId);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /**
     * The false flag runs the query outside a transaction. The table name tells RxRoom to rerun
     * query() after each write to DbMoment, emitting the list in ascending priority.
     */
    public Flowable<List<DbMoment>> getAllOrderByPriority() {
        return RxRoom.createFlowable(this.__db, false, new String[]{"DbMoment"}, () -> query("SELECT * FROM DbMoment ORDER BY priority"));
    }

    /**
     * get() runs when the Maybe is subscribed, not here. Maybe.fromCallable completes empty when
     * get() returns null, and later changes to the row are not observed.
     */
    public Maybe<DbMoment> getOb(String momentId) {
        return Maybe.fromCallable(() -> get(momentId));
    }

    private List<DbMoment> query(String sql, String... args) {
        // Arguments bind as strings at positions 1 to n, and the finally block returns the pooled
        // query through release().
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, args.length);
        for (int i = 0; i < args.length; i++) {
            _statement.bindString(i + 1, args[i]);
        }
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // Columns are looked up by name, so the column order of SELECT * does not matter, but
            // a missing column makes getColumnIndexOrThrow throw.
            List<DbMoment> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                DbMoment row = new DbMoment();
                row.id = text(_cursor, "id");
                row.assets = DataConverter.restoreList(text(_cursor, "assets"));
                row.assetsPath = DataConverter.restoreList(text(_cursor, "assetsPath"));
                row.priority = _cursor.getInt(_cursor.getColumnIndexOrThrow("priority"));
                row.assetOrderBy = _cursor.getInt(_cursor.getColumnIndexOrThrow("assetOrderBy"));
                row.cover = text(_cursor, "cover");
                row.coverPath = text(_cursor, "coverPath");
                row.title = text(_cursor, "title");
                row.briefTitle = text(_cursor, "briefTitle");
                row.type = _cursor.getInt(_cursor.getColumnIndexOrThrow("type"));
                row.subTitle = text(_cursor, "subTitle");
                row.updateTime = _cursor.getLong(_cursor.getColumnIndexOrThrow("updateTime"));
                row.lastedContentTime = _cursor.getLong(_cursor.getColumnIndexOrThrow("lastedContentTime"));
                row.createTime = _cursor.getLong(_cursor.getColumnIndexOrThrow("createTime"));
                row.composeType = DataConverter.restoreIntList(text(_cursor, "composeType"));
                row.country = text(_cursor, "country");
                row.province = text(_cursor, "province");
                row.city = text(_cursor, "city");
                row.person = text(_cursor, "person");
                row.version = _cursor.getInt(_cursor.getColumnIndexOrThrow("version"));
                _result.add(row);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Maps SQL NULL to Java null for text columns, including the JSON ones passed to
     * DataConverter.
     */
    private static String text(Cursor cursor, String column) {
        int index = cursor.getColumnIndexOrThrow(column);
        return cursor.isNull(index) ? null : cursor.getString(index);
    }
}
