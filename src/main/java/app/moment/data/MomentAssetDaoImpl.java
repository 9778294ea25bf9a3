/*
 * Writes MomentAsset rows into the MomentAsset table through Room. One statement, built once from
 * COLUMNS, inserts or replaces rows. Each asset's fields go into an array in that same column
 * order, and bindAll binds them by type. insert runs a whole list inside one transaction. A second
 * shared statement empties the table.
 */
package app.moment.data;

import java.util.List;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.moment.importer.MomentAsset;

/**
 * Stores MomentAsset rows keyed by localId; the date goes in as ISO text, the flags as 0 or 1.
 */
public final class MomentAssetDaoImpl extends MomentAssetDao {
    /**
     * The order here must match the values array in bind, since parameter i+1 takes values[i];
     * there are 36 columns.
     */
    public static final String[] COLUMNS = {"localId", "mime", "dateTime", "width", "height", "country", "province", "city", "totalScore", "isMySelf",
            "isTag2", "isTag5", "isTag6", "isTag7", "isTag9", "isTag11", "isTag12", "isTag13", "isTag19", "isTag20", "isTag21", "isTag22", "isTag23",
            "isTag24", "isTag25", "isTag26", "isTag27", "isTag28", "isTag29", "isTag30", "isTag31", "isTag33", "isTag71", "isTag76", "isTag77", "isTag99"};

    public final RoomDatabase db;
    public final SharedSQLiteStatement deleteAllStatement;
    /**
     * Builds the insert for each asset.
     */
    private final EntityInsertionAdapter<MomentAsset> insertionAdapter;

    public MomentAssetDaoImpl(RoomDatabase db) {
        this.db = db;
        this.insertionAdapter = new EntityInsertionAdapter<MomentAsset>(db) {
            public String createQuery() {
                // The query comes out as INSERT OR REPLACE INTO `MomentAsset`
                // (`localId`,…,`isTag99`) VALUES (?,…,?) with one placeholder per column, so a row
                // whose key already exists is replaced.
                StringBuilder sql = new StringBuilder("INSERT OR REPLACE INTO `MomentAsset` (`");
                sql.append(String.join("`,`", COLUMNS)).append("`) VALUES (");
                StringUtil.appendPlaceholders(sql, COLUMNS.length);
                return sql.append(")").toString();
            }

            public void bind(SupportSQLiteStatement stmt, MomentAsset value) {
                // dateTime is stored as its ISO-8601 text, or NULL when absent. For example isTag5
                // sits at index 11 and binds as parameter 12, with 1 if set.
                Object[] values = {value.localId, value.mime, value.dateTime == null ? null : value.dateTime.toString(), value.width, value.height,
                        value.country, value.province, value.city, value.totalScore, value.isMySelf,
                        value.isTag2, value.isTag5, value.isTag6, value.isTag7, value.isTag9, value.isTag11, value.isTag12, value.isTag13, value.isTag19,
                        value.isTag20, value.isTag21, value.isTag22, value.isTag23, value.isTag24, value.isTag25, value.isTag26, value.isTag27,
                        value.isTag28, value.isTag29, value.isTag30, value.isTag31, value.isTag33, value.isTag71, value.isTag76, value.isTag77, value.isTag99};
                bindAll(stmt, values);
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(db) {
            public String createQuery() {
                // Removes every row of the table.
                return "DELETE FROM MomentAsset";
            }
        };
    }

    /** Binds each value by its type: text, a floating or whole number, a flag as 0 or 1, or null. */
    static void bindAll(SupportSQLiteStatement stmt, Object[] values) {
        // SQLite parameters count from 1, hence i + 1.
        for (int i = 0; i < values.length; i++) {
            Object value = values[i];
            if (value == null) {
                stmt.bindNull(i + 1);
            } else if (value instanceof Boolean) {
                stmt.bindLong(i + 1, (Boolean) value ? 1 : 0);
            } else if (value instanceof Float) {
                stmt.bindDouble(i + 1, (Float) value);
            } else if (value instanceof Number) {
                stmt.bindLong(i + 1, ((Number) value).longValue());
            } else {
                // Anything not null, Boolean or Number must be a String, or the cast throws.
                stmt.bindString(i + 1, (String) value);
            }
        }
    }

    @Override
    public void insert(List<MomentAsset> assets) {
        // The rows commit together. If any row fails, setTransactionSuccessful is skipped and
        // endTransaction rolls the whole batch back.
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            insertionAdapter.insert(assets);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
