/*
 * Stores the directories tracked for backup, one row per path with an integer status. Reads parse
 * rows into MediaDir objects through a shared parser. Writes look the path up first and update the
 * row if found, otherwise insert, because the schema does not make path unique. Rows at status 0
 * are the ones listTbd returns, and updateDirsFromTbdToNo moves them to 2 in bulk.
 */
package lorriren.model.db.session;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import lorriren.model.data.MediaDir;
import lorriren.model.util.CursorParser;

import java.util.List;

import solid.db.AbsTable;
import solid.db.Query;

public final class DirTable extends AbsTable {
    public DirTable() {
        super(DirContract.NAME);
    }

    private static final CursorParser<MediaDir> DIR_CURSOR_PARSER = new DirCursorParser();
    private static final String[] COLS_ID = {
            "_id"
    };

    public List<MediaDir> list(SQLiteDatabase db) {
        Cursor cursor = db.query(DirContract.NAME, DIR_CURSOR_PARSER.cols(),
                null, null, null, null, null
        );
        return DIR_CURSOR_PARSER.parseListAndCloseCursor(cursor);
    }

    /**
     * Returns only rows still at status 0, the same set that updateDirsFromTbdToNo later moves to
     * 2.
     */
    public List<MediaDir> listTbd(SQLiteDatabase db) {
        Query query = Query.builder(DirContract.COL_STATUS, 0).build();
        Cursor cursor = db.query(DirContract.NAME, DIR_CURSOR_PARSER.cols(),
                query.where(), query.args(), null, null, null
        );
        return DIR_CURSOR_PARSER.parseListAndCloseCursor(cursor);
    }

    public void save(SQLiteDatabase db, MediaDir dir) {
        ContentValues values = new ContentValues();
        save(db, dir, values);
    }

    /**
     * One ContentValues serves the whole list, and each save clears it before filling.
     */
    public void save(SQLiteDatabase db, List<MediaDir> dirs) {
        ContentValues values = new ContentValues();

        for (MediaDir dir : dirs) {
            save(db, dir, values);
        }
    }

    public MediaDir getMediaDir(SQLiteDatabase db, String path) {
        Query query = Query.builder(DirContract.COL_PATH, path).build();
        Cursor cursor = db.query(DirContract.NAME, DIR_CURSOR_PARSER.cols(),
                query.where(), query.args(),
                null, null, null
        );
        return DIR_CURSOR_PARSER.parseSingleAndCloseCursor(cursor);
    }

    /**
     * A single UPDATE changes every row still at status 0 to 2, whatever its path.
     */
    public void updateDirsFromTbdToNo(SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        values.put(DirContract.COL_STATUS, 2);
        Query query = Query.builder(DirContract.COL_STATUS, 0).build();

        db.update(DirContract.NAME, values, query.where(), query.args());
    }

    private void save(SQLiteDatabase db, MediaDir dir, ContentValues values) {
        toContentValues(dir, values);

        // Every row with this path is updated, so any duplicate rows all receive the same values,
        // and the path itself is written back unchanged.
        if (exist(db, dir.path)) {
            Query query = Query.builder(DirContract.COL_PATH, dir.path).build();
            db.update(DirContract.NAME, values, query.where(), query.args());
        } else {
            db.insert(DirContract.NAME, null, values);
        }
    }

    private boolean exist(SQLiteDatabase db, String path) {
        Query query = Query.builder(DirContract.COL_PATH, path).build();
        return exist(db, COLS_ID, query);
    }

    private void toContentValues(MediaDir dir, ContentValues values) {
        values.clear();

        values.put(DirContract.COL_PATH, dir.path);
        values.put(DirContract.COL_STATUS, dir.backupStatus);
    }
}
