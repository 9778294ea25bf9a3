/*
 * Lists the device's photos and videos by querying MediaStore's files table and turning each row
 * into a LocalMedia, always newest first by MediaStore id. It groups that media by parent folder
 * and merges each folder with the backup choice stored in the session database's dir table. The
 * dir-table methods are synchronized on this dao, so its reads and writes run one at a time. The
 * MediaStore queries are not synchronized and read the resolver directly. Each cursor opened here
 * is closed before the method returns, even when reading it throws.
 */
package lorriren.model.internal.dao;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import lorriren.model.data.LocalMedia;
import lorriren.model.data.MediaDir;
import lorriren.model.db.session.DirTable;
import lorriren.model.db.session.SessionDb;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.functions.Action1;

import solid.util.PathUtils;

/**
 * The device's media folders: the photos and videos that MediaStore lists, grouped by the folder
 * that holds them, and each folder's backup choice kept in the session database's dir table.
 */
public final class DirDao extends AbsDao {
    /**
     * The "external" files table holds every kind of file, not only media, so each query below
     * adds MEDIA_ONLY to its selection.
     */
    private static final Uri FILES = MediaStore.Files.getContentUri("external");
    /**
     * Restricting every query to image and video rows keeps audio and documents out of counts,
     * sizes, folders and covers.
     */
    private static final String MEDIA_ONLY = MediaStore.Files.FileColumns.MEDIA_TYPE + " IN ("
            + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE + ","
            + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO + ")";
    /**
     * readMedia reads these columns by position (0 to 9), so reordering or inserting a column here
     * means changing its indices too.
     */
    private static final String[] MEDIA_COLS = {
            MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.DATE_ADDED, MediaStore.Files.FileColumns.DATE_MODIFIED,
            MediaStore.Files.FileColumns.MIME_TYPE, MediaStore.Files.FileColumns.SIZE,
            MediaStore.Images.ImageColumns.DATE_TAKEN, MediaStore.Images.ImageColumns.LATITUDE,
            MediaStore.Images.ImageColumns.LONGITUDE, MediaStore.Video.VideoColumns.DURATION
    };

    private final ContentResolver resolver;
    private final SessionDb sessionDb;
    private final DirTable dirTable = new DirTable();

    public DirDao(Context context, SessionDb sessionDb) {
        this.resolver = context.getContentResolver();
        this.sessionDb = sessionDb;
    }

    /**
     * Each dir-table call fetches the database from sessionDb and runs under this dao's lock.
     */
    public synchronized List<MediaDir> loadDirs() {
        return dirTable.list(sessionDb.getDb());
    }

    public synchronized List<MediaDir> loadTbdDirs() {
        return dirTable.listTbd(sessionDb.getDb());
    }

    public synchronized void saveMediaDir(MediaDir dir) {
        dirTable.save(sessionDb.getDb(), dir);
    }

    /**
     * All folders are saved in one transaction, so a failure part way leaves the dir table as it
     * was.
     */
    public synchronized void saveDirs(final List<MediaDir> dirs) {
        runInTransaction(sessionDb.getDb(), new Action1<SQLiteDatabase>() {
            @Override public void call(SQLiteDatabase db) {
                dirTable.save(db, dirs);
            }
        });
    }

    public synchronized MediaDir getMediaDir(String path) {
        return dirTable.getMediaDir(sessionDb.getDb(), path);
    }

    public synchronized void updateDirsFromTbdToNo() {
        dirTable.updateDirsFromTbdToNo(sessionDb.getDb());
    }

    /** The paths that the dir table does not hold yet. */
    public synchronized List<String> filterNewPath(Set<String> paths) {
        // One table lookup per path; the result follows the set's iteration order.
        List<String> result = new ArrayList<>();
        for (String path : paths) {
            if (dirTable.getMediaDir(sessionDb.getDb(), path) == null) {
                result.add(path);
            }
        }
        return result;
    }

