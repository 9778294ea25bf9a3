/*
 * Static helpers shared across the app. They decode URLs and file names, locate a cache directory,
 * check and install a downloaded APK, and format byte counts. Others read storage size, choose a
 * download file extension, detect vendor builds, test numeric strings and map values through an Rx
 * Func1. Each method stands alone, and the only shared state is the App singleton and the two size
 * constants.
 */
package lorriren.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import lorriren.App;
import lorriren.model.data.Media;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import rx.functions.Func1;

import solid.util.Lists;

public class CommonUtils {

    /**
     * Binary units: sizes above 1024 bytes are shown in K and sizes above 1048576 bytes in M.
     */
    private static final double KILO_SIZE = 1024;
    private static final double MEGA_SIZE = KILO_SIZE * KILO_SIZE;

    /**
     * Percent-decodes with UTF-8, so "a%20b" becomes "a b" and, as URLDecoder does, "+" becomes a
     * space. Returns null for null, and returns the input unchanged if the encoding is rejected.
     */
    @Nullable
    public static String decodeUrl(@Nullable String source) {
        if (source == null) {
            return null;
        } else {
            String s = source;
            try {
                s = URLDecoder.decode(s, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return s;
        }
    }

    /**
     * Returns the text after the last "/": "dir/a.jpg" gives "a.jpg", a string without a slash is
     * returned whole, and "dir/" gives an empty string.
     */
    @Nullable
    public static String extractFileName(@Nullable String source) {
        if (source == null) {
            return null;
        } else {
            String rs = source;
            int index = source.lastIndexOf("/");
            if (index >= 0) {
                rs = source.substring(index + 1);
            }
            return rs;
        }
    }

    /**
     * Prefers the external cache when external storage is mounted, else the internal cache;
     * returns null when the chosen directory is null.
     */
    @Nullable
    public static String getExternalCachePath() {
        File file;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            file = App.getInstance().getExternalCacheDir();
        } else {
            file = App.getInstance().getCacheDir();
        }
        return file == null ? null : file.getAbsolutePath();
    }

    /**
     * An APK passes only when its length equals the expected size exactly, the package manager can
     * parse it as an archive, and its versionCode is at least 1210. Any mismatch returns false.
     */
    public static boolean isApkValid(@NonNull File file, long size) {
        if (file.length() == size) {
            Context context = App.getInstance();
            PackageInfo info = context.getPackageManager().getPackageArchiveInfo
                    (file.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
            if (info != null) {
                if (info.versionCode >= 1210) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void installApk(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file),"application/vnd.android.package-archive");
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Launch failures, such as no installer handling the intent, are printed instead of
        // thrown.
        try {
            context.startActivity(intent);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * The comparisons are strict: 1024 gives "1024B", 1536 gives "1.50K", and 2097152 gives
     * "2.00M". The decimal separator follows the default locale.
     */
    public static String formatFileSize(long fileSize) {
        if (fileSize > MEGA_SIZE) {
            return String.format(Locale.getDefault(), "%1.2fM", fileSize / MEGA_SIZE);
        } else if (fileSize > KILO_SIZE) {
            return String.format(Locale.getDefault(), "%1.2fK", fileSize / KILO_SIZE);
        } else {
            return String.format(Locale.getDefault(), "%dB", fileSize);
        }
    }

    /**
     * Returns a pair of (available bytes, total bytes) for the external storage directory, both
     * computed as block size times block count.
     */
    @NonNull
    public static Pair<Long, Long> calculateStorageSize() {
        StatFs fs;
        long blockSize;
        long blockCount;
        long availableBlocks;
        fs = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
        // The long getters exist from API 18; older systems use the int versions, widened before
        // multiplying.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockSize = fs.getBlockSizeLong();
            blockCount = fs.getBlockCountLong();
            availableBlocks = fs.getAvailableBlocksLong();
        } else {
            blockSize = (long) fs.getBlockSize();
            blockCount = (long) fs.getBlockCount();
            availableBlocks = (long) fs.getAvailableBlocks();
        }
        return new Pair<>(blockSize * availableBlocks, blockSize * blockCount);
    }

    /**
     * Uses the extension found in the URL; if there is none, "video" maps to "mp4" and any other
     * type string is returned as the extension itself.
     */
    public static String getFileExtension(String url, String type) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (!TextUtils.isEmpty(extension)) {
            return extension;
        } else if ("video".equals(type)) {
            return "mp4";
        }
        return type;
    }

    /**
     * Names a download "<key>.<extension>", with the extension taken from the source path or the
     * media format.
     */
    public static String getDownloadMediaFileName(Media media) {
        return media.getKey().toString()
                + '.'
                + getFileExtension(media.sourcePath, media.getFormatString());
    }

    /**
     * Detects a vendor build by loading a vendor-specific class by name; a missing class throws
     * and yields false.
     */
    public static boolean isMiUI() {
        try {
            final Class<?> clazz = Class.forName("miui.os.Build");
            if (clazz != null) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * The catch covers a null Build field, which would otherwise throw from contains or equals.
     */
    public static boolean isFlyme() {
        try {
            return Build.DISPLAY.contains("Flyme") || Build.USER.equals("flyme");
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isHuawei(){
        try {
            return Build.DISPLAY.contains("Huawei") || Build.ID.contains("Huawei");
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * True only for text that parses as a base-10 long: "-5" is true, while "", null, "1.5" and
     * values beyond the long range are false.
     */
    public static boolean isDigital(String text) {
        try {
            Long.parseLong(text, 10);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

//#region Map
    public static <R, T> R map(T data, @NonNull Func1<T, R> mapper) {
        return mapper.call(data);
    }

    @NonNull
    public static <R, T> Collection<? super R> map(Collection<? extends T> collection, @NonNull Func1<T, R> mapper) {
        if (Lists.isEmpty(collection)) {
            return Collections.emptyList();
        }
        Collection<R> result = new ArrayList<>(collection.size());
        for (T t : collection) {
            R r = mapper.call(t);
            result.add(r);
        }
        return result;
    }
//#endregion
}
