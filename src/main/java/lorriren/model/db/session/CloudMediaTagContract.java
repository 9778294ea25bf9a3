/*
 * Defines the link table between media and tags: an autoincrement key, required media_id and
 * tag_id columns, and an index on each.
 */
package lorriren.model.db.session;

import solid.db.AbsTableContract;

final class CloudMediaTagContract extends AbsTableContract {
    public static final String NAME = "cloud_media_tag";

    public static final String COL_MEDIA_ID = "media_id";
    public static final String COL_TAG_ID = "tag_id";

    @Override
    public String name() {
        return NAME;
    }

    @Override
    protected String[] cols() {
        return new String[] {
                "_id", "INTEGER PRIMARY KEY AUTOINCREMENT",
                COL_MEDIA_ID, "INTEGER NOT NULL",
                COL_TAG_ID, "INTEGER NOT NULL"
        };
    }

    @Override
    protected String[] constraints() {
        // Inserting a pair that is already stored replaces the old row rather than failing, so
        // each media and tag pair appears once.
        return new String[] {"UNIQUE(" + COL_MEDIA_ID + ", " + COL_TAG_ID + ") ON CONFLICT REPLACE"};
    }

    @Override
    protected String[] indexes() {
        return new String[] {COL_MEDIA_ID, COL_TAG_ID};
    }
}
