/*
 * Reads and writes a content string per media id in the app database's media-info table; both
 * methods are synchronized on the DAO, so calls through one instance never overlap.
 */
package lorriren.model.internal.dao;

import lorriren.model.db.app.AppDb;
import lorriren.model.db.app.MediaInfoTable;

public final class MediaInfoDao extends AbsDao {
    private final AppDb          db;
    private final MediaInfoTable mediaInfoTable;

    public MediaInfoDao(AppDb db) {
        this.db = db;
        this.mediaInfoTable = new MediaInfoTable();
    }

    synchronized public String queryMediaInfo(long mediaId) {
        return mediaInfoTable.findById(db.getDb(), mediaId);
    }

    synchronized public void saveMediaInfo(long mediaId, String content) {
        mediaInfoTable.save(db.getDb(), mediaId, content);
    }
}
