/*
 * Maps Stream objects to rows of the stream table and back. Reads go through one of two positional
 * cursor parsers. The entry parser also selects the cover blob and decodes it from FlatBuffers
 * into CloudMedia objects; the plain parser skips the cover. Whole-stream writes pass through the
 * private save, which sets the dirty flag and then updates by id or inserts. findNextDirtyId picks
 * one dirty row at a time, and the single-field setters change one column by id without touching
 * dirty.
 */
package lorriren.model.db.session;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.flatbuffers.FlatBufferBuilder;

import lorriren.model.data.CloudMedia;
import lorriren.model.data.Stream;
import lorriren.model.data.fbs.FBCloudMedia;
import lorriren.model.data.fbs.FBMediaList;
import lorriren.model.util.CursorParser;
import lorriren.model.util.IdCursorParser;

import java.nio.ByteBuffer;
import java.util.List;

import solid.db.AbsTable;
import solid.db.Query;
import solid.util.IOUtils;

public final class StreamTable extends AbsTable {
    /**
     * Indexes follow the order of cols(). favorite and pin are true for any positive value, while
     * secret and shareReminded are true only for exactly 1.
     */
    private static final CursorParser<Stream> STREAM_CURSOR_PARSER = new CursorParser<Stream>() {
        public String[] cols() {
            return new String[]{"id", "name", "date_ordered", "from_time", "to_time", "owner", "favorite", "pin", "secret", "media_count", "share_reminded", "sort_by"};
        }

        public Stream to(Cursor cursor) {
            Stream result = new Stream(cursor.getLong(0), 0);
            result.name = cursor.getString(1);
            result.dateOrdered = cursor.getLong(2);
            result.fromTime = cursor.getLong(3);
            result.toTime = cursor.getLong(4);
            result.owner = cursor.getLong(5);
            result.favorite = cursor.getInt(6) > 0;
            result.pin = cursor.getInt(7) > 0;
            result.secret = cursor.getInt(8) == 1;
            result.mediaCount = cursor.getInt(9);
            result.shareReminded = cursor.getInt(10) == 1;
            result.sortBy = cursor.getInt(11);
            return result;
        }
    };
    /**
     * Pinned rows (1) come before unpinned ones (0). Within each group, the largest date_ordered
     * comes first.
     */
    private static final String STREAM_ORDER = "pin DESC, date_ordered DESC";
    private static final String[] COLS_ID = new String[]{"id"};
    /**
     * Reads only the id column, and -1L is passed to the parser alongside that column.
     */
    private static final IdCursorParser STREAM_ID_CURSOR_PARSER = new IdCursorParser(COLS_ID, -1L);
    private static final CursorParser<String> UPDATE_PREV_CURSOR_PARSER = new CursorParser<String>() {
        public String[] cols() {
            return new String[]{StreamTable$Contract.COL_UPDATE_PREV};
        }

        protected String to(Cursor cursor) {
            return cursor.getString(0);
        }
    };
    /**
     * Matches the plain parser but adds cover at index 8, so every later index is shifted up by
     * one. A NULL cover leaves coverMedias unset.
     */
    private static final CursorParser<Stream> STREAM_ENTRY_CURSOR_PARSER = new CursorParser<Stream>() {
        public String[] cols() {
            return new String[]{"id", "name", "date_ordered", "from_time", "to_time", "owner", "favorite", "pin", "cover", "secret", "media_count", "share_reminded", "sort_by"};
        }

        public Stream to(Cursor cursor) {
            Stream result = new Stream(cursor.getLong(0), 0);
            result.name = cursor.getString(1);
            result.dateOrdered = cursor.getLong(2);
            result.fromTime = cursor.getLong(3);
            result.toTime = cursor.getLong(4);
            result.owner = cursor.getLong(5);
            boolean flag = cursor.getInt(6) > 0;
            result.favorite = flag;
            flag = cursor.getInt(7) > 0;
            result.pin = flag;
            byte[] cover = cursor.getBlob(8);
            if (cover != null) {
                result.coverMedias = StreamTable.parseMediaIdList(cover);
            }
            result.secret = cursor.getInt(9) == 1;
            result.mediaCount = cursor.getInt(10);
            result.shareReminded = cursor.getInt(11) == 1;
            result.sortBy = cursor.getInt(12);
            return result;
        }
    };

