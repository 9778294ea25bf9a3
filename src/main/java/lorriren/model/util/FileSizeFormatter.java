package lorriren.model.util;

import android.content.Context;

import java.io.File;

import lorriren.UrlUtils;
import lorriren.VersionUtils;

/** Where an app update is saved, under what name, and its installing. */
public final class FileSizeFormatter {
    private FileSizeFormatter() {
    }

    /** The download folder that the program's other update downloads use. */
    public static String getSavePath(Context context) {
        return UrlUtils.getDownloadDir(context);
    }

    public static String getFileName(String url) {
        return UrlUtils.getFileName(url);
    }

    public static void installApk(Context context, File apk) {
        VersionUtils.installApk(context, apk);
    }
}
