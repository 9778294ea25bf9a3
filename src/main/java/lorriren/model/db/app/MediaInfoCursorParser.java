/*
 * Maps a media_info row to its info text, selecting media_id and info in the order the cursor
 * indices rely on.
 */
package lorriren.model.db.app;

import android.database.Cursor;

import lorriren.model.util.CursorParser;

final class MediaInfoCursorParser extends CursorParser<String> {
    @Override
    public String[] cols() {
        return new String[]{
                MediaInfoContract.COL_MEDIA_ID,
                MediaInfoContract.COL_INFO
        };
    }

    @Override
    public String to(Cursor cursor) {
        // Index 1 is COL_INFO, the second entry in cols(); changing that array's order changes
        // what is returned.
        return cursor.getString(1);
    }
}
