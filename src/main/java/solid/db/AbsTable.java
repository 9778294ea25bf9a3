/*
 * Base class for table access objects bound to one table name. It provides deleting every row and
 * checking whether any row matches a Query.
 */
package solid.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import solid.util.IOUtils;

public abstract class AbsTable {

    protected String tableName;

    protected AbsTable(String tableName) {
        this.tableName = tableName;
    }

    public void deleteAll(SQLiteDatabase db) {
        // A null where clause makes SQLite delete every row of the table.
        db.delete(tableName, null, null);
    }

    protected boolean exist(SQLiteDatabase db, String[] select, Query query) {
        Cursor c = null;
        try {
            // Only the query's where clause and arguments are used, and its ordering is ignored. A
            // null where clause matches all rows.
            c = db.query(tableName, select, query.where(), query.args(), null, null, null);
            // True when at least one row matches, and the cursor is closed in the finally block
            // whatever the result.
            return c != null && c.moveToFirst();
        } finally {
            IOUtils.close(c);
        }
    }
}