    // Decodes the FlatBuffers-encoded cover media list stored in the "cover" column.
    static CloudMedia[] parseMediaIdList(byte[] buf) {
        // ByteBuffer.wrap shares the array instead of copying it, so the returned medias are
        // decoded from buf as it stands at this call.
        FBMediaList mediaList = FBMediaList.getRootAsFBMediaList(ByteBuffer.wrap(buf));
        CloudMedia[] medias = new CloudMedia[mediaList.mediasLength()];
        for (int i = 0; i < medias.length; i++) {
            // Each FBCloudMedia table is turned into a CloudMedia by the model's own converter,
            // one for one, so the array length equals the vector length.
            medias[i] = CloudMedia.fromFBCloudMedia(mediaList.medias(i));
        }
        return medias;
    }

    // Encodes the cover media list as a FlatBuffers FBMediaList; returns null for a null or empty list.
    private static byte[] mediaListToFB(CloudMedia[] medias) {
        byte[] result = null;
        if (medias != null && medias.length != 0) {
            // FlatBuffers forbids creating strings while a table is being built. All the strings
            // are therefore created in the first loop, and the second loop only refers to their
            // offsets.
            FlatBufferBuilder fbb = new FlatBufferBuilder();
            int[] md5s = new int[medias.length];
            int[] formats = new int[medias.length];
            int[] originalFids = new int[medias.length];
            int[] previewFids = new int[medias.length];
            int[] thumbFids = new int[medias.length];
            int[] fbTokens = new int[medias.length];
            for (int i = 0; i < medias.length; i++) {
                CloudMedia media = medias[i];
                // md5 falls back to "" when null. token has no fallback, so each cover
                // media needs a non-null token.
                md5s[i] = fbb.createString(media.md5 == null ? "" : media.md5);
                formats[i] = fbb.createString(media.getFormatString());
                // The three fid fields are written as empty strings for every media and are not
                // taken from the CloudMedia.
                originalFids[i] = fbb.createString("");
                previewFids[i] = fbb.createString("");
                thumbFids[i] = fbb.createString("");
                fbTokens[i] = fbb.createString(media.token);
            }
            int[] fbMedias = new int[medias.length];
            for (int i2 = 0; i2 < fbMedias.length; i2++) {
                CloudMedia media = medias[i2];
                FBCloudMedia.startFBCloudMedia(fbb);
                FBCloudMedia.addId(fbb, media.id);
                FBCloudMedia.addMd5(fbb, md5s[i2]);
                FBCloudMedia.addFormat(fbb, formats[i2]);
                FBCloudMedia.addOriginalFid(fbb, originalFids[i2]);
                FBCloudMedia.addPreviewFid(fbb, previewFids[i2]);
                FBCloudMedia.addThumbFid(fbb, thumbFids[i2]);
                FBCloudMedia.addToken(fbb, fbTokens[i2]);
                fbMedias[i2] = FBCloudMedia.endFBCloudMedia(fbb);
            }
            // The vector of table offsets must be built before the FBMediaList root that points to
            // it, and the finish call seals the buffer as that root type.
            int fbMediasVector = FBMediaList.createMediasVector(fbb, fbMedias);
            FBMediaList.finishFBMediaListBuffer(fbb, FBMediaList.createFBMediaList(fbb, fbMediasVector));
            // The builder fills its buffer from the end toward the front. dataBuffer() is
            // positioned at the first used byte, and offset() equals the number of bytes written,
            // so copying offset() bytes from there yields exactly the encoded list.
            ByteBuffer bb = fbb.dataBuffer();
            result = new byte[fbb.offset()];
            bb.get(result, 0, fbb.offset());
        }
        return result;
    }

    public StreamTable() {
        super("stream");
    }

    public List<Stream> list(SQLiteDatabase db) {
        // Uses the plain parser, so these streams never carry cover medias.
        Cursor cursor = db.query("stream", STREAM_CURSOR_PARSER.cols(), null, null, null, null, STREAM_ORDER);
        return STREAM_CURSOR_PARSER.parseListAndCloseCursor(cursor);
    }

    public List<Stream> listEntries(SQLiteDatabase db) {
        Cursor cursor = db.query("stream", STREAM_ENTRY_CURSOR_PARSER.cols(), null, null, null, null, STREAM_ORDER);
        return STREAM_ENTRY_CURSOR_PARSER.parseListAndCloseCursor(cursor);
    }

    public List<Stream> listEntriesWithSecret(SQLiteDatabase db, boolean isSecret) {
        // Filters on exactly 1 or 0, so a secret value other than those matches neither call.
        Query query = Query.builder(StreamTable$Contract.COL_SECRET, isSecret ? 1 : 0).build();
        Cursor cursor = db.query("stream", STREAM_ENTRY_CURSOR_PARSER.cols(), query.where(), query.args(), null, null, STREAM_ORDER);
        return STREAM_ENTRY_CURSOR_PARSER.parseListAndCloseCursor(cursor);
    }

