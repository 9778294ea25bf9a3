/*
 * Reads only the media_id column, returning it as a Long from the first cursor column, for the set
 * and single-value lookups in the tag table.
 */
package lorriren.model.db.session;

import android.database.Cursor;

import lorriren.model.util.CursorParser;

final class MediaIdCursorParser extends CursorParser<Long> {
    @Override
    public String[] cols() {
        return new String[]{CloudMediaTagContract.COL_MEDIA_ID};
    }

    @Override
    public Long to(Cursor cursor) {
        return cursor.getLong(0);
    }
}
