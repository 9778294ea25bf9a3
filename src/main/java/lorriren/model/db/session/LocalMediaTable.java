/*
 * Stores locally found media rows in the SQLite table "local_media" and answers the queries that
 * drive sync work: listing, counting, picking the next row to process, and changing single columns
 * by local id. Each read builds its projection from a parser's cols() and hands the cursor to the
 * same parser, which turns rows into LocalMedia objects, (id, state) pairs or a single id and
 * closes the cursor. Rows move through numeric sync states such as 0, 4, 5 and 10. The "find next"
 * queries pick the row with the highest sync_priority and then the newest generated_at. Writes go
 * through ContentValues, filtered by a Query built on local_id.
 */
package lorriren.model.db.session;

import static lorriren.model.db.session.LocalMediaTable.Contract.*;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import androidx.core.util.Pair;

import lorriren.model.data.CloudMedia;
import lorriren.model.data.LocalMedia;
import lorriren.model.util.CursorParser;
import lorriren.model.util.IdCursorParser;

import java.util.Collection;
import java.util.List;

import solid.db.AbsTable;
import solid.db.AbsTableContract;
import solid.db.Query;
import solid.util.StringUtils;

public class LocalMediaTable extends AbsTable {
    /**
     * Marks "no such row" for the single-id lookups. The proxy compares returned ids against it,
     * so a real row whose local_id is 0 would read as missing.
     */
    static final long ID_NOT_EXIST = 0L;
    /**
     * Turns a full row into a LocalMedia. The index read for each field in to() must match that
     * column's position in cols(), so adding, removing or reordering a column means changing both
     * lists together.
     */
    protected static final CursorParser<LocalMedia> MEDIA_CURSOR_PARSER = new CursorParser<LocalMedia>() {
        @Override public String[] cols() {
            return new String[]{
                COL_LOCAL_ID,
                COL_LOCAL_PATH,
                COL_MD5,
                COL_GENERATED_AT,
                COL_SOURCE_PATH,
                COL_CREATED_AT,
                COL_SIZE,
                COL_FORMAT,
                COL_TAKEN_AT,
                COL_LATITUDE,
                COL_LONGITUDE,
                COL_LOCATION,
                COL_DESCRIPTION,
                COL_DURATION,
                COL_SYNC_STATE,
                COL_SYNC_PRIORITY,
                COL_FAIL_TYPE,
                COL_FAIL_INFO,
                COL_SECRET,
                COL_ORIGINAL_LOCAL_PATH,
                COL_CV_ID // after index=19
            };
        }

        // Reads by fixed position, not by column name. Index 12 (description) is fetched but not
        // passed on. Fields the LocalMedia constructor does not take are set directly afterwards.
        @Override public LocalMedia to(Cursor c) {
            long localId = c.getLong(0);
            String localPath = c.getString(1);
            String md5 = c.getString(2);
            long generatedTime = c.getLong(3);
            String sourcePath = c.getString(4);
            long createdTime = c.getLong(5);
            long fileSize = c.getLong(6);
            String format = readFormat(c, 7);
            long takenTime = c.getLong(8);
            double latitude = c.getDouble(9);
            double longitude = c.getDouble(10);
            String location = c.getString(11);
            long duration = c.getLong(13);
            int syncState = c.getInt(14);
            int uploadPriority = c.getInt(15);
            int failType = c.getInt(16);
            String failInfo = c.getString(17);
            int secret = c.getInt(18);
            String originalLocalPath = c.getString(19);
            long cvId = c.getLong(20);

            LocalMedia localMedia = new LocalMedia(localId, localPath, generatedTime, createdTime,
                format, fileSize, takenTime, latitude, longitude, duration);
            localMedia.md5 = md5;
            localMedia.syncState = syncState;
            localMedia.syncPriority = uploadPriority;
            localMedia.failType = failType;
            localMedia.failInfo = failInfo;
            localMedia.sourcePath = sourcePath;
            localMedia.location = location;
            // secret is stored as 1 or 0 (see toContentValues). Any value other than 1 reads as
            // false.
            localMedia.secret = secret == 1;
            localMedia.originalLocalPath = originalLocalPath;
            localMedia.cvId = cvId;
            return localMedia;
        }
    };
    /**
     * Projects just (local_id, sync_state), so per-state counts can be tallied without building
     * full LocalMedia objects.
     */
    private static final CursorParser<Pair<Long, Integer>> SYNC_STATE_CURSOR_PARSER =
        new CursorParser<Pair<Long, Integer>>() {
            @Override public String[] cols() {
                return new String[]{COL_LOCAL_ID, COL_SYNC_STATE};
            }

            @Override public Pair<Long, Integer> to(Cursor c) {
                final long localId = c.getLong(0);
                final int syncState = c.getInt(1);
                return Pair.create(localId, syncState);
            }
        };
    private static final IdCursorParser LOCAL_ID_CURSOR_PARSER = new IdCursorParser(new String[] {
        COL_LOCAL_ID
    }, ID_NOT_EXIST);
    /**
     * Sorts higher priority first and breaks ties by newer generated_at. Example: a row with
     * priority 2 and generated_at 100 comes before a row with priority 1 and generated_at 500.
     */
    private static final String MEDIA_SYNC_ORDER = COL_SYNC_PRIORITY + " DESC, " + COL_GENERATED_AT + " DESC";