    public Stream findById(SQLiteDatabase db, long id) {
        Query query = Query.builder("id", id).build();
        Cursor cursor = db.query("stream", STREAM_CURSOR_PARSER.cols(), query.where(), query.args(), null, null, null);
        return STREAM_CURSOR_PARSER.parseSingleAndCloseCursor(cursor);
    }

    public long findNextDirtyId(SQLiteDatabase db) {
        Query query = Query.builder(StreamTable$Contract.COL_DIRTY, 1).build();
        // The limit of "1" together with STREAM_ORDER makes the pinned, most recently ordered
        // dirty stream come first.
        Cursor cursor = db.query(this.tableName, STREAM_ID_CURSOR_PARSER.cols(), query.where(), query.args(), null, null, STREAM_ORDER, "1");
        return STREAM_ID_CURSOR_PARSER.parseSingleAndCloseCursor(cursor);
    }

    public String findUpdatePrevById(SQLiteDatabase db, long streamId) {
        Query query = Query.builder("id", streamId).build();
        // Reads just the update_prev text of one stream by id.
        Cursor cursor = db.query("stream", UPDATE_PREV_CURSOR_PARSER.cols(), query.where(), query.args(), null, null, null);
        return UPDATE_PREV_CURSOR_PARSER.parseSingleAndCloseCursor(cursor);
    }

    public void save(SQLiteDatabase db, Stream stream) {
        // A single-stream save always marks the row dirty.
        save(db, stream, true, new ContentValues());
    }

    public void save(SQLiteDatabase db, List<Stream> streams, boolean dirty) {
        // One ContentValues is reused for every stream, which works because toContentValues clears
        // it first.
        ContentValues cv = new ContentValues();
        for (Stream stream : streams) {
            save(db, stream, dirty, cv);
        }
    }

    public void updateName(SQLiteDatabase db, long streamId, String name) {
        ContentValues cv = new ContentValues();
        cv.put("name", name);
        Query where = Query.builder("id", streamId).build();
        db.update("stream", cv, where.where(), where.args());
    }

    public void updateFavorite(SQLiteDatabase db, long streamId, boolean favorite) {
        ContentValues cv = new ContentValues();
        // The flag is stored as the text "1" or "0". SQLite's INTEGER affinity converts such text
        // to an integer, so getInt reads it back correctly.
        cv.put(StreamTable$Contract.COL_FAVORITE, favorite ? "1" : "0");
        Query where = Query.builder("id", streamId).build();
        db.update("stream", cv, where.where(), where.args());
    }

    public void updatePin(SQLiteDatabase db, long streamId, boolean pin) {
        ContentValues cv = new ContentValues();
        cv.put(StreamTable$Contract.COL_PIN, pin ? "1" : "0");
        Query where = Query.builder("id", streamId).build();
        db.update("stream", cv, where.where(), where.args());
    }

    public void updateSecret(SQLiteDatabase db, long streamId, boolean secret) {
        ContentValues cv = new ContentValues();
        cv.put(StreamTable$Contract.COL_SECRET, secret ? "1" : "0");
        Query where = Query.builder("id", streamId).build();
        db.update("stream", cv, where.where(), where.args());
    }

    public void updateShareReminded(SQLiteDatabase db, long streamId, boolean shareReminded) {
        ContentValues cv = new ContentValues();
        cv.put(StreamTable$Contract.COL_SHARE_REMINDED, shareReminded ? "1" : "0");
        Query where = Query.builder("id", streamId).build();
        db.update("stream", cv, where.where(), where.args());
    }

    public void updateDateOrdered(SQLiteDatabase db, long streamId, long dateOrdered) {
        ContentValues cv = new ContentValues();
        cv.put(StreamTable$Contract.COL_DATE_ORDERED, Long.valueOf(dateOrdered));
        Query where = Query.builder("id", streamId).build();
        db.update("stream", cv, where.where(), where.args());
    }

    /**
     * Setting dirty to false after a stream is handled lets findNextDirtyId move on to the next
     * one.
     */
    public void updateDirty(SQLiteDatabase db, long streamId, boolean dirty) {
        ContentValues cv = new ContentValues();
        cv.put(StreamTable$Contract.COL_DIRTY, dirty ? "1" : "0");
        Query where = Query.builder("id", streamId).build();
        db.update("stream", cv, where.where(), where.args());
    }

