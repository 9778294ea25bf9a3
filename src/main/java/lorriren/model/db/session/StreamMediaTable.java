/*
 * Stores media items per stream keyed by the pair (stream_id, media_id), with a new flag, counts,
 * single and sorted lookups, deletes and partial updates. Rows are read by
 * STREAM_MEDIA_CURSOR_PARSER by position, so its cols() order and the order of reads in to() must
 * stay in step. Saving a StreamMedia fills ContentValues through toContentValues, then checks
 * whether the pair already exists and updates that row or inserts a new one. Every save stores new
 * = 0; only updateRead with read = false sets it to 1, which is what countNewByStreamId counts.
 */
package lorriren.model.db.session;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import lorriren.model.data.CloudMedia;
import lorriren.model.data.StreamMedia;
import lorriren.model.util.CursorParser;

import java.util.Collection;
import java.util.List;

import solid.db.AbsTable;
import solid.db.AbsTableContract;
import solid.db.Query;
import solid.util.IOUtils;

import static lorriren.model.db.session.StreamMediaTable.Contract.*;

public final class StreamMediaTable extends AbsTable {

    /**
     * Reads a subset of the table's columns; description, quality_score, sim_class, preview_fid
     * and thumb_fid are not selected, so they never reach StreamMedia.
     */
    private static final
    CursorParser<StreamMedia> STREAM_MEDIA_CURSOR_PARSER = new CursorParser<StreamMedia>() {

        @Override
        public String[] cols() {
            return new String[]{
                    COL_STREAM_ID,
                    COL_CREATOR,
                    COL_NEW,
                    COL_MEDIA_ID,
                    COL_MD5,
                    COL_GENERATED_AT,
                    COL_OWNER,
                    COL_CREATED_AT,
                    COL_POSTED_AT,
                    COL_SIZE,
                    COL_FORMAT,
                    COL_TOKEN,
                    COL_ORIGINAL_FID,
                    COL_TAKEN_AT,
                    COL_LATITUDE,
                    COL_LONGITUDE,
                    COL_LOCATION,
                    COL_DURATION,
                    COL_SOURCE_PATH,
            };
        }

        @Override
        public StreamMedia to(Cursor c) {
            // Positional reads: col is advanced once per column in cols() order, so inserting a
            // column in cols() means inserting a matching read here at the same position.
            int col = 0;
            final long streamId = c.getLong(col++);
            final long creator = c.getLong(col++);
            // The new column is still selected so the following indexes line up, but its value is
            // not passed into StreamMedia.
            col++; // skip the new flag
            final long mediaId = c.getLong(col++);
            final String md5 = c.getString(col++);
            final long generatedAt = c.getLong(col++);
            final long owner = c.getLong(col++);
            final long createdAt = c.getLong(col++);
            final long postedAt = c.getLong(col++);
            final long fileSize = c.getLong(col++);
            // Format goes through readFormat rather than a direct getString, and col is still
            // advanced by one.
            final String format = readFormat(c, col++);
            final String token = c.getString(col++);
            final String originalFid = c.getString(col++);
            final long takenAt = c.getLong(col++);
            final double latitude = c.getDouble(col++);
            final double longitude = c.getDouble(col++);
            final String location = c.getString(col++);
            final long duration = c.getLong(col++);

            // source_path is read as stored, so saving a parsed item keeps it.
            final String sourcePath = c.getString(col++);

            // The constructor's argument order differs from the column order (mediaId second,
            // creator and owner last), so match arguments by name when editing.
            StreamMedia m = new StreamMedia(streamId, mediaId, generatedAt, md5, format, fileSize,
                    createdAt, postedAt, sourcePath, takenAt, latitude, longitude, location,
                    duration, token, originalFid, creator, owner);

            return m;
        }
    };

    /**
     * Minimal projection handed to the inherited exist check.
     */
    private static final String[] COLS_ID = new String[]{
            COL_STREAM_ID,
            COL_MEDIA_ID,
    };

    public StreamMediaTable() {
        super(NAME);
    }

