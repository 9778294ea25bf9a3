/*
 * Keeps the auto-backup white list through raw SQL on the writable handle of the space database.
 * count and getAll read it, and insert writes a list in one transaction. The autoBackup flag is
 * stored as 1 or 0 and read back as true for any nonzero value.
 */
package cn.lorriren.repository.persistent;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import java.util.ArrayList;
import java.util.List;
import androidx.sqlite.db.SupportSQLiteDatabase;
import app.asset.extra.AutoBackupWhiteListDao;
import cn.lorriren.domain.core.entity.AutoBackupWhiteList;

/**
 * Which folders, people and albums a space backs up on its own, in its DbAutoBackupWhiteList table,
 * one row a key. Inserting a key again replaces its row, so the last choice stands.
 */
public class AutoBackupRepoImpl implements AutoBackupWhiteListDao {
    public final SpaceDatabase db;

    public AutoBackupRepoImpl(SpaceDatabase db) {
        this.db = db;
    }

    private SupportSQLiteDatabase sql() {
        return db.getOpenHelper().getWritableDatabase();
    }

    @Override
    public int count() {
        // COUNT(*) yields exactly one row, so the 0 fallback covers only a cursor that comes back
        // empty.
        try (Cursor c = sql().query("SELECT COUNT(*) FROM DbAutoBackupWhiteList")) {
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    @Override
    public List<AutoBackupWhiteList> getAll() {
        List<AutoBackupWhiteList> whiteLists = new ArrayList<>();
        // Columns are read by position, matching the constructor's order: key, flag, type.
        try (Cursor c = sql().query("SELECT `key`, autoBackup, type FROM DbAutoBackupWhiteList")) {
            while (c.moveToNext()) {
                whiteLists.add(new AutoBackupWhiteList(c.getString(0), c.getInt(1) != 0, c.getInt(2)));
            }
        }
        return whiteLists;
    }

    @Override
    public void insert(List<AutoBackupWhiteList> whiteLists) {
        SupportSQLiteDatabase sql = sql();
        sql.beginTransaction();
        try {
            for (AutoBackupWhiteList whiteList : whiteLists) {
                ContentValues values = new ContentValues();
                values.put("key", whiteList.key);
                values.put("autoBackup", whiteList.autoBackup ? 1 : 0);
                values.put("type", whiteList.type);
                sql.insert("DbAutoBackupWhiteList", SQLiteDatabase.CONFLICT_REPLACE, values);
            }
            sql.setTransactionSuccessful();
        } finally {
            sql.endTransaction();
        }
    }
}
