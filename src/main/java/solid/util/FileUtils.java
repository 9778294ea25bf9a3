package solid.util;

import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.util.Locale;

/**
 * File helpers. Those that answer with a boolean report failure that way and throw nothing.
 */
public final class FileUtils {

    private static final int BUFFER_SIZE = 8192;

    private FileUtils() {
    }

    public static boolean exists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static boolean exists(File file) {
        return file != null && file.exists();
    }

    public static boolean isSdCardWriteable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** Free bytes on external storage. */
    public static long getAvailableStorage() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return stat.getAvailableBytes();
    }

    /** Where saved pictures go: the app's folder beside the camera's. */
    public static String getSavePath() {
        return PathUtils.DCIM_LORRIREN;
    }

    /** Creates the folder with its parents when missing; false when it is still missing. */
    public static boolean makeSurePath(String dirPath) {
        File dir = new File(dirPath);
        return dir.isDirectory() || dir.mkdirs();
    }

    /** The extension with its dot (".jpg"), or "" when the name has none. */
    public static String getExtension(String path) {
        if (path == null) {
            return "";
        }
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot);
    }

    public static String getMimeType(String path) {
        String extension = getExtension(path);
        if (extension.isEmpty()) {
            return null;
        }
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.substring(1).toLowerCase(Locale.US));
    }

    /** The type that the file's name suggests, as the platform guesses it. */
    public static String guessMimeOfFile(String path) {
        return URLConnection.guessContentTypeFromName(path);
    }

    /** Replaces the characters that file systems refuse with '_'. */
    public static String fixFileName(String name) {
        return name == null ? null : name.replaceAll("[\\\\/:*?\"<>|]", "_");
    }

    /** As 1.5 MB: bytes, KB, MB or GB with one decimal above bytes. */
    public static String getFileSizeString(long size) {
        if (size < 1024) {
            return size + " B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = size / 1024.0;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f %s", value, units[unit]);
    }

    public static boolean isTheSameFile(File a, File b) {
        try {
            return a.getCanonicalPath().equals(b.getCanonicalPath());
        } catch (IOException e) {
            return a.getAbsolutePath().equals(b.getAbsolutePath());
        }
    }

    /** Copies all of in to out and closes both. */
    public static boolean copyFile(InputStream in, OutputStream out) {
        try {
            byte[] buffer = new byte[BUFFER_SIZE];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            IOUtils.close(in);
            IOUtils.close(out);
        }
    }

    /** Copies src over dst, making dst's folder when missing. */
    public static boolean copyFile(File src, File dst) {
        File parent = dst.getParentFile();
        if (parent != null && !makeSurePath(parent.getPath())) {
            return false;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(src);
            return copyFile(in, new FileOutputStream(dst));
        } catch (IOException e) {
            IOUtils.close(in);
            return false;
        }
    }

    public static boolean copy(File src, File dst) {
        return copyFile(src, dst);
    }

    /** Renames src to dst, or copies and deletes it where a rename can't. */
    public static boolean move(File src, File dst) {
        if (src.renameTo(dst)) {
            return true;
        }
        return copyFile(src, dst) && src.delete();
    }

    /** The whole stream as UTF-8 text; null when it can't be read. The stream is closed. */
    public static String read(InputStream in) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[BUFFER_SIZE];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        } finally {
            IOUtils.close(in);
        }
    }

    /** Writes the text as UTF-8 over the file; false when it can't. */
    public static boolean saveFile(String content, File file) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(content.getBytes("UTF-8"));
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            IOUtils.close(out);
        }
    }
}
