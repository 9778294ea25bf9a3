package lorriren.model.util;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

import lorriren.VersionUtils;

/** Where an app update is saved, under what name, and its installing. */
public final class FileSizeFormatter {
    private FileSizeFormatter() {
    }

    /** The app's own download folder, or its files folder when no external storage is there. */
    public static String getSavePath(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        return (dir != null ? dir : context.getFilesDir()).getAbsolutePath();
    }

    /** The last segment of the link's path: "https://host/a/app.apk?x=1" gives "app.apk". */
    public static String getFileName(String url) {
        return Uri.parse(url).getLastPathSegment();
    }

    public static void installApk(Context context, File apk) {
        VersionUtils.installApk(context, apk);
    }
}
