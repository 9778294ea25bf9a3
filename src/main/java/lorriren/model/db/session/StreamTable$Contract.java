/*
 * Defines the schema of the stream table. The id is an INTEGER PRIMARY KEY supplied by the caller
 * rather than generated. The name and owner are required, the flags and counters are integers
 * defaulting to 0, the cover is a blob, and update_prev is free text. The indexed columns are the
 * ones StreamTable filters or orders on: date_ordered and pin for ordering, secret and dirty for
 * filtering, plus favorite.
 */
package lorriren.model.db.session;

import solid.db.AbsTableContract;

final class StreamTable$Contract extends AbsTableContract {
    public static final String COL_COVER = "cover";
    public static final String COL_DATE_ORDERED = "date_ordered";
    public static final String COL_DIRTY = "dirty";
    public static final String COL_FAVORITE = "favorite";
    public static final String COL_FROM_TIME = "from_time";
    public static final String COL_ID = "id";
    public static final String COL_MEDIA_COUNT = "media_count";
    public static final String COL_NAME = "name";
    public static final String COL_OWNER = "owner";
    public static final String COL_PIN = "pin";
    public static final String COL_SECRET = "secret";
    public static final String COL_SHARE_REMINDED = "share_reminded";
    public static final String COL_SORT_BY = "sort_by";
    public static final String COL_TO_TIME = "to_time";
    public static final String COL_UPDATE_PREV = "update_prev";
    public static final String NAME = "stream";

    StreamTable$Contract() {
    }

    public String name() {
        return "stream";
    }

    protected String[] cols() {
        // Entries alternate between name and type. Both name and owner are NOT NULL with no
        // default, so every insert must supply them, and StreamTable's toContentValues always
        // does.
        return new String[]{"id", "INTEGER PRIMARY KEY", "name", "TEXT NOT NULL", COL_DATE_ORDERED, "INTEGER NOT NULL DEFAULT 0", COL_FROM_TIME, "INTEGER NOT NULL DEFAULT 0", COL_TO_TIME, "INTEGER NOT NULL DEFAULT 0", COL_OWNER, "INTEGER NOT NULL", COL_FAVORITE, "INTEGER NOT NULL DEFAULT 0", COL_PIN, "INTEGER NOT NULL DEFAULT 0", COL_COVER, "BLOB", COL_SECRET, "INTEGER NOT NULL DEFAULT 0", COL_MEDIA_COUNT, "INTEGER NOT NULL DEFAULT 0", COL_SHARE_REMINDED, "INTEGER NOT NULL DEFAULT 0", COL_SORT_BY, "INTEGER NOT NULL DEFAULT 0", COL_DIRTY, "INTEGER NOT NULL DEFAULT 0", COL_UPDATE_PREV, "TEXT"};
    }

    protected String[] constraints() {
        return null;
    }

    protected String[] indexes() {
        // Each entry is a single column name, and the table's queries use these columns in their
        // where or order-by clauses.
        return new String[]{COL_DATE_ORDERED, COL_FAVORITE, COL_PIN, COL_SECRET, COL_DIRTY};
    }
}
