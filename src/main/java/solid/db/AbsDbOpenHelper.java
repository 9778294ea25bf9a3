/*
 * Base SQLite open helper that manages a schema given as a list of table contracts. A subclass
 * supplies the tables through getTables, which is read once during construction. On first creation
 * every table is created in array order. On any version change, up or down, every table is dropped
 * and then recreated, so stored rows are lost. Errors during that rebuild are logged and not
 * rethrown.
 */
package solid.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQuery;

import solid.util.L;

public abstract class AbsDbOpenHelper extends SQLiteOpenHelper {
    private static final String TAG = AbsDbOpenHelper.class.getSimpleName();

    private String name;
    private TableContact[] tableContacts;

    /**
     * The factory builds a plain SQLiteCursor for each query, the same kind the framework would
     * create without a factory.
     */
    private static SQLiteDatabase.CursorFactory createCursorFactory() {
        return new SQLiteDatabase.CursorFactory() {
            @Override
            public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver masterQuery, String editTable, SQLiteQuery query) {
                return new SQLiteCursor(masterQuery, editTable, query);
            }
        };
    }

    public AbsDbOpenHelper(Context context, String name, int version) {
        super(context, name, createCursorFactory(), version);
        this.name = name;
        // getTables is called from this constructor, before the subclass's own field initializers
        // run, so it must not depend on subclass instance fields.
        tableContacts = getTables();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        if (L.enable()) L.i(TAG, "create db " + name);
        createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any exception from dropping or creating is logged and swallowed, so the open call still
        // returns and the schema can be left partly rebuilt.
        try {
            if (L.enable()) {
                L.i(TAG, "upgrade db " + name + " from " + oldVersion + " to " + newVersion);
            }

            // just drop table and create again
            dropTables(db);
            createTables(db);
        } catch (Exception e) {
            L.e(TAG, "upgrade db error: " + e.toString());
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            if (L.enable()) {
                L.i(TAG, "downgrade db " + name + " from " + oldVersion + " to " + newVersion);
            }

            // just drop table and create again
            dropTables(db);
            // Dropping first is needed because the create statements have no IF NOT EXISTS clause
            // and would fail on tables that are still present.
            createTables(db);
        } catch (Exception e) {
            L.e(TAG, "downgrade db error: " + e.toString());
        }
    }

    protected String getName() {
        return name;
    }

    protected abstract TableContact[] getTables();

    private void createTables(SQLiteDatabase db) {
        for (TableContact contact : tableContacts) {
            if (L.enable()) {
                L.i(TAG, "create table " + contact.name());
            }
            contact.create(db);
        }
    }

    private void dropTables(SQLiteDatabase db) {
        for (TableContact contact : tableContacts) {
            if (L.enable()) {
                L.i(TAG, "drop table " + contact.name());
            }
            contact.drop(db);
        }
    }
}