    static final class Contract extends AbsTableContract {
        public static final String COL_CREATED_AT = "created_at";
        public static final String COL_CREATOR = "creator";
        public static final String COL_DESCRIPTION = "description";
        public static final String COL_DURATION = "duration";
        public static final String COL_FORMAT = "format";
        public static final String COL_GENERATED_AT = "generated_at";
        public static final String COL_LATITUDE = "latitude";
        public static final String COL_LOCATION = "location";
        public static final String COL_LONGITUDE = "longitude";
        public static final String COL_MD5 = "md5";
        public static final String COL_MEDIA_ID = "media_id";
        public static final String COL_NEW = "new";
        public static final String COL_ORIGINAL_FID = "original_fid";
        public static final String COL_OWNER = "owner";
        public static final String COL_POSTED_AT = "posted_at";
        @Deprecated
        public static final String COL_PREVIEW_FID = "preview_fid";
        public static final String COL_QUALITY_SCORE = "quality_score";
        public static final String COL_SIM_CLASS = "sim_class";
        public static final String COL_SIZE = "size";
        public static final String COL_SOURCE_PATH = "source_path";
        public static final String COL_STREAM_ID = "stream_id";
        public static final String COL_TAKEN_AT = "taken_at";
        @Deprecated
        public static final String COL_THUMB_FID = "thumb_fid";
        public static final String COL_TOKEN = "token";
        public static final String NAME = "stream_media";

        @Override
        public String name() {
            return NAME;
        }

        @Override
        protected String[] cols() {
            // Entries come in name/type pairs. Columns with NOT NULL DEFAULT 0 take 0 when an
            // insert omits them, which is how quality_score and sim_class start out, since only
            // updateCloudMedia writes them.
            return new String[]{
                    "_id", "INTEGER PRIMARY KEY AUTOINCREMENT",
                    COL_STREAM_ID, "INTEGER NOT NULL",
                    COL_CREATOR, "INTEGER NOT NULL DEFAULT 0",
                    COL_NEW, "INTEGER NOT NULL DEFAULT 0",
                    COL_MEDIA_ID, "INTEGER NOT NULL",
                    COL_MD5, "TEXT",
                    COL_GENERATED_AT, "INTEGER NOT NULL DEFAULT 0",
                    COL_OWNER, "INTEGER NOT NULL DEFAULT 0",
                    COL_SOURCE_PATH, "TEXT",
                    COL_CREATED_AT, "INTEGER NOT NULL DEFAULT 0",
                    COL_POSTED_AT, "INTEGER NOT NULL DEFAULT 0",
                    COL_SIZE, "INTEGER NOT NULL DEFAULT 0",
                    COL_FORMAT, "TEXT",
                    COL_ORIGINAL_FID, "TEXT",
                    COL_PREVIEW_FID, "TEXT",
                    COL_THUMB_FID, "TEXT",
                    COL_TAKEN_AT, "INTEGER NOT NULL DEFAULT 0",
                    COL_LATITUDE, "REAL NOT NULL DEFAULT 0",
                    COL_LONGITUDE, "REAL NOT NULL DEFAULT 0",
                    COL_LOCATION, "TEXT",
                    COL_DESCRIPTION, "TEXT",
                    COL_DURATION, "INTEGER NOT NULL DEFAULT 0",
                    COL_QUALITY_SCORE, "INTEGER NOT NULL DEFAULT 0",
                    COL_SIM_CLASS, "INTEGER NOT NULL DEFAULT 0",
                    COL_TOKEN, "TEXT",
            };
        }

        /**
         * Same upsert rule as the other session tables: inserting an existing (stream, media) pair
         * replaces the whole row, dropping columns the insert did not set.
         */
        @Override
        protected String[] constraints() {
            return new String[]{
                    "UNIQUE("
                            + COL_STREAM_ID
                            + ", "
                            + COL_MEDIA_ID
                            + ") ON CONFLICT REPLACE"
            };
        }

        @Override
        protected String[] indexes() {
            // Each listed column is declared separately, covering the filter columns and the
            // generated_at and posted_at sort keys used below.
            return new String[]{
                    COL_STREAM_ID,
                    COL_MEDIA_ID,
                    COL_GENERATED_AT,
                    COL_POSTED_AT,
                    COL_MD5,
                    COL_NEW,
            };
        }
    }

    /**
     * media_id is NOT NULL, so count(media_id) equals the number of rows for the stream. A null
     * cursor or no first row leaves the result at 0.
     */
    public int countByStreamId(SQLiteDatabase db, long streamId) {
        final Query query = Query.builder(COL_STREAM_ID, streamId).build();
        final Cursor cursor = db.query(NAME, new String[]{
                        "count(" + COL_MEDIA_ID + ")",
                }, query.where(), query.args(), null, null,
                null);

        int count = 0;
        if (cursor != null && cursor.moveToFirst()) {
            count = cursor.getInt(0);
        }
        IOUtils.close(cursor);
        return count;
    }

    public int countNewByStreamId(SQLiteDatabase db, long streamId) {
        // The value "1" is bound as text, but SQLite applies the INTEGER affinity of new to it in
        // the comparison, so rows with new = 1 match.
        final Query query = Query.builder(COL_STREAM_ID, streamId)
                .and(COL_NEW, "1")
                .build();

        final Cursor cursor = db.query(NAME, new String[]{
                        "count(" + COL_MEDIA_ID + ")",
                }, query.where(), query.args(), null, null,
                null);

        int count = 0;
        if (cursor != null && cursor.moveToFirst()) {
            count = cursor.getInt(0);
        }
        IOUtils.close(cursor);

        return count;
    }

