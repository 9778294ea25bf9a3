/*
 * Data access for media_info, storing one text blob per media id. findById reads the info string
 * for a media id, and save writes it, updating when a row for that id exists and inserting
 * otherwise. Every query filters on media_id, not on the autoincrement _id column.
 */
package lorriren.model.db.app;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import lorriren.model.util.CursorParser;

import solid.db.AbsTable;
import solid.db.Query;

public final class MediaInfoTable extends AbsTable {
    private static final CursorParser<String> MEDIA_INFO_CURSOR_PARSER = new MediaInfoCursorParser();
    private static final String[] COLS_ID = new String[]{"_id"};

    public MediaInfoTable() {
        super(MediaInfoContract.NAME);
    }

    /**
     * The parameter is matched against media_id, and the query is limited to one row.
     */
    public String findById(final SQLiteDatabase db, final long id) {
        final Query query = Query.builder(MediaInfoContract.COL_MEDIA_ID, id).build();
        final Cursor cursor = db.query(MediaInfoContract.NAME,
                MEDIA_INFO_CURSOR_PARSER.cols(), query.where(), query.args(), null, null, null, "1");
        return MEDIA_INFO_CURSOR_PARSER.parseSingleAndCloseCursor(cursor);
    }

    /**
     * Existence check and write run as two separate statements keyed on media_id.
     */
    public void save(final SQLiteDatabase db, final long id, final String info) {
        final ContentValues values = new ContentValues();
        toContentValues(id, info, values);

        if (exist(db, id)) {
            final Query query = Query.builder(MediaInfoContract.COL_MEDIA_ID, id).build();
            db.update(MediaInfoContract.NAME, values, query.where(), query.args());
        } else {
            db.insert(MediaInfoContract.NAME, null, values);
        }
    }

    private boolean exist(final SQLiteDatabase db, final long id) {
        Query query = Query.builder(MediaInfoContract.COL_MEDIA_ID, id).build();
        // Only _id is selected, since the check needs no row data.
        return exist(db, COLS_ID, query);
    }

    private void toContentValues(final long id, final String info, final ContentValues values) {
        // Cleared first so a reused ContentValues cannot carry keys from an earlier call.
        values.clear();

        values.put(MediaInfoContract.COL_MEDIA_ID, id);
        values.put(MediaInfoContract.COL_INFO, info);
    }
}
