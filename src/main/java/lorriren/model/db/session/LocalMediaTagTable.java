/*
 * Keeps many-to-many links between local media ids and tag ids in the local_media_tag table, one
 * row per pair, with a uniqueness rule that makes a repeated pair replace the old row. The read
 * methods return the local ids for a tag, the tag ids for a media, a per-tag count map sorted by
 * use, and a cover media found by joining local_media on local_id and taking the newest
 * generated_at. save replaces a media's whole tag set by deleting its links and then inserting one
 * row per tag; the delete methods remove either all links of a media or one pair. Every method
 * works on the SQLiteDatabase the caller passes in; the only shared state is the static, stateless
 * parsers.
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
import solid.db.AbsTableContract;
import solid.db.Query;

public final class LocalMediaTagTable extends AbsTable {

    /**
     * Reads only column 0 as a long, so it also fits the raw join in queryTagCoverMediaId, whose
     * single selected column is local_media.local_id.
     */
    private static final CursorParser<Long> LOCAL_IDS_CURSOR_PARSER = new CursorParser<Long>() {
        @Override
        public String[] cols() {
            return new String[] {Contract.COL_LOCAL_ID};
        }

        @Override
        public Long to(Cursor cursor) {
            return cursor.getLong(0);
        }
    };

    /**
     * Column 1 is an aggregate, so this parser needs a query grouped by tag_id, as queryTagIds
     * builds; rows (local 1, tag 7), (local 2, tag 7), (local 3, tag 9) give pairs (7, 2) and (9,
     * 1).
     */
    private static final CursorParser<Pair<Long, Integer>> TAGS_CURSOR_PARSER = new CursorParser<Pair<Long, Integer>>() {
        @Override
        public String[] cols() {
            return new String[] {Contract.COL_TAG_ID, "count(" + Contract.COL_LOCAL_ID + ")"};
        }

        @Override
        public Pair<Long, Integer> to(Cursor cursor) {
            return Pair.create(cursor.getLong(0), cursor.getInt(1));
        }
    };

    private static final IdArrayCursorParser TAG_IDS_CURSOR_PARSER =
            new IdArrayCursorParser(new String[] {Contract.COL_TAG_ID});

    private static final String[] COLS_LOCAL_ID = new String[] {Contract.COL_LOCAL_ID};

    public LocalMediaTagTable() {
        super(Contract.NAME);
    }

    /**
     * Selects local_id from every link row whose tag_id equals tagId.
     */
    public Set<Long> listLocalIdsByTagId(SQLiteDatabase sdb, long tagId) {
        Query query = Query.builder(Contract.COL_TAG_ID, tagId)
                .build();

        Cursor cursor = sdb.query(tableName, LOCAL_IDS_CURSOR_PARSER.cols(),
                query.where(), query.args(), null, null, null);

        return LOCAL_IDS_CURSOR_PARSER.parseSetAndCloseCursor(cursor);
    }

    /**
     * The inner join drops links whose local_id has no local_media row, and DESC with LIMIT 1
     * keeps the linked media with the largest generated_at; tagId is a long, so the concatenated
     * text is digits with at most a minus sign.
     */
    public Long queryTagCoverMediaId(SQLiteDatabase sdb, long tagId) {
        String sql = "SELECT local_media.local_id FROM " +
                Contract.NAME + " JOIN local_media ON " +
                Contract.NAME + "." + Contract.COL_LOCAL_ID + "=local_media.local_id" +
                " WHERE " + Contract.COL_TAG_ID + "=" + String.valueOf(tagId) + " ORDER by generated_at DESC LIMIT 1";
        Cursor cursor = sdb.rawQuery(sql, null);
        return LOCAL_IDS_CURSOR_PARSER.parseSingleAndCloseCursor(cursor);
    }

    public long[] queryTagsByMediaId(SQLiteDatabase sdb, long localId) {
        Query query = Query.builder(Contract.COL_LOCAL_ID, localId)
                .build();

        Cursor cursor = sdb.query(tableName, TAG_IDS_CURSOR_PARSER.cols(),
                query.where(), query.args(), null, null, null);

        return TAG_IDS_CURSOR_PARSER.parseArrayAndCloseCursor(cursor);
    }

    /**
     * Counts links per tag with GROUP BY tag_id; the LinkedHashMap keeps the SQL order, so
     * iteration runs from the most-used tag to the least, and tags with equal counts have no
     * defined order.
     */
    public Map<Long, Integer> queryTagIds(SQLiteDatabase sdb) {

        Cursor cursor = sdb.query(tableName,
                TAGS_CURSOR_PARSER.cols(),
                null, null,
                Contract.COL_TAG_ID, null,
                "count(" + Contract.COL_LOCAL_ID + ") DESC",
                null);
        List<Pair<Long, Integer>> list = TAGS_CURSOR_PARSER.parseListAndCloseCursor(cursor);
        Map<Long, Integer> map = new LinkedHashMap<>();
        for (Pair<Long, Integer> item : list) {
            map.put(item.first, item.second);
        }
        return map;
    }

    /**
     * Counts link rows, not distinct tags or distinct media.
     */
    public long count(SQLiteDatabase sdb) {
        return DatabaseUtils.queryNumEntries(sdb, tableName);
    }


    /**
     * Replaces the full tag set of localId: the old links go first, so a null or empty tagIds
     * leaves the media untagged. A duplicate id inside tagIds ends as one row because of the
     * UNIQUE ... ON CONFLICT REPLACE constraint. The one ContentValues is reused for every insert
     * and reset by toContentValues.
     */
    public void save(SQLiteDatabase sdb, long localId, long[] tagIds) {
        //先从表中删除该localId对应的tag
        if (exist(sdb, localId)) {
            Query query = Query.builder(Contract.COL_LOCAL_ID, localId)
                    .build();
            sdb.delete(tableName, query.where(), query.args());
        }
        //再生成新的构造关系
        ContentValues cv = new ContentValues();
        if (tagIds != null) {
            for (long tagId : tagIds) {
                save(sdb, localId, tagId, cv);
            }
        }
    }

    /**
     * The row id that insert returns is not checked.
     */
    private void save(SQLiteDatabase sdb, long localId, long tagId, ContentValues cv) {
        toContentValues(localId, tagId, cv);
        sdb.insert(tableName, null, cv);
    }
    //删除该localId下对应的所有tagId的关系
    public void deleteByLocalId(SQLiteDatabase sdb, long localId) {
        Query query = Query.builder(Contract.COL_LOCAL_ID, localId).build();
        sdb.delete(tableName, query.where(), query.args());
    }
    //删除localId对应的tagId的关系
    public void deleteByLocalIdAndTagId(SQLiteDatabase sdb, long localId, long tagId) {
        Query query = Query.builder(Contract.COL_LOCAL_ID, localId).
                and(Contract.COL_TAG_ID, tagId).build();
        sdb.delete(tableName, query.where(), query.args());
    }

    /**
     * True when at least one link row exists for local_id; save uses it only to skip a delete that
     * would match nothing.
     */
    private boolean exist(SQLiteDatabase sdb, long local_id) {
        Query query = Query.builder(Contract.COL_LOCAL_ID, local_id).build();
        return exist(sdb, COLS_LOCAL_ID, query);
    }


    /**
     * Clearing first leaves only these two columns in the reused ContentValues.
     */
    private void toContentValues(long localId, long tagId, ContentValues cv) {
        cv.clear();
        cv.put(Contract.COL_LOCAL_ID, localId);
        cv.put(Contract.COL_TAG_ID, tagId);
    }

    /**
     * Schema for the link table: _id is a surrogate key, and with ON CONFLICT REPLACE, inserting
     * an existing (local_id, tag_id) pair deletes the old row and writes a new one with a new _id.
     * The two single-column indexes serve the per-media and per-tag lookups.
     */
    final static class Contract extends AbsTableContract {

        public static final String NAME = "local_media_tag";
        @Override
        public String name() {
            return NAME;
        }

        @Override
        protected String[] cols() {
            return new String[]{
                    "_id", "INTEGER PRIMARY KEY AUTOINCREMENT",
                    COL_LOCAL_ID, "INTEGER NOT NULL",
                    COL_TAG_ID, "INTEGER NOT NULL",
            };
        }

        @Override
        protected String[] constraints() {
            return new String[] {
                    "UNIQUE(local_id, tag_id) ON CONFLICT REPLACE"
            };
        }

        @Override
        protected String[] indexes() {
            return new String[] {
                    COL_LOCAL_ID,
                    COL_TAG_ID
            };
        }

        public static final String COL_TAG_ID = "tag_id";
        public static final String COL_LOCAL_ID = "local_id";
    }

}