    /** Media whose MediaStore id is above the given one, the id of the newest media seen before. */
    public List<LocalMedia> loadNewMediaList(long version) {
        // Example: if the newest id seen before was 120, only rows with ids 121 and up come back,
        // newest first; the id is passed as a bound argument.
        return queryMedia(MediaStore.Files.FileColumns._ID + ">?", new String[]{String.valueOf(version)});
    }

    public long loadNewestMediaId() {
        // One aggregate row holds the largest image or video id. This is the value that
        // loadNewMediaList later takes as its version.
        Cursor cursor = resolver.query(FILES, new String[]{"MAX(" + MediaStore.Files.FileColumns._ID + ")"},
                MEDIA_ONLY, null, null);
        // A null cursor means MediaStore could not be queried; 0 is returned as if there were no
        // media.
        if (cursor == null) {
            return 0;
        }
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /** The number of media on the device and their size in bytes; null when MediaStore can't be read. */
    @Nullable
    public Pair<Integer, Long> loadMediaCount() {
        // Count and total size come from a single aggregate row over the same image and video
        // filter.
        Cursor cursor = resolver.query(FILES, new String[]{"COUNT(*)", "SUM(" + MediaStore.Files.FileColumns.SIZE + ")"},
                MEDIA_ONLY, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            // With no row, the result is a count of 0 and a size of 0 rather than null; null is
            // kept for a failed query.
            return cursor.moveToFirst() ? Pair.create(cursor.getInt(0), cursor.getLong(1)) : Pair.create(0, 0L);
        } finally {
            cursor.close();
        }
    }

    /**
     * Reads all media and keeps the ones whose parent folder, as getDirPath gives it, equals
     * dirPath exactly, so subfolders are not included.
     */
    public List<LocalMedia> loadMediaInDir(String dirPath) {
        List<LocalMedia> result = new ArrayList<>();
        for (LocalMedia media : queryMedia(null, null)) {
            if (dirPath.equals(PathUtils.getDirPath(media.localPath))) {
                result.add(media);
            }
        }
        return result;
    }

    /**
     * Makes the same single full scan as loadMediaInDir, but matches many folders at once through
     * the set.
     */
    public List<LocalMedia> loadMediaInDirList(Set<String> paths) {
        List<LocalMedia> result = new ArrayList<>();
        for (LocalMedia media : queryMedia(null, null)) {
            if (paths.contains(PathUtils.getDirPath(media.localPath))) {
                result.add(media);
            }
        }
        return result;
    }

    @Nullable
    public LocalMedia loadMediaFromUri(Uri uri) {
        // Reads the given uri with the same columns. Because readMedia skips rows without a file
        // path, null also comes back for such a row.
        List<LocalMedia> list = readMedia(resolver.query(uri, MEDIA_COLS, null, null, null));
        return list.isEmpty() ? null : list.get(0);
    }

    public int loadMediaOrientation(long mediaId) {
        // Only the images table is queried, so a video's id finds no row and yields 0, the same as
        // a failed query.
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.ImageColumns.ORIENTATION},
                MediaStore.Images.ImageColumns._ID + "=?", new String[]{String.valueOf(mediaId)}, null);
        if (cursor == null) {
            return 0;
        }
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /** Removes the media from the device; a format of "video" names a video, any other an image. */
    public void delete(long mediaId, String format) {
        Uri base = "video".equals(format) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        resolver.delete(base, MediaStore.MediaColumns._ID + "=?", new String[]{String.valueOf(mediaId)});
    }

    /** Each folder that holds media, newest media first, with its media count and its stored backup choice. */
    public List<MediaDir> importDirs() {
        // Folders come in the order their first media was seen. Because the query runs newest
        // first, a folder with newer media comes earlier.
        List<MediaDir> dirs = new ArrayList<>(groupByDir().values());
        for (MediaDir dir : dirs) {
            // Each folder takes the dao's lock for its own lookup. Folders not yet in the table
            // keep the backupStatus that new MediaDir gave them; nothing is saved here.
            MediaDir stored = getMediaDir(dir.path);
            if (stored != null) {
                dir.backupStatus = stored.backupStatus;
            }
        }
        return dirs;
    }

