package lorriren.common.util;

import android.media.MediaScannerConnection;

import androidx.exifinterface.media.ExifInterface;

import java.io.IOException;

import lorriren.App;

/** What the editor does to the files it writes: their photo attributes and the phone's media index. */
public final class FileDeleter {
    private static final String[] TAGS = {
            ExifInterface.TAG_DATETIME, ExifInterface.TAG_DATETIME_ORIGINAL, ExifInterface.TAG_MAKE,
            ExifInterface.TAG_MODEL, ExifInterface.TAG_ORIENTATION, ExifInterface.TAG_FLASH,
            ExifInterface.TAG_FOCAL_LENGTH, ExifInterface.TAG_F_NUMBER, ExifInterface.TAG_EXPOSURE_TIME,
            ExifInterface.TAG_ISO_SPEED_RATINGS, ExifInterface.TAG_WHITE_BALANCE,
            ExifInterface.TAG_GPS_LATITUDE, ExifInterface.TAG_GPS_LATITUDE_REF,
            ExifInterface.TAG_GPS_LONGITUDE, ExifInterface.TAG_GPS_LONGITUDE_REF,
            ExifInterface.TAG_GPS_ALTITUDE, ExifInterface.TAG_GPS_ALTITUDE_REF,
            ExifInterface.TAG_GPS_TIMESTAMP, ExifInterface.TAG_GPS_DATESTAMP};
    private static final String[] SIZE_TAGS = {ExifInterface.TAG_IMAGE_WIDTH, ExifInterface.TAG_IMAGE_LENGTH};

    private FileDeleter() {
    }

    /**
     * Copies the source photo's attributes (time, camera, place) to the target JPEG, its size too
     * when withSize, and writes the comment into the target's user comment. False when either file
     * can't be read or written.
     */
    public static boolean copyAttributes(String from, String to, boolean withSize, String comment) {
        try {
            ExifInterface source = new ExifInterface(from);
            ExifInterface target = new ExifInterface(to);
            copy(source, target, TAGS);
            if (withSize) {
                copy(source, target, SIZE_TAGS);
            }
            target.setAttribute(ExifInterface.TAG_USER_COMMENT, comment);
            target.saveAttributes();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static void copy(ExifInterface source, ExifInterface target, String[] tags) {
        for (String tag : tags) {
            String value = source.getAttribute(tag);
            if (value != null) {
                target.setAttribute(tag, value);
            }
        }
    }

    /** Adds the file to the phone's media index, so that the gallery shows it. */
    public static void notifyScanner(String path) {
        MediaScannerConnection.scanFile(App.getInstance(), new String[]{path}, null, null);
    }
}