    public LocalMediaTable() {
        super(Contract.NAME);
    }

    public List<LocalMedia> list(SQLiteDatabase db) {
        // Ordered by local_id ascending. The proxy relies on this order when it fills its cache
        // with append.
        Cursor c = db.query(tableName, MEDIA_CURSOR_PARSER.cols(), null, null, null, null, COL_LOCAL_ID);
        return MEDIA_CURSOR_PARSER.parseListAndCloseCursor(c);
    }

    /**
     * Returns rows in states 0, 4 or 5 whose secret flag matches, newest generated_at first. The
     * values are written into the SQL text rather than bound, which is possible because they are
     * all integers.
     */
    public List<LocalMedia> listNotBackupWithSecret(SQLiteDatabase db, boolean secret) {
        // sync states: normal (0), fail (4), uploading (5)
        String where = COL_SYNC_STATE + " IN (" + StringUtils.joinInts(new int[]{0, 4, 5}, ",") + ")"
            + " AND " + COL_SECRET + "=" + (secret ? "1" : "0");
        Cursor c = db.query(tableName, MEDIA_CURSOR_PARSER.cols(),
            where, null, null, null, COL_GENERATED_AT + " DESC");
        return MEDIA_CURSOR_PARSER.parseListAndCloseCursor(c);
    }

    public List<Pair<Long, Integer>> countSyncState(SQLiteDatabase db) {
        final Cursor c = db.query(tableName, SYNC_STATE_CURSOR_PARSER.cols(), null, null, null, null, null);
        return SYNC_STATE_CURSOR_PARSER.parseListAndCloseCursor(c);
    }

    /**
     * String.format produces "sync_state IN (0, 4)", so uploading rows (5) are not counted here.
     */
    public Long countNotSynced(SQLiteDatabase db) {
        return DatabaseUtils.queryNumEntries(db, tableName, String.format("%s IN (%d, %d)",
            COL_SYNC_STATE, 0, 4));
    }

    /**
     * A row counts as recognized once cv_id is non-zero. The column defaults to 0, and insert
     * never writes it.
     */
    public long countRecognized(SQLiteDatabase db) {
        return DatabaseUtils.queryNumEntries(db, tableName, String.format("%s != 0", COL_CV_ID));
    }

    /**
     * Matches on file size alone and returns the first hit, in whatever order SQLite yields rows.
     * Two different files of the same size can therefore match, which is why the result is only a
     * possible match.
     */
    public long findPossibleIdByCloudMedia(SQLiteDatabase db, CloudMedia cloudMedia) {
        Query query = Query.builder(COL_SIZE, cloudMedia.fileSize).build();
        Cursor c = db.query(tableName, LOCAL_ID_CURSOR_PARSER.cols(), query.where(), query.args(), null, null, null, "1");
        return LOCAL_ID_CURSOR_PARSER.parseSingleAndCloseCursor(c);
    }

    public long findIdByMd5(SQLiteDatabase db, String md5) {
        Query query = Query.builder(COL_MD5, md5).build();
        Cursor c = db.query(tableName, LOCAL_ID_CURSOR_PARSER.cols(), query.where(), query.args(), null, null, null, "1");
        return LOCAL_ID_CURSOR_PARSER.parseSingleAndCloseCursor(c);
    }