    public List<MediaDir> importDirsByBucket() {
        return importDirs();
    }

    public List<MediaDir> importDirsAndCountByBucket() {
        return importDirs();
    }

    /** Each folder's path and its media count. */
    public Map<String, Integer> loadDirList() {
        // LinkedHashMap keeps the folders in groupByDir's newest-first order.
        Map<String, Integer> result = new LinkedHashMap<>();
        for (MediaDir dir : groupByDir().values()) {
            result.put(dir.path, dir.mediaCount);
        }
        return result;
    }

    /** Each folder's path and its newest media, the folder's cover. */
    public Map<String, LocalMedia> loadDirListWithCover() {
        Map<String, LocalMedia> result = new LinkedHashMap<>();
        for (LocalMedia media : queryMedia(null, null)) {
            String dir = PathUtils.getDirPath(media.localPath);
            // Only the first media met for a folder is kept; with ids descending, that is the
            // folder's newest.
            if (!result.containsKey(dir)) {
                result.put(dir, media);
            }
        }
        return result;
    }

    private Map<String, MediaDir> groupByDir() {
        Map<String, MediaDir> dirs = new LinkedHashMap<>();
        for (LocalMedia media : queryMedia(null, null)) {
            String path = PathUtils.getDirPath(media.localPath);
            MediaDir dir = dirs.get(path);
            if (dir == null) {
                dir = new MediaDir(path);
                // The newest media, first in the query's order, is the folder's cover.
                dir.mediaList.add(media);
                dirs.put(path, dir);
            }
            // The count includes the cover. Example: three photos in one folder give one MediaDir
            // with mediaCount 3 and only the newest in mediaList.
            dir.mediaCount++;
        }
        return dirs;
    }

    /** The device's photos and videos matching the selection, newest first. */
    private List<LocalMedia> queryMedia(String selection, String[] args) {
        // Any extra selection is ANDed after the media filter, and its arguments fill only the
        // selection's own placeholders.
        String where = selection == null ? MEDIA_ONLY : MEDIA_ONLY + " AND " + selection;
        // "Newest" means highest MediaStore id, not latest date taken.
        return readMedia(resolver.query(FILES, MEDIA_COLS, where, args,
                MediaStore.Files.FileColumns._ID + " DESC"));
    }

    private static List<LocalMedia> readMedia(Cursor cursor) {
        List<LocalMedia> result = new ArrayList<>();
        if (cursor == null) {
            return result;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(1);
                // Rows without a file path are dropped, so these lists can hold fewer items than
                // loadMediaCount reports.
                if (path == null) {
                    continue;
                }
                String mime = cursor.getString(4);
                // DATE_MODIFIED (index 3) and DATE_ADDED (index 2) are MediaStore seconds, scaled
                // by 1000 to milliseconds. Modified goes before added. DATE_TAKEN, which
                // MediaStore keeps in milliseconds, is passed unchanged.
                result.add(new LocalMedia(cursor.getLong(0), path, cursor.getLong(3) * 1000,
                        cursor.getLong(2) * 1000, formatOf(mime), cursor.getLong(5), cursor.getLong(6),
                        cursor.getDouble(7), cursor.getDouble(8), cursor.getLong(9)));
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    /** The format name that Media.getFormatByString reads: "video" or the image's subtype. */
    private static String formatOf(String mime) {
        if (mime == null) {
            return null;
        }
        // Example: "video/mp4" gives "video" and "image/jpeg" gives "jpeg"; any other type, such
        // as an audio one, gives null.
        if (mime.startsWith("video/")) {
            return "video";
        }
        return mime.startsWith("image/") ? mime.substring("image/".length()) : null;
    }
}