    /**
     * The unique (stream, media) pair allows at most one row, so the DESC order with limit "1"
     * only picks the row that exists.
     */
    public StreamMedia findById(SQLiteDatabase db, long streamId, long mediaId) {
        final Query query = Query.builder(COL_STREAM_ID, streamId)
                .and(COL_MEDIA_ID, mediaId)
                .build();

        Cursor cursor = db.query(NAME, STREAM_MEDIA_CURSOR_PARSER.cols(), query.where(),
                query.args(), null, null, COL_GENERATED_AT + " DESC",
                "1");

        final StreamMedia result =
                STREAM_MEDIA_CURSOR_PARSER.parseSingleAndCloseCursor(cursor);

        return result;
    }

    public void deleteByStreamId(SQLiteDatabase db, long streamId) {
        final Query query = Query.builder(COL_STREAM_ID, streamId).build();
        db.delete(NAME, query.where(), query.args());
    }

    /**
     * Not scoped to a stream: the media row is removed from every stream that holds it.
     */
    public void deleteByMediaId(SQLiteDatabase db, long mediaId) {
        final Query query = Query.builder(COL_MEDIA_ID, mediaId).build();
        db.delete(NAME, query.where(), query.args());
    }

    public void deleteById(SQLiteDatabase db, long streamId, long mediaId) {
        final Query query = Query.builder(COL_STREAM_ID, streamId)
                .and(COL_MEDIA_ID, mediaId).build();
        db.delete(NAME, query.where(), query.args());
    }

    public void save(SQLiteDatabase db, StreamMedia m) {
        ContentValues cv = new ContentValues();
        save(db, m, cv);
    }

    /**
     * One ContentValues is shared across the collection; toContentValues clears it for each item.
     */
    public void save(SQLiteDatabase db, Collection<StreamMedia> ms) {
        ContentValues cv = new ContentValues();
        for (StreamMedia m : ms) {
            save(db, m, cv);
        }
    }

    /**
     * Existing rows are updated in place and keep their _id, whereas a plain insert would trigger
     * the REPLACE constraint and drop columns this method does not set, such as quality_score and
     * sim_class. Callers may pass their own ContentValues; its earlier contents are discarded.
     */
    public void save(SQLiteDatabase db, StreamMedia m, ContentValues cv) {
        toContentValues(m, cv);

        final boolean exist = exist(db, m.streamId, m.mediaId);
        if (exist) {
            final Query query = Query.builder(COL_STREAM_ID, m.streamId)
                    .and(COL_MEDIA_ID, m.mediaId)
                    .build();

            // Either branch ends with new = 0, because toContentValues already puts 0 before this
            // point.
            cv.put(COL_NEW, 0);
            db.update(NAME, cv, query.where(), query.args());
        } else {
            db.insert(NAME, null, cv);
        }
    }

    /**
     * Touches only original_fid; if the pair does not exist, nothing is changed.
     */
    public void updateFid(SQLiteDatabase db, long streamId, long mediaId, String originalFid) {
        ContentValues cv = new ContentValues();
        cv.put(COL_ORIGINAL_FID, originalFid);
        final Query query = Query.builder(COL_STREAM_ID, streamId)
                .and(COL_MEDIA_ID, mediaId)
                .build();
        db.update(NAME, cv, query.where(), query.args());
    }

    /**
     * Matches on media_id alone, so every stream's copy of the media is updated. stream_id,
     * creator, owner, created_at, posted_at and new are left as they were, because the CloudMedia
     * values do not include them.
     */
    public void updateCloudMedia(SQLiteDatabase db, CloudMedia cloudMedia) {
        final Query query = Query.builder(COL_MEDIA_ID, cloudMedia.id).build();
        ContentValues cv = new ContentValues();
        toContentValues(cloudMedia, cv);
        db.update(NAME, cv, query.where(), query.args());
    }

    /**
     * Marks every item of the stream read and returns the number of rows changed, 0 for an unknown
     * stream.
     */
    public int updateRead(SQLiteDatabase db, long streamId) {
        final Query query = Query.builder(COL_STREAM_ID, streamId).build();
        ContentValues cv = new ContentValues();
        cv.put(COL_NEW, 0);
        return db.update(NAME, cv, query.where(), query.args());
    }

