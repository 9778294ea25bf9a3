/*
 * Defines the schema of the stream_social table: an autoincrement id, the stream and media ids,
 * and two text columns for comment and like data. No constraints are declared, and the stream_id
 * and media_id columns are indexed.
 */
package lorriren.model.db.session;

import solid.db.AbsTableContract;

final class StreamSocialTable$Contract extends AbsTableContract {
    /**
     * The constant name stays as spelled because StreamSocialTable refers to it. Only the value
     * "comments" reaches SQL.
     */
    public static final String COL_COMMNETS = "comments";
    public static final String COL_ID = "id";
    public static final String COL_LIKES = "likes";
    public static final String COL_MEDIA_ID = "media_id";
    public static final String COL_STREAM_ID = "stream_id";
    public static final String NAME = "stream_social";

    StreamSocialTable$Contract() {
    }

    public String name() {
        return "stream_social";
    }

    protected String[] cols() {
        // Entries alternate between column name and column type, so the array must keep an even
        // length with each type right after its name.
        return new String[]{"id", "INTEGER PRIMARY KEY AUTOINCREMENT", "stream_id", "INTEGER", "media_id", "INTEGER", COL_COMMNETS, "TEXT", COL_LIKES, "TEXT"};
    }

    protected String[] constraints() {
        return null;
    }

    protected String[] indexes() {
        return new String[]{"stream_id", "media_id"};
    }
}
