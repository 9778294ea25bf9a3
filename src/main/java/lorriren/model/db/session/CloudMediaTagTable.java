/*
 * Reads and writes the links between media ids and tag ids in the cloud_media_tag table, with each
 * method taking the open database from the caller. Lookups run one query and hand the cursor to a
 * shared parser that also closes it, turning rows into a set, array, list or single value. Writes
 * replace a media's whole tag set by deleting its rows and inserting one row per tag, reusing a
 * single ContentValues. The cover lookup joins cloud_media to filter by quality and order by
 * generation time.
 */
package lorriren.model.db.session;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import androidx.core.util.Pair;

import lorriren.model.util.CursorParser;
import lorriren.model.util.IdArrayCursorParser;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import solid.db.AbsTable;
import solid.db.Query;

public final class CloudMediaTagTable extends AbsTable {
    /**
     * These parsers are shared and hold no state. Each one's cols() is the projection passed to
     * the query it parses, so the columns and the reads stay in the same order.
     */
    private static final CursorParser<Long> MEDIA_IDS_CURSOR_PARSER = new MediaIdCursorParser();
    private static final CursorParser<Pair<Long, Integer>> TAGS_CURSOR_PARSER = new TagCountCursorParser();
    private static final IdArrayCursorParser TAG_IDS_CURSOR_PARSER = new IdArrayCursorParser(new String[]{CloudMediaTagContract.COL_TAG_ID});
    /**
     * Projection for exist(); only whether a matching row is found matters.
     */
    private static final String[] COLS_MEDIA_ID = {
            CloudMediaTagContract.COL_MEDIA_ID,
    };

    public CloudMediaTagTable() {
        super(CloudMediaTagContract.NAME);
    }

    public Set<Long> listMediaIdsByTagId(SQLiteDatabase db, long tagId) {
        Query query = Query.builder(CloudMediaTagContract.COL_TAG_ID, tagId).build();

        Cursor cursor = db.query(CloudMediaTagContract.NAME, MEDIA_IDS_CURSOR_PARSER.cols(),
                query.where(), query.args(), null, null, null);

        return MEDIA_IDS_CURSOR_PARSER.parseSetAndCloseCursor(cursor);
    }

    /**
     * Picks a cover: the newest media of the tag by generated_at from cloud_media whose
     * quality_score is strictly above qualityScore. For example, with 50 a score of exactly 50 is
     * skipped. Both numbers are concatenated into the SQL text. The result can still be null after
     * the fallback query.
     */
    public Long queryTagCoverMediaId(SQLiteDatabase db, long tagId, int qualityScore) {
        String sql = "SELECT " + CloudMediaTagContract.COL_MEDIA_ID +
                " FROM " + CloudMediaTagContract.NAME + " JOIN " + "cloud_media"
                + " ON " + CloudMediaTagContract.NAME + "." + CloudMediaTagContract.COL_MEDIA_ID + "=" + "cloud_media.id"
                + " WHERE " + "quality_score" + ">" + qualityScore
                + " AND " + CloudMediaTagContract.COL_TAG_ID + "=" + tagId
                + " ORDER by " + "generated_at" + " DESC LIMIT 1";

        Cursor cursor = db.rawQuery(sql, null);
        Long mediaId = MEDIA_IDS_CURSOR_PARSER.parseSingleAndCloseCursor(cursor);

        // No media above the quality threshold: fall back to the newest media of the tag
        if (mediaId == null) {
            sql = "SELECT " + CloudMediaTagContract.COL_MEDIA_ID +
                    " FROM " + CloudMediaTagContract.NAME + " JOIN " + "cloud_media"
                    + " ON " + CloudMediaTagContract.NAME + "." + CloudMediaTagContract.COL_MEDIA_ID + "=" + "cloud_media.id"
                    + " WHERE " + CloudMediaTagContract.COL_TAG_ID + "=" + tagId
                    + " ORDER by " + "generated_at" + " DESC LIMIT 1";
            cursor = db.rawQuery(sql, null);
            mediaId = MEDIA_IDS_CURSOR_PARSER.parseSingleAndCloseCursor(cursor);
        }

        return mediaId;
    }

    public long[] queryTagsByMediaId(SQLiteDatabase db, long mediaId) {
        Query query = Query.builder(CloudMediaTagContract.COL_MEDIA_ID, mediaId).build();

        Cursor cursor = db.query(CloudMediaTagContract.NAME, TAG_IDS_CURSOR_PARSER.cols(),
                query.where(), query.args(), null, null, null);

        return TAG_IDS_CURSOR_PARSER.parseArrayAndCloseCursor(cursor);
    }

    /**
     * Counts media per tag, grouped by tag_id and sorted by count descending, and the
     * LinkedHashMap keeps that order. For example, tag 3 on 5 media and tag 7 on 2 gives {3=5,
     * 7=2}. The map values are counts, not ids.
     */
    public Map<Long, Integer> queryTagIds(SQLiteDatabase db) {
        Cursor cursor = db.query(CloudMediaTagContract.NAME, TAGS_CURSOR_PARSER.cols(),
                null, null, CloudMediaTagContract.COL_TAG_ID, null,
                "count(" + CloudMediaTagContract.COL_MEDIA_ID + ") DESC",
                null
        );

        List<Pair<Long, Integer>> tags = TAGS_CURSOR_PARSER.parseListAndCloseCursor(cursor);

        Map<Long, Integer> map = new LinkedHashMap<>();
        for (Pair<Long, Integer> tag : tags) {
            map.put(tag.first, tag.second);
        }

        return map;
    }

    public long count(SQLiteDatabase db) {
        return DatabaseUtils.queryNumEntries(db, tableName);
    }

    /**
     * Replaces the tags of one media: its old rows are removed first, so a null or empty tagIds
     * leaves it with none. A tag listed twice yields one row, because the unique rule replaces the
     * earlier insert.
     */
    public void save(SQLiteDatabase db, long mediaId, long[] tagIds) {
        if (exist(db, mediaId)) {
            Query query = Query.builder(CloudMediaTagContract.COL_MEDIA_ID, mediaId).build();
            db.delete(CloudMediaTagContract.NAME, query.where(), query.args());
        }

        ContentValues values = new ContentValues();
        if (tagIds != null) {
            for (long tagId : tagIds) {
                save(db, mediaId, tagId, values);
            }
        }
    }

    public void deleteByMediaId(SQLiteDatabase db, long mediaId) {
        Query query = Query.builder(CloudMediaTagContract.COL_MEDIA_ID, mediaId).build();
        db.delete(CloudMediaTagContract.NAME, query.where(), query.args());
    }

    private void save(SQLiteDatabase db, long mediaId, long tagId, ContentValues values) {
        toContentValues(mediaId, tagId, values);
        db.insert(CloudMediaTagContract.NAME, null, values);
    }

    private boolean exist(SQLiteDatabase db, long mediaId) {
        Query query = Query.builder(CloudMediaTagContract.COL_MEDIA_ID, mediaId).build();
        return exist(db, COLS_MEDIA_ID, query);
    }

    /**
     * Clears first because the same ContentValues is reused across the inserts in a loop.
     */
    private void toContentValues(long mediaId, long tagId, ContentValues values) {
        values.clear();

        values.put(CloudMediaTagContract.COL_MEDIA_ID, mediaId);
        values.put(CloudMediaTagContract.COL_TAG_ID, tagId);
    }
}
