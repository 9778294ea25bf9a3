/*
 * Reads per-tag rows of tag id and count of media_id, so its projection only makes sense in a
 * query grouped by tag_id, as the tag table's count query is.
 */
package lorriren.model.db.session;

import android.database.Cursor;
import androidx.core.util.Pair;

import lorriren.model.util.CursorParser;

final class TagCountCursorParser extends CursorParser<Pair<Long, Integer>> {
    @Override
    public String[] cols() {
        return new String[]{CloudMediaTagContract.COL_TAG_ID, "count(" + CloudMediaTagContract.COL_MEDIA_ID+")"};
    }

    @Override
    public Pair<Long, Integer> to(Cursor cursor) {
        return Pair.create(cursor.getLong(0), cursor.getInt(1));
    }
}