    /**
     * Returns the id itself when the row exists, so callers can use it as an existence check
     * against ID_NOT_EXIST.
     */
    public long findById(SQLiteDatabase db, long localId) {
        Query query = Query.builder(COL_LOCAL_ID, localId).build();
        Cursor c = db.query(tableName, LOCAL_ID_CURSOR_PARSER.cols(), query.where(), query.args(), null, null, null, "1");
        return LOCAL_ID_CURSOR_PARSER.parseSingleAndCloseCursor(c);
    }

    /**
     * Picks one row in state 0, following MEDIA_SYNC_ORDER, and returns only its id. The caller
     * loads the full row separately.
     */
    public long findNextLocalMediaIdToUpload(SQLiteDatabase db) {
        Query query = Query.builder(COL_SYNC_STATE, 0).build();
        Cursor cursor = db.query(tableName, LOCAL_ID_CURSOR_PARSER.cols(), query.where(), query.args(),
            null, null, MEDIA_SYNC_ORDER, "1");
        return LOCAL_ID_CURSOR_PARSER.parseSingleAndCloseCursor(cursor);
    }

    /**
     * Same selection and order as the upload query, but for rows in state 10.
     */
    public long findNextLocalMediaIdToCalculateMd5(SQLiteDatabase db) {
        Query query = Query.builder(COL_SYNC_STATE, 10).build();
        Cursor cursor = db.query(tableName, LOCAL_ID_CURSOR_PARSER.cols(), query.where(), query.args(),
            null, null, MEDIA_SYNC_ORDER, "1");
        return LOCAL_ID_CURSOR_PARSER.parseSingleAndCloseCursor(cursor);
    }

    /**
     * Requires state 0 and cv_id 0, so rows that already have a cv id are skipped.
     */
    public long findNextLocalMediaIdForCV(SQLiteDatabase db) {
        Query query = Query.builder(COL_SYNC_STATE, 0)
            .and(COL_CV_ID, 0L).build();
        Cursor cursor = db.query(tableName, LOCAL_ID_CURSOR_PARSER.cols(), query.where(), query.args(),
            null, null, MEDIA_SYNC_ORDER, "1");
        return LOCAL_ID_CURSOR_PARSER.parseSingleAndCloseCursor(cursor);
    }

    /**
     * A fresh ContentValues is passed in because toContentValues fills it in place.
     */
    public void insert(SQLiteDatabase db, LocalMedia media) {
        insert(db, media, new ContentValues());
    }

    /**
     * Runs one DELETE per id rather than a single IN clause. An empty collection deletes nothing.
     */
    public void deleteById(SQLiteDatabase db, Collection<Long> localIds) {
        for (Long localId : localIds) {
            Query query = Query.builder(COL_LOCAL_ID, localId.longValue()).build();
            db.delete(tableName, query.where(), query.args());
        }
    }

    public void deleteByPath(SQLiteDatabase db, String data) {
        Query query = Query.builder(COL_LOCAL_PATH, data).build();
        db.delete(tableName, query.where(), query.args());
    }

    public void updateSyncPriority(SQLiteDatabase db, long localId, int syncPriority) {
        Query query = Query.builder(COL_LOCAL_ID, localId).build();
        ContentValues cv = new ContentValues();
        cv.put(COL_SYNC_PRIORITY, syncPriority);
        db.update(tableName, cv, query.where(), query.args());
    }

    /**
     * Writes all three columns together, so a failType or failInfo left over from an earlier
     * attempt is overwritten even when the new state is not a failure.
     */
    public void updateSyncState(SQLiteDatabase db, long localId, int syncState, int failType, String failInfo) {
        ContentValues cv = new ContentValues();
        cv.put(COL_SYNC_STATE, syncState);
        cv.put(COL_FAIL_TYPE, failType);
        cv.put(COL_FAIL_INFO, failInfo);
        Query query = Query.builder(COL_LOCAL_ID, localId).build();
        db.update(tableName, cv, query.where(), query.args());
    }

