/*
 * Converts one cloud_media cursor row into a CloudMedia. cols() defines the projection and to()
 * reads by position, so the two lists must stay in lockstep: inserting a column anywhere in cols()
 * shifts every later index in to(). source_path, description, thumb_fid and preview_fid are not
 * selected, so media loaded through this parser never carry stored values for those columns.
 */
package lorriren.model.db.session;

import android.database.Cursor;

import lorriren.model.data.CloudMedia;
import lorriren.model.util.CursorParser;

final class CloudMediaCursorParser extends CursorParser<CloudMedia> {
    @Override
    public String[] cols() {
        return new String[]{
                CloudMediaContract.COL_ID,
                CloudMediaContract.COL_MD5,
                CloudMediaContract.COL_GENERATED_AT,
                CloudMediaContract.COL_CREATED_AT,
                CloudMediaContract.COL_SIZE,
                CloudMediaContract.COL_FORMAT,
                CloudMediaContract.COL_TOKEN,
                CloudMediaContract.COL_ORIGINAL_FID,

                CloudMediaContract.COL_TAKEN_AT,
                CloudMediaContract.COL_LATITUDE,
                CloudMediaContract.COL_LONGITUDE,
                CloudMediaContract.COL_LOCATION,
                CloudMediaContract.COL_DURATION,
                CloudMediaContract.COL_QUALITY_SCORE,
                CloudMediaContract.COL_SIM_CLASS,
                CloudMediaContract.COL_SECRET,
        };
    }

    @Override
    public CloudMedia to(Cursor cursor) {
        long id = cursor.getLong(0);
        String md5 = cursor.getString(1);
        long generatedAt = cursor.getLong(2);
        long createdAt = cursor.getLong(3);
        long fileSize = cursor.getLong(4);
        // Format goes through readFormat rather than a plain getString, unlike the other text
        // columns.
        String format = readFormat(cursor, 5);
        String token = cursor.getString(6);
        String originalFid = cursor.getString(7);

        long takenAt = cursor.getLong(8);
        double latitude = cursor.getDouble(9);
        double longitude = cursor.getDouble(10);
        String location = cursor.getString(11);
        long duration = cursor.getLong(12);
        int qualityScore = cursor.getInt(13);
        long simClass = cursor.getLong(14);
        // Only exactly 1 counts as secret; 0, or any other stored value, gives false.
        boolean secret = cursor.getInt(15) == 1;

        // The two constant arguments (the empty string and null) are not backed by any selected
        // column.
        return new CloudMedia(id, generatedAt, md5, format, fileSize, createdAt, "", takenAt,
                latitude, longitude, location, duration, token, originalFid, qualityScore, simClass, null, secret);
    }
}
