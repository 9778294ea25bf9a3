/*
 * Table contract whose create and drop are fixed, and which builds the table from the column,
 * constraint and index arrays a subclass returns.
 */
package solid.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * {@link solid.db.TableContact} implement, finish <code>create</code> & <code>drop</code> logic
 */
public abstract class AbsTableContract implements TableContact {

    @Override
    public final void create(SQLiteDatabase db) {
        // Columns are given as a flat array of alternating name and type strings, as
        // TableHelper.createTable reads them.
        TableHelper.createTable(db, name(), cols(), constraints(), indexes());
    }

    @Override
    public final void drop(SQLiteDatabase db) {
        TableHelper.dropTable(db, name());
    }

    protected abstract String[] cols();

    protected abstract String[] constraints();

    protected abstract String[] indexes();
}
