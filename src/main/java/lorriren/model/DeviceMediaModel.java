/*
 * A facade over DirDao for the device's media folders and local media; every method forwards to
 * the DAO call of the same name, backed by the session database given to the constructor. Only
 * getMedia builds its own argument, a media-store URI made from an id, before forwarding.
 */
package lorriren.model;

import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import lorriren.model.data.LocalMedia;
import lorriren.model.data.MediaDir;
import lorriren.model.db.session.SessionDb;
import lorriren.model.internal.dao.DirDao;

import java.util.List;
import java.util.Map;
import java.util.Set;

import solid.infrastructure.AbsBean;

public final class DeviceMediaModel extends AbsBean {
    /**
     * Created once in the constructor with the given context and session database, and never
     * replaced.
     */
    private final DirDao dirDao;

    public DeviceMediaModel(Context context, SessionDb db) {
        dirDao = new DirDao(context, db);
    }

    public List<MediaDir> loadDirs() {
        return dirDao.loadDirs();
    }

    public void saveMediaDir(MediaDir dir) {
        dirDao.saveMediaDir(dir);
    }

    public List<LocalMedia> loadNewMediaList(long version) {
        return dirDao.loadNewMediaList(version);
    }

    public List<LocalMedia> loadMediaInDirList(Set<String> paths) {
        return dirDao.loadMediaInDirList(paths);
    }

    public void updateDirsFromTbdToNo() {
        dirDao.updateDirsFromTbdToNo();
    }

    /** The device's photo of that media index id; null when there is none. */
    @Nullable
    public LocalMedia getMedia(long localId) {
        // For example, id 42 becomes the external images content URI with "/42" appended; only the
        // images collection is consulted.
        return dirDao.loadMediaFromUri(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, localId));
    }

    public MediaDir getMediaDir(String path) {
        return dirDao.getMediaDir(path);
    }

    public List<MediaDir> importDirs() {
        return dirDao.importDirs();
    }

    @Nullable
    public Pair<Integer, Long> loadMediaCount() {
        return dirDao.loadMediaCount();
    }

    public void saveDirs(List<MediaDir> dirs) {
        dirDao.saveDirs(dirs);
    }

    public void delete(long dirId, String dirPath) {
        dirDao.delete(dirId, dirPath);
    }

    public List<String> filterNewPath(Set<String> paths) {
        return dirDao.filterNewPath(paths);
    }

    public List<MediaDir> loadTbdDirs() {
        return dirDao.loadTbdDirs();
    }

    public List<MediaDir> importDirsByBucket() {
        return dirDao.importDirsByBucket();
    }

    public List<MediaDir> importDirsAndCountByBucket() {
        return dirDao.importDirsAndCountByBucket();
    }

    public List<LocalMedia> loadMediaInDir(String dirPath) {
        return dirDao.loadMediaInDir(dirPath);
    }

    @Nullable
    public LocalMedia loadMediaFromUri(Uri uri) {
        return dirDao.loadMediaFromUri(uri);
    }

    public Map<String, Integer> loadDirList() {
        return dirDao.loadDirList();
    }

    public Map<String, LocalMedia> loadDirListWithCover() {
        return dirDao.loadDirListWithCover();
    }

    public long loadNewestMediaId() {
        return dirDao.loadNewestMediaId();
    }

    public int loadMediaOrientation(long mediaId) {
        return dirDao.loadMediaOrientation(mediaId);
    }
}
