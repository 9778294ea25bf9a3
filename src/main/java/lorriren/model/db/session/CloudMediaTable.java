/*
 * SQLite access for the cloud_media table: listing, counting, lookups by size, md5 or id, upserts
 * and single-column updates. Lookups that find nothing return ID_NOT_EXIST rather than null, and
 * CloudMediaTableProxy checks results against that constant before resolving ids through its
 * cache. save, for one item or a list, routes through the private save, which decides between
 * update and insert by probing for the id first, and toContentValues builds the row values for
 * both paths. Every method takes the database from the caller and holds no connection of its own.
 */
package lorriren.model.db.session;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import androidx.annotation.NonNull;
import android.text.TextUtils;

import lorriren.model.data.CloudMedia;
import lorriren.model.data.LocalMedia;
import lorriren.model.util.CursorParser;
import lorriren.model.util.IdCursorParser;

import java.util.List;

import solid.db.AbsTable;
import solid.db.Query;
import solid.util.IOUtils;

public final class CloudMediaTable extends AbsTable {
    /**
     * Sentinel for "no row"; since it is 0, a media with id 0 cannot be told apart from a missing
     * one.
     */
    static final long ID_NOT_EXIST = 0L;

    private static final CursorParser<CloudMedia> MEDIA_CURSOR_PARSER = new CloudMediaCursorParser();
    private static final String[] COLS_ID = new String[]{CloudMediaContract.COL_ID};
    /**
     * Projects only the id column; the sentinel is passed to IdCursorParser together with it.
     */
    private static final IdCursorParser ID_CURSOR_PARSER = new IdCursorParser(COLS_ID, ID_NOT_EXIST);

    public CloudMediaTable() {
        super(CloudMediaContract.NAME);
    }

    /**
     * 获取媒体列表
     */
    @NonNull
    public List<CloudMedia> list(final SQLiteDatabase db) {
        // Ordered by id ascending, which lets CloudMediaTableProxy append rows into its sorted
        // cache in that order.
        final Cursor cursor = db.query(CloudMediaContract.NAME,
                MEDIA_CURSOR_PARSER.cols(), null, null, null, null, CloudMediaContract.COL_ID);
        return MEDIA_CURSOR_PARSER.parseListAndCloseCursor(cursor);
    }

    /**
     * 按生成时间倒序获取前 N 条媒体列表
     */
    @NonNull
    public List<CloudMedia> listLimit(final SQLiteDatabase db, final int limit) {
        // The limit is passed as text, as SQLiteDatabase.query expects; for example 20 becomes
        // "20", giving the 20 newest rows by generated_at.
        final Cursor cursor = db.query(CloudMediaContract.NAME,
                MEDIA_CURSOR_PARSER.cols(), null, null, null, null, CloudMediaContract.COL_GENERATED_AT + " DESC", String.valueOf(limit));
        return MEDIA_CURSOR_PARSER.parseListAndCloseCursor(cursor);
    }

    /**
     * 获取媒体数目
     */
    public int count(final SQLiteDatabase db) {
        int ret = 0;
        final String col = "count(" + CloudMediaContract.COL_ID + ")";
        final Cursor cursor = db.query(CloudMediaContract.NAME,
                new String[]{col}, null, null, null, null, null);

        // Stays 0 when the cursor is null or yields no row.
        if (cursor != null && cursor.moveToFirst()) {
            ret = cursor.getInt(0);
        }

        // The cursor is closed on every path, including when it was empty.
        IOUtils.close(cursor);
        return ret;
    }

    /**
     * 根据本地媒体拿到可能相同的远程媒体照片ID
     */
    public long findPossibleIdByLocalMedia(final SQLiteDatabase db, @NonNull final LocalMedia localMedia) {
        // Matches on file size alone, with no row limit, so several cloud media of equal size can
        // match; the id found is only a candidate.
        final Query query = Query.builder(CloudMediaContract.COL_SIZE, localMedia.fileSize).build();
        final Cursor cursor = db.query(CloudMediaContract.NAME,
                ID_CURSOR_PARSER.cols(), query.where(), query.args(), null, null, null);
        return ID_CURSOR_PARSER.parseSingleAndCloseCursor(cursor);
    }

    /**
     * 根据MD5获取媒体Id
     */
    public long findIdByMd5(final SQLiteDatabase db, @NonNull final String md5) {
        final Query query = Query.builder(CloudMediaContract.COL_MD5, md5).build();
        final Cursor cursor = db.query(CloudMediaContract.NAME,
                ID_CURSOR_PARSER.cols(), query.where(), query.args(), null, null, null, "1");
        return ID_CURSOR_PARSER.parseSingleAndCloseCursor(cursor);
    }

