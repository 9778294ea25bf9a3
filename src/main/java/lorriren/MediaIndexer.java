package lorriren;

import android.media.MediaScannerConnection;
import android.util.Log;

import androidx.exifinterface.media.ExifInterface;

import java.io.IOException;

/** Saved edits join the phone's gallery: they take the original's photo data and are scanned into the media index. */
public final class MediaIndexer {
    static final String TAG = "MediaIndexer";

    /** The photo data that an edited copy keeps from its original. */
    static final String[] COPIED_TAGS = {
            ExifInterface.TAG_DATETIME, ExifInterface.TAG_DATETIME_ORIGINAL, ExifInterface.TAG_DATETIME_DIGITIZED,
            ExifInterface.TAG_MAKE, ExifInterface.TAG_MODEL, ExifInterface.TAG_GPS_LATITUDE,
            ExifInterface.TAG_GPS_LATITUDE_REF, ExifInterface.TAG_GPS_LONGITUDE, ExifInterface.TAG_GPS_LONGITUDE_REF,
            ExifInterface.TAG_GPS_ALTITUDE, ExifInterface.TAG_GPS_ALTITUDE_REF, ExifInterface.TAG_GPS_TIMESTAMP,
            ExifInterface.TAG_GPS_DATESTAMP};

    private MediaIndexer() {
    }

    /**
     * Copies the photo data of source to target and writes comment as the target's user comment. The
     * orientation is copied only with keepOrientation; otherwise the target is marked upright, since an
     * edit saves the picture already turned. A file whose data cannot be read or written is logged and left.
     */
    public static void copyMetadata(String source, String target, boolean keepOrientation, String comment) {
        try {
            ExifInterface from = new ExifInterface(source);
            ExifInterface to = new ExifInterface(target);
            for (String tag : COPIED_TAGS) {
                String value = from.getAttribute(tag);
                if (value != null) {
                    to.setAttribute(tag, value);
                }
            }
            to.setAttribute(ExifInterface.TAG_ORIENTATION, keepOrientation
                    ? from.getAttribute(ExifInterface.TAG_ORIENTATION)
                    : String.valueOf(ExifInterface.ORIENTATION_NORMAL));
            to.setAttribute(ExifInterface.TAG_USER_COMMENT, comment);
            to.saveAttributes();
        } catch (IOException e) {
            Log.w(TAG, "photo data of " + source + " not copied to " + target, e);
        }
    }

    /** Asks the system to add the file to the media index. */
    public static void scanFile(String path) {
        MediaScannerConnection.scanFile(App.getContext(), new String[]{path}, null, null);
    }
}
