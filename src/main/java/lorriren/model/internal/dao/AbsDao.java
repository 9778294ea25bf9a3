package lorriren.model.internal.dao;

import android.database.sqlite.SQLiteDatabase;

import rx.functions.Action1;

/**
 * Base of the session database's data access objects.
 */
public abstract class AbsDao {

    /** Runs the work as one transaction: all of its writes are kept, or none when it throws. */
    protected void runInTransaction(SQLiteDatabase db, Action1<SQLiteDatabase> work) {
        db.beginTransaction();
        try {
            work.call(db);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
