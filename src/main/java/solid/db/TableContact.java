package solid.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * Every Table should implement this interface to make sure to include necessary actions
 */
public interface TableContact {

    /**
     * sql name
     * @return
     */
    String   name();

    /**
     * called when creating tables
     * @param db
     */
    void create(SQLiteDatabase db);

    /**
     * called when dropping tables
     * @param db
     */
    void drop(SQLiteDatabase db);
}