    public void updatePrevById(SQLiteDatabase db, long streamId, String updatePrev) {
        ContentValues cv = new ContentValues();
        cv.put(StreamTable$Contract.COL_UPDATE_PREV, updatePrev);
        Query query = Query.builder("id", streamId).build();
        db.update("stream", cv, query.where(), query.args());
    }

    /**
     * Returns false when no row matches, and true only when the stored value is exactly 1.
     */
    public boolean getShareReminded(SQLiteDatabase db, long streamId) {
        boolean reminded = false;
        Cursor cursor = null;
        Query query = Query.builder("id", streamId).build();
        try {
            cursor = db.query("stream", new String[]{StreamTable$Contract.COL_SHARE_REMINDED}, query.where(), query.args(), null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                if (cursor.getInt(0) == 1) {
                    reminded = true;
                }
            }
        } finally {
            IOUtils.close(cursor);
        }
        return reminded;
    }

    public void setSortedBy(SQLiteDatabase db, long streamId, @StreamTable$StreamSortType int sortBy) {
        ContentValues cv = new ContentValues();
        cv.put(StreamTable$Contract.COL_SORT_BY, Integer.valueOf(sortBy));
        Query query = Query.builder("id", streamId).build();
        db.update("stream", cv, query.where(), query.args());
    }

    @StreamTable$StreamSortType
    public int getSortedBy(SQLiteDatabase db, long streamId) {
        Cursor cursor = null;
        Query query = Query.builder("id", streamId).build();
        try {
            cursor = db.query("stream", new String[]{StreamTable$Contract.COL_SORT_BY}, query.where(), query.args(), null, null, null);
            // A missing row gives 0. Any stored value other than 0 or 1 is mapped to 0, so for
            // example a stored 2 reads back as 0.
            if (cursor == null || !cursor.moveToFirst()) {
                return 0;
            }
            switch (cursor.getInt(0)) {
                case 0:
                    return 0;
                case 1:
                    return 1;
                default:
                    return 0;
            }
        } finally {
            IOUtils.close(cursor);
        }
    }

    public void deleteById(SQLiteDatabase db, long id) {
        Query query = Query.builder("id", id).build();
        db.delete("stream", query.where(), query.args());
    }

    private void save(SQLiteDatabase db, Stream stream, boolean dirty, ContentValues cv) {
        toContentValues(stream, cv);
        // Dirty must be put after toContentValues, because that call clears cv first.
        cv.put(StreamTable$Contract.COL_DIRTY, Integer.valueOf(dirty ? 1 : 0));
        // Existence is checked by id alone. An existing row is updated in place, so columns not
        // put here keep their stored values.
        if (exist(db, stream.id)) {
            Query query = Query.builder("id", stream.id).build();
            db.update("stream", cv, query.where(), query.args());
            return;
        }
        db.insert("stream", null, cv);
    }

    private boolean exist(SQLiteDatabase db, long streamId) {
        return exist(db, COLS_ID, Query.builder("id", streamId).build());
    }

    /**
     * share_reminded, sort_by and update_prev are never written here. An update keeps their stored
     * values and an insert gets the schema defaults (0, or NULL for update_prev).
     */
    private void toContentValues(Stream stream, ContentValues cv) {
        cv.clear();
        cv.put("id", Long.valueOf(stream.id));
        cv.put("name", stream.name);
        cv.put(StreamTable$Contract.COL_DATE_ORDERED, Long.valueOf(stream.dateOrdered));
        cv.put(StreamTable$Contract.COL_FROM_TIME, Long.valueOf(stream.fromTime));
        cv.put(StreamTable$Contract.COL_TO_TIME, Long.valueOf(stream.toTime));
        cv.put(StreamTable$Contract.COL_OWNER, Long.valueOf(stream.owner));
        cv.put(StreamTable$Contract.COL_FAVORITE, stream.favorite ? "1" : "0");
        cv.put(StreamTable$Contract.COL_PIN, stream.pin ? "1" : "0");
        // When coverMedias is null the cover key is left out, so an update keeps the stored cover.
        // An empty array makes mediaListToFB return null, which writes NULL and clears the cover.
        if (stream.coverMedias != null) {
            cv.put(StreamTable$Contract.COL_COVER, mediaListToFB(stream.coverMedias));
        }
        cv.put(StreamTable$Contract.COL_SECRET, Integer.valueOf(stream.secret ? 1 : 0));
        cv.put(StreamTable$Contract.COL_MEDIA_COUNT, Integer.valueOf(stream.mediaCount));
    }
}