    public void updateCVId(SQLiteDatabase db, long localId, long cvId) {
        ContentValues cv = new ContentValues();
        cv.put(COL_CV_ID, cvId);
        Query query = Query.builder(COL_LOCAL_ID, localId).build();
        db.update(tableName, cv, query.where(), query.args());
    }

    public void updateMd5(SQLiteDatabase db, long localId, String md5) {
        ContentValues cv = new ContentValues();
        cv.put(COL_MD5, md5);
        Query query = Query.builder(COL_LOCAL_ID, localId).build();
        db.update(tableName, cv, query.where(), query.args());
    }


    public void updateLocalPathAndOriginalLocalPath(SQLiteDatabase db, long localId, String path, String origPath) {
        ContentValues cv = new ContentValues();
        cv.put(COL_LOCAL_PATH, path);
        cv.put(COL_ORIGINAL_LOCAL_PATH, origPath);
        Query query = Query.builder(COL_LOCAL_ID, localId).build();
        db.update(tableName, cv, query.where(), query.args());
    }

    public int updateSyncStateFromUploadingToMeta(SQLiteDatabase db) {
        return updateSyncStateFromUploadingToMeta(db, null);
    }

    /**
     * Moves every row in state 5 back to 0 except the listed ids, and returns the number of rows
     * changed. A null or empty collection means no exclusions. Otherwise the ids are joined with
     * commas into a NOT IN list, for example {7, 9} gives "sync_state = ? AND local_id NOT IN
     * (7,9)".
     */
    public int updateSyncStateFromUploadingToMeta(SQLiteDatabase db, Collection<Long> excludes) {
        ContentValues cv = new ContentValues();
        cv.put(COL_SYNC_STATE, 0);

        String where;
        if (excludes == null || excludes.size() <= 0) {
            where = Contract.COL_SYNC_STATE + " = ?";
        } else {
            where = Contract.COL_SYNC_STATE + " = ? AND "
                + Contract.COL_LOCAL_ID + " NOT IN (" + StringUtils.joinLongs(excludes, ",") + ")";
        }

        int count = 0;
        // 5 is the uploading state
        count += db.update(tableName, cv, where, new String[] {
            String.valueOf(5)
        });

        return count;
    }

    /**
     * Resets every row in state 4 to 0 and returns the number of rows updated.
     */
    public int updateSyncStateFromFailToNormal(SQLiteDatabase db) {
        ContentValues cv = new ContentValues();
        cv.put(COL_SYNC_STATE, 0);

        int count = 0;

        Query query = Query.builder(COL_SYNC_STATE, 4).build();
        count += db.update(tableName, cv, query.where(), query.args());

        return count;
    }

    public long count(SQLiteDatabase db) {
        return DatabaseUtils.queryNumEntries(db, tableName);
    }

    /**
     * With CONFLICT_IGNORE, inserting a local_id that already exists leaves the stored row
     * untouched. No exception is thrown, so the call cannot tell whether a row was added.
     */
    private void insert(SQLiteDatabase db, LocalMedia media, ContentValues cv) {
        toContentValues(media, cv);
        db.insertWithOnConflict(tableName, null, cv, SQLiteDatabase.CONFLICT_IGNORE);
    }

    /**
     * cv_id is not written, so new rows take the column default 0 and count as unrecognized until
     * updateCVId runs.
     */
    private void toContentValues(LocalMedia media, ContentValues cv) {
        // Clearing first stops values from an earlier use of the same ContentValues from leaking
        // into this row.
        cv.clear();
        cv.put(COL_MD5, media.md5);
        cv.put(COL_GENERATED_AT, media.generatedAt);
        cv.put(COL_LOCAL_ID, media.localId);
        cv.put(COL_LOCAL_PATH, media.localPath);
        cv.put(COL_CREATED_AT, media.createdAt);
        cv.put(COL_TAKEN_AT, media.takenAt);
        cv.put(COL_SOURCE_PATH, media.sourcePath);
        cv.put(COL_SIZE, media.fileSize);
        cv.put(COL_FORMAT, media.format);
        cv.put(COL_LATITUDE, media.latitude);
        cv.put(COL_LONGITUDE, media.longitude);
        cv.put(COL_LOCATION, media.location);
        cv.put(COL_DURATION, media.duration);
        cv.put(COL_SYNC_STATE, media.syncState);
        cv.put(COL_SYNC_PRIORITY, media.syncPriority);
        cv.put(COL_FAIL_TYPE, media.failType);
        cv.put(COL_FAIL_INFO, media.failInfo);
        // Booleans are stored as 1 or 0 to match the secret == 1 check in MEDIA_CURSOR_PARSER.
        cv.put(COL_SECRET, media.secret ? 1 : 0);
        cv.put(COL_ORIGINAL_LOCAL_PATH, media.originalLocalPath);
    }

