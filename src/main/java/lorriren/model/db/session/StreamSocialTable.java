/*
 * Keeps comment and like data for each stream and media pair, stored as JSON text produced and
 * read by Jsons. Every save method fills a ContentValues, checks for a row matching both stream_id
 * and media_id, and then updates that row or inserts a new one. The comment-only and like-only
 * saves put just their own JSON column, so an update leaves the other column as it was.
 * queryStreamSocial always hands back an object, and hasComment is built on it.
 */
package lorriren.model.db.session;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import lorriren.model.api.response.NMediaComments;
import lorriren.model.api.response.NMediaLikes;
import lorriren.model.data.StreamSocial;
import lorriren.model.util.CursorParser;
import lorriren.model.util.Jsons;

import solid.db.AbsTable;
import solid.db.Query;

public class StreamSocialTable extends AbsTable {
    /**
     * Reads by position, so the indexes in to() must follow the order of cols(). The id at index 0
     * is selected but never read. A null or empty text column leaves its struct null instead of
     * being parsed.
     */
    private static final CursorParser<StreamSocial> STREAMSOCIAL_CURSOR_PARSER = new CursorParser<StreamSocial>() {
        public String[] cols() {
            return new String[]{"id", "stream_id", "media_id", "comments", "likes"};
        }

        public StreamSocial to(Cursor cursor) {
            StreamSocial streamSocial = new StreamSocial();
            streamSocial.streamId = cursor.getLong(1);
            streamSocial.mediaId = cursor.getLong(2);
            if (!TextUtils.isEmpty(cursor.getString(3))) {
                streamSocial.commentStruct = Jsons.parse(cursor.getString(3), NMediaComments.class);
            }
            if (!TextUtils.isEmpty(cursor.getString(4))) {
                streamSocial.likeStruct = Jsons.parse(cursor.getString(4), NMediaLikes.class);
            }
            return streamSocial;
        }
    };
    /**
     * The existence check only needs some column to select, so it fetches just id.
     */
    private String[] existColumns = new String[]{StreamSocialTable$Contract.COL_ID};

    public StreamSocialTable() {
        super("stream_social");
    }

    /**
     * A row must match both ids. When the parser yields null, a fresh StreamSocial is returned, so
     * callers cannot tell a missing row from an empty one.
     */
    public StreamSocial queryStreamSocial(SQLiteDatabase db, long streamId, long mediaId) {
        Query query = Query.builder(StreamSocialTable$Contract.COL_STREAM_ID, streamId)
                .and(StreamSocialTable$Contract.COL_MEDIA_ID, mediaId)
                .build();
        Cursor cursor = db.query("stream_social", STREAMSOCIAL_CURSOR_PARSER.cols(), query.where(), query.args(), null, null, null);
        StreamSocial streamSocial = STREAMSOCIAL_CURSOR_PARSER.parseObjectAndClose(cursor);
        return streamSocial != null ? streamSocial : new StreamSocial();
    }

    /**
     * Writes all four data columns from the object, so an update replaces both the comment and the
     * like JSON at once.
     */
    public void saveStreamSocial(SQLiteDatabase db, StreamSocial social) {
        ContentValues cv = new ContentValues();
        toContentValue(social, cv);
        if (exist(db, social.streamId, social.mediaId)) {
            Query query = Query.builder(StreamSocialTable$Contract.COL_STREAM_ID, social.streamId)
                    .and(StreamSocialTable$Contract.COL_MEDIA_ID, social.mediaId)
                    .build();
            db.update("stream_social", cv, query.where(), query.args());
            return;
        }
        db.insert("stream_social", null, cv);
    }

    /**
     * The media id comes from the comments object itself. On insert the likes column stays NULL,
     * which the parser treats as no like data.
     */
    public void saveStreamCommentsSocial(SQLiteDatabase db, long streamId, NMediaComments comments) {
        ContentValues cv = new ContentValues();
        toContentValue(streamId, comments.mediaId, comments, cv);
        if (exist(db, streamId, comments.mediaId)) {
            Query query = Query.builder(StreamSocialTable$Contract.COL_STREAM_ID, streamId)
                    .and(StreamSocialTable$Contract.COL_MEDIA_ID, comments.mediaId)
                    .build();
            db.update("stream_social", cv, query.where(), query.args());
            return;
        }
        db.insert("stream_social", null, cv);
    }

    /**
     * This mirrors saveStreamCommentsSocial for the likes column. On insert the comments column
     * stays NULL, so hasComment returns false for that pair.
     */
    public void saveStreamLikesSocial(SQLiteDatabase db, long streamId, NMediaLikes likes) {
        ContentValues cv = new ContentValues();
        toContentValue(streamId, likes.mediaId, likes, cv);
        if (exist(db, streamId, likes.mediaId)) {
            Query query = Query.builder(StreamSocialTable$Contract.COL_STREAM_ID, streamId)
                    .and(StreamSocialTable$Contract.COL_MEDIA_ID, likes.mediaId)
                    .build();
            db.update("stream_social", cv, query.where(), query.args());
            return;
        }
        db.insert("stream_social", null, cv);
    }

    public boolean hasComment(SQLiteDatabase db, long streamId, long mediaId) {
        StreamSocial streamSocial = queryStreamSocial(db, streamId, mediaId);
        // The result is true only when comment data exists and its total is nonzero. A row with no
        // comments column, or with a total of 0, gives false.
        return (streamSocial.commentStruct == null || streamSocial.commentStruct.total == 0) ? false : true;
    }

    /**
     * Uses the inherited exist with both ids, so every save method targets the same row that the
     * update's where clause selects.
     */
    private boolean exist(SQLiteDatabase db, long streamId, long mediaId) {
        return exist(db, this.existColumns, Query.builder(StreamSocialTable$Contract.COL_STREAM_ID, streamId)
                .and(StreamSocialTable$Contract.COL_MEDIA_ID, mediaId)
                .build());
    }

    private void toContentValue(StreamSocial streamSocial, ContentValues cv) {
        // The clear comes first so a ContentValues that was reused cannot carry stale keys into
        // the insert or update.
        cv.clear();
        cv.put(StreamSocialTable$Contract.COL_STREAM_ID, streamSocial.streamId);
        cv.put(StreamSocialTable$Contract.COL_MEDIA_ID, streamSocial.mediaId);
        cv.put(StreamSocialTable$Contract.COL_COMMNETS, Jsons.toJson(streamSocial.commentStruct, NMediaComments.class));
        cv.put(StreamSocialTable$Contract.COL_LIKES, Jsons.toJson(streamSocial.likeStruct, NMediaLikes.class));
    }

    private void toContentValue(long streamId, long mediaId, NMediaComments comments, ContentValues cv) {
        cv.clear();
        cv.put(StreamSocialTable$Contract.COL_STREAM_ID, Long.valueOf(streamId));
        cv.put(StreamSocialTable$Contract.COL_MEDIA_ID, Long.valueOf(mediaId));
        // Only the comments column is put. Leaving likes out of the ContentValues is what keeps it
        // unchanged on update.
        cv.put(StreamSocialTable$Contract.COL_COMMNETS, Jsons.toJson(comments, NMediaComments.class));
    }

    private void toContentValue(long streamId, long mediaId, NMediaLikes likes, ContentValues cv) {
        cv.clear();
        cv.put(StreamSocialTable$Contract.COL_STREAM_ID, Long.valueOf(streamId));
        cv.put(StreamSocialTable$Contract.COL_MEDIA_ID, Long.valueOf(mediaId));
        cv.put(StreamSocialTable$Contract.COL_LIKES, Jsons.toJson(likes, NMediaLikes.class));
    }
}
