/*
 * Keeps a link table between stream ids and local media ids, with lookups in either direction,
 * deletes by either side or by the exact pair, and batch inserts of one stream's local ids. Each
 * lookup builds an equality Query on one column, selects only the single id column its parser
 * declares, and hands the cursor to that parser's parseArrayAndCloseCursor to get a long array.
 * The UNIQUE(stream_id, local_media_id) ON CONFLICT REPLACE constraint lets save be called again
 * with overlapping ids: a repeated pair replaces its old row instead of failing the insert.
 */
package lorriren.model.db.session;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import lorriren.model.util.IdArrayCursorParser;

import solid.db.AbsTable;
import solid.db.AbsTableContract;
import solid.db.Query;

import static lorriren.model.db.session.StreamLocalMediaTable.Contract.*;

public final class StreamLocalMediaTable extends AbsTable {

    /**
     * Projects only stream_id, so listStreamIdsByLocalMediaId selects exactly the column this
     * parser reads.
     */
    private static final
    IdArrayCursorParser STREAM_IDS_CURSOR_PARSER = new IdArrayCursorParser(new String[]{
            COL_STREAM_ID
    });
    /**
     * The mirror of the parser above: projects only local_media_id, used by
     * listLocalMediaIdsByStreamId.
     */
    private static final
    IdArrayCursorParser LOCAL_IDS_CURSOR_PARSER = new IdArrayCursorParser(new String[]{
            COL_LOCAL_MEDIA_ID
    });

    public StreamLocalMediaTable() {
        super(NAME);
    }

    static final class Contract extends AbsTableContract {
        public static final String COL_LOCAL_MEDIA_ID = "local_media_id";
        public static final String COL_STREAM_ID = "stream_id";
        public static final String NAME = "stream_local_media";

        @Override
        public String name() {
            return NAME;
        }

        @Override
        protected String[] cols() {
            return new String[]{
                    "_id", "INTEGER PRIMARY KEY AUTOINCREMENT",
                    COL_STREAM_ID, "INTEGER NOT NULL",
                    COL_LOCAL_MEDIA_ID, "INTEGER NOT NULL",
            };
        }

        /**
         * With REPLACE, inserting an existing (stream, local media) pair deletes the old row and
         * inserts a new one, which gets a fresh AUTOINCREMENT _id.
         */
        @Override
        protected String[] constraints() {
            return new String[]{
                    "UNIQUE("
                            + COL_STREAM_ID
                            + ", "
                            + COL_LOCAL_MEDIA_ID
                            + ") ON CONFLICT REPLACE"
            };
        }

        @Override
        protected String[] indexes() {
            return new String[]{
                    COL_STREAM_ID,
                    COL_LOCAL_MEDIA_ID,
            };
        }
    }

    public long[] listStreamIdsByLocalMediaId(SQLiteDatabase db, long mediaId) {
        final Query query = Query.builder(COL_LOCAL_MEDIA_ID, mediaId).build();
        // The projection comes from the parser's cols(), so the columns queried and the columns
        // parsed cannot drift apart.
        final Cursor cursor = db.query(NAME, STREAM_IDS_CURSOR_PARSER.cols(), query.where(),
                query.args(), null, null, null);
        final long[] result = STREAM_IDS_CURSOR_PARSER.parseArrayAndCloseCursor(cursor);
        return result;
    }

    public long[] listLocalMediaIdsByStreamId(SQLiteDatabase db, long streamId) {
        final Query query = Query.builder(COL_STREAM_ID, streamId).build();
        final Cursor cursor = db.query(NAME, LOCAL_IDS_CURSOR_PARSER.cols(), query.where(),
                query.args(), null, null, null);
        final long[] result = LOCAL_IDS_CURSOR_PARSER.parseArrayAndCloseCursor(cursor);
        return result;
    }

    /**
     * Removes at most one row, since the UNIQUE constraint allows each pair only once.
     */
    public void deleteByStreamIdAndLocalMediaId(SQLiteDatabase db, long streamId,
                                                long localMediaId) {
        final Query query = Query.builder(COL_STREAM_ID, streamId)
                .and(COL_LOCAL_MEDIA_ID, localMediaId).build();
        db.delete(NAME, query.where(), query.args());
    }

    public void deleteByStreamId(SQLiteDatabase db, long streamId) {
        final Query query = Query.builder(COL_STREAM_ID, streamId).build();
        db.delete(NAME, query.where(), query.args());
    }

    public void deleteByLocalMediaId(SQLiteDatabase db, long localId) {
        final Query query = Query.builder(COL_LOCAL_MEDIA_ID, localId).build();
        db.delete(NAME, query.where(), query.args());
    }

    /**
     * A null array is ignored and an empty one inserts nothing; one ContentValues is reused for
     * every id, so saving ids {5, 9} for stream 3 inserts (3, 5) then (3, 9). Existing links of
     * the stream that are not in the array are kept.
     */
    public void save(SQLiteDatabase db, long streamId, long[] localIds) {
        if (localIds != null) {
            final ContentValues cv = new ContentValues();
            for (long localMediaId : localIds) {
                save(db, streamId, localMediaId, cv);
            }
        }
    }

    private void save(SQLiteDatabase db, long streamId, long mediaId, ContentValues cv) {
        toContentValues(streamId, mediaId, cv);
        // Plain insert relies on the table's ON CONFLICT REPLACE to absorb a duplicate pair.
        db.insert(NAME, null, cv);
    }

    private void toContentValues(long streamId, long mediaId, ContentValues cv) {
        // Cleared first because the same ContentValues is reused across the loop in save.
        cv.clear();
        cv.put(COL_STREAM_ID, streamId);
        cv.put(COL_LOCAL_MEDIA_ID, mediaId);
    }
}
