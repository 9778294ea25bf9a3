/*
 * Static SQL builders for creating and dropping tables and their indexes. Each statement is built
 * as a string, logged when logging is enabled, and run with execSQL.
 */
package solid.db;

import android.database.sqlite.SQLiteDatabase;

import solid.util.L;

public final class TableHelper {

    private static final String TAG = "SQLite";

    public static void dropTable(SQLiteDatabase db, String table) {
        StringBuilder builder = new StringBuilder();
        // IF EXISTS makes dropping a table that is not there a no-op instead of an error.
        builder.append("DROP TABLE IF EXISTS ").append(table);
        String sql = builder.toString();
        if (L.enable()) L.v(TAG, "drop table " + table + " SQL: " + sql);
        db.execSQL(sql);
    }

    /**
     * The parameter named sizes holds alternating column name and type strings. For example,
     * {"_id", "INTEGER PRIMARY KEY", "name", "TEXT"} gives CREATE TABLE t (_id INTEGER PRIMARY
     * KEY, name TEXT). An odd length throws ArrayIndexOutOfBoundsException.
     */
    public static void createTable(SQLiteDatabase db, String table, String[] sizes, String[] constraints, String[] indexes) {
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE ").append(table).append(" (");
        for (int i = 0; i < sizes.length; i += 2) {
            if (i > 0) builder.append(", ");
            builder.append(sizes[i]).append(" ").append(sizes[i + 1]);
        }

        // Each constraint is appended after the column list with a comma, so the sizes array needs
        // at least one column pair.
        if (constraints != null) {
            for (String constraint : constraints) {
                builder.append(", ");
                builder.append(constraint);
            }
        }

        builder.append(")");

        if (L.enable()) L.v(TAG, "create table " + table + " SQL: " + builder.toString());
        db.execSQL(builder.toString());

        if (indexes != null && indexes.length > 0) {
            for (String index : indexes) {
                // The builder is cleared and reused for each index statement. For table t and
                // index name this produces CREATE INDEX idx_t_name ON t (name).
                builder.setLength(0);
                builder.append("CREATE INDEX ").append(getIndexName(table, index)).append(" ON ")
                        .append(table).append(" (").append(index).append(")");

                if (L.enable()) L.v(TAG, "create index for table " + table + " SQL: " + builder.toString());
                db.execSQL(builder.toString());
            }
        }
    }

    public static String getIndexName(String table, String index) {
        // The name is derived from the table and the index text, so creating the same index twice
        // on one table fails because of the duplicate name.
        return "idx_" + table + "_" + index;
    }

    private TableHelper() {
    }
}
