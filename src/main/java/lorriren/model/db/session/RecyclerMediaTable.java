/*
 * Stores media records keyed by local_id together with a created_at time, and finds the rows whose
 * created_at is more than 30 days old. The three-argument insert records a media under a new path:
 * dstPath becomes local_path, the media's old localPath becomes source_path, and created_at is set
 * to the current time, which is the clock the expiry query measures against. The two-argument
 * insert copies a LocalMedia as it is through toContentValues, which mirrors the columns
 * MEDIA_CURSOR_PARSER reads back. Both inserts ignore conflicts, so inserting a local_id that
 * already exists keeps the first row.
 */
package lorriren.model.db.session;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import lorriren.model.data.LocalMedia;
import lorriren.model.util.CursorParser;

import java.util.Collection;
import java.util.List;

import solid.db.AbsTable;
import solid.db.AbsTableContract;
import solid.db.Query;

public class RecyclerMediaTable extends AbsTable {

    /**
     * Milliseconds per day: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private static final long MILLIS_DAY = 86400000;
    private static final long MILLIS_HOUR = 3600000;
    private static final long MILLIS_MINUTE = 60000;
    /**
     * 30 × 86,400,000 = 2,592,000,000 ms; MILLIS_DAY is a long, so the product does not overflow
     * int.
     */
    private static final long DAY_30 = MILLIS_DAY * 30;

    public RecyclerMediaTable() {
        super(Contract.NAME);
    }

    /**
     * Returns every row, newest generated_at first, with no paging.
     */
    public List<LocalMedia> list(SQLiteDatabase sdb) {
        Cursor cursor = sdb.query(tableName, MEDIA_CURSOR_PARSER.cols(),
                null, null,
                null, null,
                Contract.COL_GENERATED_AT + " DESC");
        return MEDIA_CURSOR_PARSER.parseListAndCloseCursor(cursor);
    }

    /**
     * local_id is the primary key, so at most one row can match; the limit "1" only caps the
     * cursor.
     */
    public LocalMedia findById(SQLiteDatabase sdb, long localId) {
        Query query = Query.builder(Contract.COL_LOCAL_ID, localId).build();
        Cursor cur = sdb.query(tableName, MEDIA_CURSOR_PARSER.cols(),
                query.where(), query.args(),
                null, null, null, "1");
        return MEDIA_CURSOR_PARSER.parseSingleAndCloseCursor(cur);
    }

    /**
     * Keeps the media's own created_at, secret and original_local_path, which the dstPath overload
     * does not write.
     */
    public void insert(SQLiteDatabase sdb, LocalMedia media) {
        insert(sdb, media, new ContentValues());
    }

    /**
     * Runs one delete per id; ids with no row delete nothing and an empty collection does nothing.
     * Each element must be non-null, since the loop unboxes it to long.
     */
    public void deleteById(SQLiteDatabase sdb, Collection<Long> localIds) {
        for (long localId : localIds) {
            Query query = Query.builder(Contract.COL_LOCAL_ID, localId)
                    .build();
            sdb.delete(tableName, query.where(), query.args());
        }
    }

    /**
     * secret, description and original_local_path are not put here, so a new row takes their
     * column defaults (0 or NULL). With CONFLICT_IGNORE, an existing local_id keeps its old row,
     * including its earlier created_at.
     */
    public void insert(SQLiteDatabase db, LocalMedia file, String dstPath) {
        ContentValues cv = new ContentValues();
        cv.clear();
        cv.put(Contract.COL_MD5, file.md5);
        cv.put(Contract.COL_GENERATED_AT, file.generatedAt);
        cv.put(Contract.COL_LOCAL_ID, file.localId);
        cv.put(Contract.COL_LOCAL_PATH, dstPath);
        cv.put(Contract.COL_CREATED_AT, System.currentTimeMillis());
        cv.put(Contract.COL_TAKEN_AT, file.takenAt);
        cv.put(Contract.COL_SOURCE_PATH, file.localPath);
        cv.put(Contract.COL_SIZE, file.fileSize);
        cv.put(Contract.COL_FORMAT, file.format);
        cv.put(Contract.COL_LATITUDE, file.latitude);
        cv.put(Contract.COL_LONGITUDE, file.longitude);
        cv.put(Contract.COL_LOCATION, file.location);
        cv.put(Contract.COL_DURATION, file.duration);
        cv.put(Contract.COL_SYNC_STATE, file.syncState);
        cv.put(Contract.COL_SYNC_PRIORITY, file.syncPriority);
        cv.put(Contract.COL_FAIL_TYPE, file.failType);
        cv.put(Contract.COL_FAIL_INFO, file.failInfo);
        db.insertWithOnConflict(tableName, null, cv, SQLiteDatabase.CONFLICT_IGNORE);
    }

    /**
     * Rows created exactly 30 days ago are kept because the test is strict less-than; with now =
     * 3,000,000,000 the selection is "created_at < 408000000". The cutoff is written into the SQL
     * as a number, so no args are needed.
     */
    public List<LocalMedia> listExpiredRecyclerMedia(SQLiteDatabase sdb) {
        long now = System.currentTimeMillis();
        String selection = Contract.COL_CREATED_AT  + " < "
                + (now - DAY_30);
        Cursor cursor = sdb.query(tableName, MEDIA_CURSOR_PARSER.cols(),
                selection, null,
                null, null,
                Contract.COL_GENERATED_AT + " DESC");
        return MEDIA_CURSOR_PARSER.parseListAndCloseCursor(cursor);
    }

