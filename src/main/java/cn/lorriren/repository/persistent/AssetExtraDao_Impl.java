/*
 * Implements AssetExtraDao with hand-built Room statements over the DbAssetExtra table. Rows are
 * written by two insertion adapters that share bindRow: one replaces a clashing row and the other
 * leaves it. readRow reads rows back through readRows, which closes the cursor and releases the
 * pooled query. inQuery builds the queries on id lists; bulk updates go through update, which
 * binds each argument and runs the statement in a transaction. obsSimilar turns changes to the
 * table into a stream of counts.
 */
package cn.lorriren.repository.persistent;

import android.database.Cursor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import cn.lorriren.domain.core.entity.AssetExtraIdToQualityScore;
import io.reactivex.Flowable;

/**
 * Stores DbAssetExtra rows, written the way TagDao_Impl is: each write is its own transaction and
 * every value is bound as a parameter.
 */
public final class AssetExtraDao_Impl extends AssetExtraDao {
    /**
     * The column order here, the 18 placeholders of VALUES and the indices 1 to 18 in bindRow must
     * all line up; adding a column means changing all three.
     */
    public static final String COLUMNS = "`assetId`,`manufacturer`,`model`,`fNumber`,`exposureTime`,`iso`,`focalLength`,"
            + "`flash`,`creator`,`sourcePath`,`cloudFaceFeatureVersion`,`cloudC1Version`,`cloudOcrVersion`,`ocr`,"
            + "`latitude`,`longitude`,`similarId`,`qualityScore`";
    public static final String VALUES = " VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

    public final RoomDatabase __db;
    public final EntityInsertionAdapter<DbAssetExtra> __insertionAdapterOfDbAssetExtra;
    /**
     * Same column list and binding as the adapter above, but INSERT OR IGNORE; only
     * insertOnConflictIgnore uses it.
     */
    public final EntityInsertionAdapter<DbAssetExtra> __insertionAdapterOfDbAssetExtra_1;

