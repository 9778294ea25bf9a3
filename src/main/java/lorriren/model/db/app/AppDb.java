package lorriren.model.db.app;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import solid.db.AbsDbOpenHelper;
import solid.db.TableContact;
import solid.infrastructure.AbsBean;

/**
 * The database shared by every account of the device (file "app.db"): the media details that the
 * server sent, opened on first use and reopened after it has been closed.
 */
public final class AppDb extends AbsBean {
    private final Context context;
    private final int version;
    private SQLiteDatabase db;

    public AppDb(Context context, int version) {
        this.context = context.getApplicationContext();
        this.version = version;
    }

    @Override public void onDestroy() {
        close();
    }

    public synchronized SQLiteDatabase getDb() {
        if (db == null || !db.isOpen()) {
            db = new AppDbOpenHelper(context, version).getWritableDatabase();
        }
        return db;
    }

    public synchronized void close() {
        if (db != null && db.isOpen()) {
            db.close();
        }
    }

    static final class AppDbOpenHelper extends AbsDbOpenHelper {
        AppDbOpenHelper(Context context, int version) {
            super(context, "app.db", version);
        }

        @Override
        protected TableContact[] getTables() {
            return new TableContact[]{new MediaInfoContract()};
        }
    }
}
