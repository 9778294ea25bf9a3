package lorriren.common.util;

import android.content.Context;

import java.io.File;
import java.io.IOException;

import lorriren.App;

/**
 * The app's folders. What it saves for the user (edits, downloads, albums) goes to its folder
 * beside the camera's; its own working files stay in its private storage. Folders are made when
 * asked for.
 */
public final class PathUtils {

    private PathUtils() {
    }

    private static String dir(File parent, String name) {
        File dir = new File(parent, name);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** The app's folder beside the camera's, where its media are saved. */
    public static String getAppMediaDir() {
        return solid.util.PathUtils.DCIM_LORRIREN;
    }

    public static String getAlbumDir() {
        return getAppMediaDir();
    }

    public static String getDefaultSaveDir() {
        return getAppMediaDir();
    }

    public static String getSaveDirPath() {
        return getAppMediaDir();
    }

    public static String getDownloadDir() {
        return getAppMediaDir();
    }

    public static String getDownloadPath() {
        return getAppMediaDir();
    }

    public static String getCacheDir() {
        return App.getInstance().getCacheDir().getAbsolutePath();
    }

    public static String getTempDir(Context context) {
        return dir(context.getCacheDir(), "temp");
    }

    public static String getEditorTempDir(Context context) {
        return dir(context.getCacheDir(), "editor");
    }

    public static String getShareDir(Context context) {
        File external = context.getExternalCacheDir();
        return dir(external != null ? external : context.getCacheDir(), "share");
    }

    public static String getLocalUpDir(Context context) {
        return dir(context.getFilesDir(), "localup");
    }

    public static String getImportLogDir() {
        return dir(App.getInstance().getFilesDir(), "import_log");
    }

    /** The folder that holds the file. */
    public static String getParentPath(String path) {
        return new File(path).getParent();
    }

    /** The path with links resolved, as the file system names it; unchanged when it can't be. */
    public static String resolvePath(String path) {
        try {
            return new File(path).getCanonicalPath();
        } catch (IOException e) {
            return path;
        }
    }

    public static String getDisplayPath(String path) {
        return resolvePath(path);
    }
}