    public AssetExtraDao_Impl(RoomDatabase db) {
        this.__db = db;
        this.__insertionAdapterOfDbAssetExtra = new EntityInsertionAdapter<DbAssetExtra>(db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `DbAssetExtra` (" + COLUMNS + ")" + VALUES;
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DbAssetExtra value) {
                bindRow(stmt, value);
            }
        };
        this.__insertionAdapterOfDbAssetExtra_1 = new EntityInsertionAdapter<DbAssetExtra>(db) {
            @Override
            public String createQuery() {
                return "INSERT OR IGNORE INTO `DbAssetExtra` (" + COLUMNS + ")" + VALUES;
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DbAssetExtra value) {
                bindRow(stmt, value);
            }
        };
    }

    /**
     * Lets nullable string fields be stored as SQL NULL.
     */
    public static void bindString(SupportSQLiteStatement stmt, int index, String value) {
        if (value == null) {
            stmt.bindNull(index);
        } else {
            stmt.bindString(index, value);
        }
    }

    /**
     * Numeric fields are bound as plain values, so a zero is stored as 0 and never as NULL.
     */
    public static void bindRow(SupportSQLiteStatement stmt, DbAssetExtra value) {
        bindString(stmt, 1, value.getAssetId());
        bindString(stmt, 2, value.getManufacturer());
        bindString(stmt, 3, value.getModel());
        stmt.bindDouble(4, value.getFNumber());
        bindString(stmt, 5, value.getExposureTime());
        stmt.bindLong(6, value.getIso());
        stmt.bindDouble(7, value.getFocalLength());
        stmt.bindDouble(8, value.getFlash());
        stmt.bindLong(9, value.getCreator());
        bindString(stmt, 10, value.getSourcePath());
        stmt.bindLong(11, value.getCloudFaceFeatureVersion());
        stmt.bindLong(12, value.getCloudC1Version());
        stmt.bindLong(13, value.getCloudOcrVersion());
        bindString(stmt, 14, value.getOcr());
        stmt.bindDouble(15, value.getLatitude());
        stmt.bindDouble(16, value.getLongitude());
        stmt.bindLong(17, value.getSimilarId());
        stmt.bindDouble(18, value.getQualityScore());
    }

    /**
     * Columns are found by name, so a SELECT may list them in any order but must include all 18;
     * getColumnIndexOrThrow throws for a missing one.
     */
    public static DbAssetExtra readRow(Cursor c) {
        DbAssetExtra row = new DbAssetExtra();
        row.setAssetId(c.getString(c.getColumnIndexOrThrow("assetId")));
        row.setManufacturer(c.getString(c.getColumnIndexOrThrow("manufacturer")));
        row.setModel(c.getString(c.getColumnIndexOrThrow("model")));
        row.setFNumber(c.getDouble(c.getColumnIndexOrThrow("fNumber")));
        row.setExposureTime(c.getString(c.getColumnIndexOrThrow("exposureTime")));
        row.setIso(c.getLong(c.getColumnIndexOrThrow("iso")));
        row.setFocalLength(c.getDouble(c.getColumnIndexOrThrow("focalLength")));
        row.setFlash(c.getDouble(c.getColumnIndexOrThrow("flash")));
        row.setCreator(c.getLong(c.getColumnIndexOrThrow("creator")));
        row.setSourcePath(c.getString(c.getColumnIndexOrThrow("sourcePath")));
        row.setCloudFaceFeatureVersion(c.getInt(c.getColumnIndexOrThrow("cloudFaceFeatureVersion")));
        row.setCloudC1Version(c.getInt(c.getColumnIndexOrThrow("cloudC1Version")));
        row.setCloudOcrVersion(c.getInt(c.getColumnIndexOrThrow("cloudOcrVersion")));
        row.setOcr(c.getString(c.getColumnIndexOrThrow("ocr")));
        row.setLatitude(c.getDouble(c.getColumnIndexOrThrow("latitude")));
        row.setLongitude(c.getDouble(c.getColumnIndexOrThrow("longitude")));
        row.setSimilarId(c.getLong(c.getColumnIndexOrThrow("similarId")));
        row.setQualityScore(c.getFloat(c.getColumnIndexOrThrow("qualityScore")));
        return row;
    }

    /** A query whose last arguments are the given ids, bound after the leading ones. */
    public static RoomSQLiteQuery inQuery(String head, List<String> ids) {
        // Two ids give head + " IN (?,?)" with the ids bound at indices 1 and 2.
        StringBuilder sql = new StringBuilder(head).append(" IN (");
        StringUtil.appendPlaceholders(sql, ids.size());
        sql.append(")");
        // The declared argument count is ids.size(), so head must carry no placeholders of its
        // own.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql.toString(), ids.size());
        for (int i = 0; i < ids.size(); i++) {
            statement.bindString(i + 1, ids.get(i));
        }
        return statement;
    }

    /**
     * The statement passes to this method: it is released back to Room's pool here, so the caller
     * must not use it after this returns.
     */
    public List<DbAssetExtra> readRows(RoomSQLiteQuery statement) {
        __db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(__db, statement, false, null);
        try {
            List<DbAssetExtra> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                result.add(readRow(cursor));
            }
            return result;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    @Override
    public DbAssetExtra get(String assetId) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM DbAssetExtra WHERE assetId = ?", 1);
        statement.bindString(1, assetId);
        List<DbAssetExtra> rows = readRows(statement);
        // Returns the first row found, or null when the asset has no row.
        return rows.isEmpty() ? null : rows.get(0);
    }

    @Override
    public List<DbAssetExtra> getAll() {
        return readRows(RoomSQLiteQuery.acquire("SELECT * FROM DbAssetExtra", 0));
    }

    @Override
    public List<DbAssetExtra> getBatch(List<String> assetIds) {
        return readRows(inQuery("SELECT * FROM DbAssetExtra WHERE assetId", assetIds));
    }

    @Override
    public List<AssetExtraIdToQualityScore> getIdToQualityScore(List<String> assetIds) {
        // Reads by index because the SELECT lists assetId and then qualityScore; ids with no row
        // are left out of the result.
        RoomSQLiteQuery statement = inQuery("SELECT assetId, qualityScore FROM DbAssetExtra WHERE assetId", assetIds);
        __db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(__db, statement, false, null);
        try {
            List<AssetExtraIdToQualityScore> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                result.add(new AssetExtraIdToQualityScore(cursor.getString(0), cursor.getFloat(1)));
            }
            return result;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    @Override
    public long insert(DbAssetExtra extra) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Returns the row id of the written row; under OR REPLACE a clashing row is deleted
            // first.
            long id = __insertionAdapterOfDbAssetExtra.insertAndReturnId(extra);
            __db.setTransactionSuccessful();
            return id;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<Long> insert(List<DbAssetExtra> extras) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // All rows go in one transaction: the ids come back in the order of extras, and a
            // throw rolls back the whole batch.
            List<Long> ids = __insertionAdapterOfDbAssetExtra.insertAndReturnIdsList(extras);
            __db.setTransactionSuccessful();
            return ids;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public long insertOnConflictIgnore(DbAssetExtra extra) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // -1 when a row for the asset is already there; that row stays as it was.
            long id = __insertionAdapterOfDbAssetExtra_1.insertAndReturnId(extra);
            __db.setTransactionSuccessful();
            return id;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Each argument binds at its 1-based position. A String binds as text, and anything else is
     * cast to Number and bound as a long, so a Double loses its fraction and a null or non-Number
     * throws. Returns the number of rows changed.
     */
    public int update(String sql, Object... args) {
        __db.assertNotSuspendingTransaction();
        // Compiled before the transaction starts and closed after it ends, even on a throw.
        SupportSQLiteStatement stmt = __db.compileStatement(sql);
        for (int i = 0; i < args.length; i++) {
            if (args[i] instanceof String) {
                stmt.bindString(i + 1, (String) args[i]);
            } else {
                stmt.bindLong(i + 1, ((Number) args[i]).longValue());
            }
        }
        __db.beginTransaction();
        try {
            int count = stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return count;
        } finally {
            __db.endTransaction();
            try {
                stmt.close();
            } catch (IOException ignored) {
            }
        }
    }

    @Override
    public int updateSimilarId(List<String> assetIds, int similarId) {
        StringBuilder sql = new StringBuilder("UPDATE DbAssetExtra SET similarId = ? WHERE assetId IN (");
        StringUtil.appendPlaceholders(sql, assetIds.size());
        sql.append(")");
        // similarId fills the first placeholder, the one in SET, so the ids start at position 2:
        // ids [a,b] with similarId 5 give args [5,a,b] for "... SET similarId = ? WHERE assetId IN
        // (?,?)".
        Object[] args = new Object[assetIds.size() + 1];
        args[0] = similarId;
        for (int i = 0; i < assetIds.size(); i++) {
            args[i + 1] = assetIds.get(i);
        }
        return update(sql.toString(), args);
    }

    @Override
    public int resetAllSimilarId() {
        // Touches only rows that are in a group, so the count returned is how many assets were
        // grouped.
        return update("UPDATE DbAssetExtra SET similarId = 0 WHERE similarId != 0");
    }

    @Override
    public Flowable<Integer> obsSimilar() {
        return RxRoom.createFlowable(__db, false, new String[]{"DbAssetExtra"}, () -> {
            // Re-run on subscription and after each reported change to DbAssetExtra; it yields 0
            // if the cursor has no row.
            Cursor cursor = __db.query("SELECT COUNT(*) FROM DbAssetExtra WHERE similarId != 0", null);
            try {
                return cursor.moveToFirst() ? cursor.getInt(0) : 0;
            } finally {
                cursor.close();
            }
        });
    }
}