    /**
     * Describes the table schema for AbsTableContract. cols() lists name and SQL type in
     * alternating pairs, and indexes() names the columns to index.
     */
    static final class Contract extends AbsTableContract {
        public static final String NAME = "local_media";

        public static final String COL_LOCAL_ID = "local_id";
        public static final String COL_LOCAL_PATH = "local_path";
        public static final String COL_MD5 = "md5";
        public static final String COL_GENERATED_AT = "generated_at";
        public static final String COL_SYNC_STATE = "sync_state";
        public static final String COL_SYNC_PRIORITY = "sync_priority";
        public static final String COL_FAIL_TYPE = "fail_type";
        public static final String COL_FAIL_INFO = "fail_info";
        public static final String COL_SOURCE_PATH = "source_path";
        public static final String COL_CREATED_AT = "created_at";
        public static final String COL_SIZE = "size";
        public static final String COL_FORMAT = "format";
        public static final String COL_TAKEN_AT = "taken_at";
        public static final String COL_LATITUDE = "latitude";
        public static final String COL_LONGITUDE = "longitude";
        public static final String COL_LOCATION = "location";
        public static final String COL_DESCRIPTION = "description";
        public static final String COL_DURATION = "duration";
        public static final String COL_SECRET = "secret";
        public static final String COL_ORIGINAL_LOCAL_PATH = "original_local_path";
        public static final String COL_CV_ID = "cv_id";

        @Override public String name() {
            return NAME;
        }

        @Override protected String[] cols() {
            // local_id is an INTEGER PRIMARY KEY, which is what makes insert's conflict rule drop
            // duplicate ids. Most numeric columns are NOT NULL DEFAULT 0, so unset values read
            // back as 0 rather than null.
            return new String[] {
                COL_LOCAL_ID, "INTEGER PRIMARY KEY",
                COL_LOCAL_PATH, "TEXT",
                COL_MD5, "TEXT",
                COL_GENERATED_AT, "INTEGER NOT NULL DEFAULT 0",
                COL_SYNC_STATE, "INTEGER NOT NULL DEFAULT 0",
                COL_SYNC_PRIORITY, "INTEGER NOT NULL DEFAULT 0",
                COL_FAIL_TYPE, "INTEGER NOT NULL DEFAULT 0",
                COL_FAIL_INFO, "TEXT",
                COL_SOURCE_PATH, "TEXT",
                COL_CREATED_AT, "INTEGER NOT NULL DEFAULT 0",
                COL_SIZE, "INTEGER NOT NULL DEFAULT 0",
                COL_FORMAT, "TEXT",
                COL_TAKEN_AT, "INTEGER NOT NULL DEFAULT 0",
                COL_LATITUDE, "REAL NOT NULL DEFAULT 0",
                COL_LONGITUDE, "REAL NOT NULL DEFAULT 0",
                COL_LOCATION, "TEXT",
                COL_DESCRIPTION, "TEXT",
                COL_DURATION, "INTEGER NOT NULL DEFAULT 0",
                COL_SECRET, "INTEGER NOT NULL DEFAULT 0",
                COL_ORIGINAL_LOCAL_PATH, "TEXT",
                COL_CV_ID, "INTEGER NOT NULL DEFAULT 0",
            };
        }

        @Override protected String[] constraints() {
            return null;
        }

        /**
         * Indexes the columns used in WHERE and ORDER BY clauses above: md5, sync_state,
         * sync_priority, generated_at and secret.
         */
        @Override protected String[] indexes() {
            return new String[] {
                COL_MD5,
                COL_SYNC_STATE,
                COL_SYNC_PRIORITY,
                COL_GENERATED_AT,
                COL_SECRET,
            };
        }
    }
}