    /**
     * 根据ID获取媒体Id
     */
    public long findById(final SQLiteDatabase db, final long id) {
        final Query query = Query.builder(CloudMediaContract.COL_ID, id).build();
        final Cursor cursor = db.query(CloudMediaContract.NAME,
                ID_CURSOR_PARSER.cols(), query.where(), query.args(), null, null, null, "1");
        return ID_CURSOR_PARSER.parseSingleAndCloseCursor(cursor);
    }

    /**
     * 保存媒体，通过ID判断存在即更新，不存在即插入
     */
    public void save(final SQLiteDatabase db, @NonNull final CloudMedia media) {
        save(db, media, new ContentValues());
    }

    /**
     * 批量保存媒体，通过ID判断存在即更新，不存在即插入
     */
    public void save(final SQLiteDatabase db, @NonNull final List<CloudMedia> list) {
        // One ContentValues is reused across the batch; toContentValues clears it before each
        // item.
        final ContentValues values = new ContentValues();

        for (CloudMedia media : list) {
            save(db, media, values);
        }
    }

    public void updateFid(final SQLiteDatabase db, final long id, final String fid) {
        final ContentValues values = new ContentValues();
        values.put(CloudMediaContract.COL_ORIGINAL_FID, fid);
        final Query query = Query.builder(CloudMediaContract.COL_ID, id).build();
        db.update(CloudMediaContract.NAME, values, query.where(), query.args());
    }

    public void updateSecret(final SQLiteDatabase db, final long id, final boolean secret) {
        final ContentValues values = new ContentValues();
        // The boolean is written directly, whereas toContentValues writes secret as 1 or 0.
        values.put(CloudMediaContract.COL_SECRET, secret);
        final Query query = Query.builder(CloudMediaContract.COL_ID, id).build();
        db.update(CloudMediaContract.NAME, values, query.where(), query.args());
    }

    /**
     * 根据ID删除媒体
     */
    public void deleteById(final SQLiteDatabase db, final long id) {
        final Query query = Query.builder(CloudMediaContract.COL_ID, id).build();
        db.delete(CloudMediaContract.NAME, query.where(), query.args());
    }

    private boolean exist(final SQLiteDatabase db, final long id) {
        Query query = Query.builder(CloudMediaContract.COL_ID, id).build();
        return exist(db, COLS_ID, query);
    }

    /**
     * The row is probed by media.id first and updated when found; otherwise a new row is inserted
     * with that id.
     */
    private void save(final SQLiteDatabase db, @NonNull final CloudMedia media, final ContentValues values) {
        toContentValues(media, values);

        if (exist(db, media.id)) {
            final Query query = Query.builder(CloudMediaContract.COL_ID, media.id).build();
            // The update also writes id, unchanged, because toContentValues puts it into the
            // values.
            db.update(CloudMediaContract.NAME, values, query.where(), query.args());
        } else {
            db.insert(CloudMediaContract.NAME, null, values);
        }
    }

    private void toContentValues(@NonNull final CloudMedia media, ContentValues values) {
        values.clear();

        values.put(CloudMediaContract.COL_ID, media.id);
        values.put(CloudMediaContract.COL_MD5, media.md5);
        values.put(CloudMediaContract.COL_GENERATED_AT, media.generatedAt);
        values.put(CloudMediaContract.COL_CREATED_AT, media.createdAt);
        values.put(CloudMediaContract.COL_TAKEN_AT, media.takenAt);
        values.put(CloudMediaContract.COL_SOURCE_PATH, media.sourcePath);
        values.put(CloudMediaContract.COL_SIZE, media.fileSize);
        values.put(CloudMediaContract.COL_FORMAT, media.format);
        values.put(CloudMediaContract.COL_LATITUDE, media.latitude);
        values.put(CloudMediaContract.COL_LONGITUDE, media.longitude);
        values.put(CloudMediaContract.COL_LOCATION, media.location);
        values.put(CloudMediaContract.COL_DURATION, media.duration);
        values.put(CloudMediaContract.COL_TOKEN, media.token);
        values.put(CloudMediaContract.COL_ORIGINAL_FID, media.originalFid);
        values.put(CloudMediaContract.COL_QUALITY_SCORE, media.qualityScore);
        values.put(CloudMediaContract.COL_SIM_CLASS, media.simClass);
        values.put(CloudMediaContract.COL_SECRET, media.secret ? 1 : 0);

        // An empty or null source path is dropped from the values, so an update keeps the stored
        // path instead of overwriting it, and an insert leaves the column null.
        if (TextUtils.isEmpty(media.sourcePath)) {
            values.remove(CloudMediaContract.COL_SOURCE_PATH);
        }
    }
}
