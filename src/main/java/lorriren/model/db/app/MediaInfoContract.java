/*
 * Declares the media_info table schema: an autoincrement row id, a media id and a text info
 * payload, with an index on media_id. The schema sets no uniqueness on media_id;
 * MediaInfoTable.save keeps one row per media id by updating when a row already exists.
 */
package lorriren.model.db.app;

import solid.db.AbsTableContract;

final class MediaInfoContract extends AbsTableContract {
    public static final String NAME = "media_info";

    public static final String COL_MEDIA_ID = "media_id";
    public static final String COL_INFO = "info";

    @Override
    public String name() {
        return NAME;
    }

    @Override
    protected String[] cols() {
        return new String[]{
                "_id", "INTEGER PRIMARY KEY AUTOINCREMENT",
                COL_MEDIA_ID, "INTEGER",
                COL_INFO, "TEXT",
        };
    }

    @Override
    protected String[] constraints() {
        return null;
    }

    @Override
    protected String[] indexes() {
        // Indexed because every lookup and update in MediaInfoTable filters on media_id.
        return new String[]{
                MediaInfoContract.COL_MEDIA_ID
        };
    }
}