    /**
     * The flag is inverted: read = true stores new = 0, read = false stores new = 1.
     */
    public void updateRead(SQLiteDatabase db, long streamId, long mediaId, boolean read) {
        ContentValues cv = new ContentValues();
        cv.put(COL_NEW, read ? 0 : 1);

        final Query query = Query.builder(COL_STREAM_ID, streamId)
                .and(COL_MEDIA_ID, mediaId)
                .build();
        db.update(NAME, cv, query.where(), query.args());
    }

    /**
     * limit is passed straight to the SQL LIMIT clause, e.g. "20" returns the 20 items with the
     * largest generated_at; a null limit returns all rows.
     */
    public List<StreamMedia> listByStreamIdWithSortByGeneratedLimit(SQLiteDatabase db, long streamId, String limit) {
        final Cursor cursor = db.query(NAME, STREAM_MEDIA_CURSOR_PARSER.cols(), COL_STREAM_ID
                        + " = ?",
                new String[]{
                        String.valueOf(streamId),
                }, null, null, COL_GENERATED_AT + " DESC", limit);

        final List<StreamMedia> result = STREAM_MEDIA_CURSOR_PARSER.parseListAndCloseCursor(cursor);
        return result;
    }

    /**
     * Sort keys in turn: posted_at, then creator, then generated_at, all descending. Two items
     * with equal posted_at come out with the larger creator value first.
     */
    public List<StreamMedia> listByStreamIdWithSortByCreatedLimit(SQLiteDatabase db, long streamId, String limit) {
        final Cursor cursor = db.query(NAME, STREAM_MEDIA_CURSOR_PARSER.cols(), COL_STREAM_ID
                        + " = ?",
                new String[]{
                        String.valueOf(streamId),
                }, null, null, COL_POSTED_AT + " DESC, " + COL_CREATOR + " DESC, " + COL_GENERATED_AT + " DESC", limit);

        final List<StreamMedia> result = STREAM_MEDIA_CURSOR_PARSER.parseListAndCloseCursor(cursor);
        return result;
    }

    /**
     * Projects only the id columns in COLS_ID and delegates to the inherited exist.
     */
    private boolean exist(SQLiteDatabase db, long streamId, long mediaId) {
        final Query query = Query.builder(COL_STREAM_ID, streamId)
                .and(COL_MEDIA_ID, mediaId)
                .build();
        return exist(db, COLS_ID, query);
    }

    /**
     * Covers every column the parser reads, plus new forced to 0, so a parsed item saved back
     * keeps its values.
     */
    private void toContentValues(StreamMedia m, ContentValues cv) {
        cv.clear();
        cv.put(COL_STREAM_ID, m.streamId);
        cv.put(COL_CREATOR, m.creator);
        cv.put(COL_NEW, 0);
        cv.put(COL_MEDIA_ID, m.mediaId);
        cv.put(COL_MD5, m.md5);
        cv.put(COL_GENERATED_AT, m.generatedAt);
        cv.put(COL_OWNER, m.owner);
        cv.put(COL_CREATED_AT, m.createdAt);
        cv.put(COL_POSTED_AT, m.postedAt);
        cv.put(COL_SOURCE_PATH, m.sourcePath);
        cv.put(COL_SIZE, m.fileSize);
        cv.put(COL_FORMAT, m.format);
        cv.put(COL_TOKEN, m.token);
        cv.put(COL_ORIGINAL_FID, m.originalFid);
        cv.put(COL_TAKEN_AT, m.takenAt);
        cv.put(COL_LATITUDE, m.latitude);
        cv.put(COL_LONGITUDE, m.longitude);
        cv.put(COL_LOCATION, m.location);
        cv.put(COL_DURATION, m.duration);
    }

    /**
     * Has no stream_id and no new flag, so an update with these values keeps each row in its
     * stream and leaves its read state untouched.
     */
    private void toContentValues(CloudMedia m, ContentValues cv) {
        cv.clear();
        cv.put(COL_MEDIA_ID, m.id);
        cv.put(COL_MD5, m.md5);
        cv.put(COL_GENERATED_AT, m.generatedAt);
        cv.put(COL_SOURCE_PATH, m.sourcePath);
        cv.put(COL_SIZE, m.fileSize);
        cv.put(COL_FORMAT, m.format);
        cv.put(COL_TAKEN_AT, m.takenAt);
        cv.put(COL_LATITUDE, m.latitude);
        cv.put(COL_LONGITUDE, m.longitude);
        cv.put(COL_LOCATION, m.location);
        cv.put(COL_DURATION, m.duration);
        cv.put(COL_TOKEN, m.token);
        cv.put(COL_ORIGINAL_FID, m.originalFid);
        cv.put(COL_QUALITY_SCORE, m.qualityScore);
        cv.put(COL_SIM_CLASS, m.simClass);
    }
}
