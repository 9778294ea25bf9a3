/*
 * Declares the cloud_media table schema that caches remote media metadata, keyed by the
 * server-side media id. Numeric columns are NOT NULL DEFAULT 0, so a value never written reads
 * back as 0; text columns may be null. CloudMediaTable writes the columns through toContentValues
 * and CloudMediaCursorParser reads a subset, so adding a column means updating the schema here
 * plus those two places. Indexes cover the columns those classes filter or sort on.
 */
package lorriren.model.db.session;

import solid.db.AbsTableContract;

final class CloudMediaContract extends AbsTableContract {
    public static final String NAME = "cloud_media";

    public static final String COL_ID = "id";
    public static final String COL_MD5 = "md5";
    public static final String COL_SIZE = "size";
    public static final String COL_FORMAT = "format";
    public static final String COL_TOKEN = "token";

    public static final String COL_CREATED_AT = "created_at";
    public static final String COL_TAKEN_AT = "taken_at";
    public static final String COL_GENERATED_AT = "generated_at";
    public static final String COL_LATITUDE = "latitude";
    public static final String COL_LONGITUDE = "longitude";
    public static final String COL_DESCRIPTION = "description";
    public static final String COL_LOCATION = "location";
    public static final String COL_DURATION = "duration";
    public static final String COL_QUALITY_SCORE = "quality_score";
    public static final String COL_SIM_CLASS = "sim_class";
    public static final String COL_SECRET = "secret";

    /**
     * Still created in the schema but neither written by CloudMediaTable.toContentValues nor read
     * by CloudMediaCursorParser; the same holds for preview_fid.
     */
    @Deprecated
    public static final String COL_THUMB_FID = "thumb_fid";
    @Deprecated
    public static final String COL_PREVIEW_FID = "preview_fid";
    public static final String COL_ORIGINAL_FID = "original_fid";

    public static final String COL_SOURCE_PATH = "source_path";

    @Override
    public String name() {
        return NAME;
    }

    @Override
    protected String[] cols() {
        return new String[]{
                COL_ID, "INTEGER PRIMARY KEY",
                COL_MD5, "TEXT",
                COL_GENERATED_AT, "INTEGER NOT NULL DEFAULT 0",
                COL_SOURCE_PATH, "TEXT",

                COL_CREATED_AT, "INTEGER NOT NULL DEFAULT 0",
                COL_SIZE, "INTEGER NOT NULL DEFAULT 0",
                COL_FORMAT, "TEXT",
                COL_ORIGINAL_FID, "TEXT",
                COL_PREVIEW_FID, "TEXT",
                COL_THUMB_FID, "TEXT",

                COL_TAKEN_AT, "INTEGER NOT NULL DEFAULT 0",
                COL_LATITUDE, "REAL NOT NULL DEFAULT 0",
                COL_LONGITUDE, "REAL NOT NULL DEFAULT 0",
                COL_LOCATION, "TEXT",
                COL_DESCRIPTION, "TEXT",
                COL_DURATION, "INTEGER NOT NULL DEFAULT 0",
                COL_QUALITY_SCORE, "INTEGER NOT NULL DEFAULT 0",
                COL_SIM_CLASS, "INTEGER NOT NULL DEFAULT 0",

                COL_SECRET, "INTEGER NOT NULL DEFAULT 0",

                COL_TOKEN, "TEXT",
        };
    }

    @Override
    protected String[] constraints() {
        return null;
    }

    @Override
    protected String[] indexes() {
        // md5 and size back the lookups in CloudMediaTable, and generated_at backs the descending
        // sort in listLimit.
        return new String[]{
                CloudMediaContract.COL_MD5,
                CloudMediaContract.COL_GENERATED_AT,
                CloudMediaContract.COL_QUALITY_SCORE,
                CloudMediaContract.COL_SECRET,
                CloudMediaContract.COL_SIZE
        };
    }
}
