/*
 * Keeps the photo-library white list through raw SQL on the writable handle of the space database.
 * count and getAll read it, and insert writes a list in one transaction. showInLib is stored as 1
 * or 0 and read back as true for any nonzero value.
 */
package cn.lorriren.repository.persistent;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import androidx.sqlite.db.SupportSQLiteDatabase;

import app.asset.extra.PhotoLibWhiteListDao;
import cn.lorriren.domain.core.entity.PhotoLibWhiteList;

/**
 * Which folders a space shows in its photo library, in its DbPhotoLibWhiteList table, one row a
 * folder key. Inserting a key again replaces its row, so the last choice for a folder stands.
 */
public class ConfigRepositoryImpl implements PhotoLibWhiteListDao {
    public final SpaceDatabase db;

    public ConfigRepositoryImpl(SpaceDatabase db) {
        this.db = db;
    }

    private SupportSQLiteDatabase sql() {
        return db.getOpenHelper().getWritableDatabase();
    }

    @Override
    public int count() {
        // COUNT(*) yields exactly one row, so the 0 fallback covers only a cursor that comes back
        // empty.
        try (Cursor c = sql().query("SELECT COUNT(*) FROM DbPhotoLibWhiteList")) {
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    @Override
    public List<PhotoLibWhiteList> getAll() {
        List<PhotoLibWhiteList> whiteLists = new ArrayList<>();
        // Columns are read by position in the constructor's order: key, type, flag. This puts the
        // flag last, unlike the auto-backup list.
        try (Cursor c = sql().query("SELECT `key`, type, showInLib FROM DbPhotoLibWhiteList")) {
            while (c.moveToNext()) {
                whiteLists.add(new PhotoLibWhiteList(c.getString(0), c.getInt(1), c.getInt(2) != 0));
            }
        }
        return whiteLists;
    }

    @Override
    public void insert(List<PhotoLibWhiteList> whiteLists) {
        SupportSQLiteDatabase sql = sql();
        sql.beginTransaction();
        try {
            for (PhotoLibWhiteList whiteList : whiteLists) {
                ContentValues values = new ContentValues();
                values.put("key", whiteList.getKey());
                values.put("type", whiteList.getType());
                values.put("showInLib", whiteList.isShowInLib() ? 1 : 0);
                sql.insert("DbPhotoLibWhiteList", SQLiteDatabase.CONFLICT_REPLACE, values);
            }
            sql.setTransactionSuccessful();
        } finally {
            sql.endTransaction();
        }
    }
}