    /**
     * CONFLICT_IGNORE leaves an existing row with the same local_id unchanged.
     */
    private void insert(SQLiteDatabase db, LocalMedia file, ContentValues cv) {
        toContentValues(file, cv);
        db.insertWithOnConflict(tableName, null, cv, SQLiteDatabase.CONFLICT_IGNORE);
    }

    /**
     * The order of cols() fixes the indexes used in to(), so adding or reordering a column here
     * needs the getX indexes shifted to match.
     */
    protected static final CursorParser<LocalMedia> MEDIA_CURSOR_PARSER = new CursorParser<LocalMedia>() {
        @Override
        public String[] cols() {
            return new String[]{
                    Contract.COL_LOCAL_ID,
                    Contract.COL_LOCAL_PATH,
                    Contract.COL_MD5,
                    Contract.COL_GENERATED_AT,
                    Contract.COL_SOURCE_PATH,
                    Contract.COL_CREATED_AT,
                    Contract.COL_SIZE,
                    Contract.COL_FORMAT,
                    Contract.COL_TAKEN_AT,
                    Contract.COL_LATITUDE,
                    Contract.COL_LONGITUDE,
                    Contract.COL_LOCATION,
                    Contract.COL_DESCRIPTION,
                    Contract.COL_DURATION,
                    Contract.COL_SYNC_STATE,
                    Contract.COL_SYNC_PRIORITY,
                    Contract.COL_FAIL_TYPE,
                    Contract.COL_FAIL_INFO,
                    Contract.COL_SECRET,
                    Contract.COL_ORIGINAL_LOCAL_PATH
            };
        }

        @Override
        public LocalMedia to(Cursor cur) {
            // The local names differ from the columns: index 3 is generated_at, 5 is created_at
            // and 8 is taken_at, passed to the constructor in that order.
            long localId = cur.getLong(0);
            String localPath = cur.getString(1);
            String md5 = cur.getString(2);
            long dateTakenStamp = cur.getLong(3);
            String sourcePath = cur.getString(4);
            long dateAddedSeconds = cur.getLong(5);
            long size = cur.getLong(6);
            String extension = readFormat(cur, 7);
            long takenAt = cur.getLong(8);
            double latitude = cur.getDouble(9);
            double longitude = cur.getDouble(10);
            // Index 11 (location) is read after construction, and index 12 (description) is
            // selected but never read.
            long duration = cur.getLong(13);
            int sync_state = cur.getInt(14);
            int sync_priority = cur.getInt(15);
            int failType = cur.getInt(16);
            String failInfo = cur.getString(17);
            int secret = cur.getInt(18);
            String originalLocalPath = cur.getString(19);

            LocalMedia media = new LocalMedia(localId,
                    localPath,
                    dateTakenStamp,
                    dateAddedSeconds,
                    extension,
                    size,
                    takenAt,
                    latitude,
                    longitude,
                    duration);
            media.md5 = md5;
            media.location = cur.getString(11);
            media.syncState = sync_state;
            media.syncPriority = sync_priority;
            media.failType = failType;
            media.failInfo = failInfo;
            media.sourcePath = sourcePath;
            // toContentValues writes secret as 1 or 0; any other stored value reads as false.
            media.secret = (secret == 1);
            media.originalLocalPath = originalLocalPath;
            return media;
        }
    };

    /**
     * Copies created_at from the object, so a record written back keeps its original time instead
     * of a fresh one.
     */
    private void toContentValues(LocalMedia file, ContentValues cv) {
        cv.clear();
        cv.put(Contract.COL_MD5, file.md5);
        cv.put(Contract.COL_GENERATED_AT, file.generatedAt);
        cv.put(Contract.COL_LOCAL_ID, file.localId);
        cv.put(Contract.COL_LOCAL_PATH, file.localPath);
        cv.put(Contract.COL_CREATED_AT, file.createdAt);
        cv.put(Contract.COL_TAKEN_AT, file.takenAt);
        cv.put(Contract.COL_SOURCE_PATH, file.sourcePath);
        cv.put(Contract.COL_SIZE, file.fileSize);
        cv.put(Contract.COL_FORMAT, file.format);
        cv.put(Contract.COL_LATITUDE, file.latitude);
        cv.put(Contract.COL_LONGITUDE, file.longitude);
        cv.put(Contract.COL_LOCATION, file.location);
        cv.put(Contract.COL_DURATION, file.duration);
        cv.put(Contract.COL_SYNC_STATE, file.syncState);
        cv.put(Contract.COL_SYNC_PRIORITY, file.syncPriority);
        cv.put(Contract.COL_FAIL_TYPE, file.failType);
        cv.put(Contract.COL_FAIL_INFO, file.failInfo);
        cv.put(Contract.COL_SECRET, file.secret ? 1 : 0);
        cv.put(Contract.COL_ORIGINAL_LOCAL_PATH, file.originalLocalPath);
    }

    /**
     * local_id is declared INTEGER PRIMARY KEY, so it is the rowid and its value comes from the
     * caller, not from auto-numbering.
     */
    static final class Contract extends AbsTableContract {

        public static final String NAME = "recycler_media";

        @Override
        public String name() {
            return NAME;
        }

        @Override
        protected String[] cols() {
            return new String[]{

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
            };
        }

        @Override
        protected String[] constraints() {
            return null;
        }

        @Override
        protected String[] indexes() {
            return new String[]{
                    COL_SECRET,
            };
        }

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
    }
}
