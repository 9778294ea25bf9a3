/*
 * Holds metadata for known media folders: a list of storage roots and, for each root and relative
 * folder that exists on disk, the folder's name, tag id, icon, priority, default-import flag and
 * relative path. setPathInfo rebuilds all of it from the given lists. The getters look up a full
 * path in those maps and apply fallbacks. All public methods are synchronized on the registry, so
 * a lookup never sees a half-rebuilt state.
 */
package lorriren.model.util;

import android.os.Environment;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import android.text.TextUtils;

import lorriren.model.api.response.NPathInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import solid.util.FileUtils;
import solid.util.L;
import solid.util.Opts;

public final class PathRegistry {
    private static final String TAG = PathRegistry.class.getSimpleName();

    /**
     * Relative paths are appended to these roots directly, so each root needs its own trailing
     * separator; getSdcardPath guarantees one.
     */
    private ArrayList<String> rootPathList = new ArrayList<>();
    /**
     * This map and the maps below are keyed by the same full path, root plus relative path.
     */
    private ArrayMap<String, String> pathNameMap = new ArrayMap<>();
    private ArrayMap<String, Long> pathTagMap = new ArrayMap<>();
    private ArrayMap<String, String> pathIconMap = new ArrayMap<>();
    private ArrayMap<String, Integer> pathPriorityMap = new ArrayMap<>();
    private ArrayMap<String, Boolean> pathDefaultImportMap = new ArrayMap<>();
    private ArrayMap<String, String> pathFromPathMap = new ArrayMap<>();

    private static final String PATH_SDCARD_PLACEHOLDER = "$SDCARD$";

    public PathRegistry() {
    }

    public synchronized void setPathInfo(@Nullable List<String> rootPathList, @Nullable List<NPathInfo.NPath> paths) {
        // If either list is null, the previous registry is left untouched after logging.
        if (rootPathList == null || paths == null) {
            L.e(TAG, "path list is empty");
            return;
        }

        this.rootPathList.clear();
        pathNameMap.clear();
        pathTagMap.clear();
        pathIconMap.clear();
        pathPriorityMap.clear();
        pathDefaultImportMap.clear();
        pathFromPathMap.clear();

        int size = rootPathList.size();
        for (int i = 0; i < size; i++) {
            String path = rootPathList.get(i);
            // The placeholder is replaced by the external storage directory, e.g.
            // "/storage/emulated/0/".
            if (path.equals(PATH_SDCARD_PLACEHOLDER)) {
                this.rootPathList.add(getSdcardPath());
            } else {
                this.rootPathList.add(path);
            }
        }

        // Every relative path is tried under every root, and only combinations that exist are
        // registered. Example: roots ["/storage/emulated/0/", "/mnt/ext/"] and path "DCIM/Camera"
        // register only "/storage/emulated/0/DCIM/Camera" if that is the one folder present. A
        // later entry that resolves to the same full path overwrites the earlier one.
        for (NPathInfo.NPath p : paths) {
            for (String path : this.rootPathList) {
                path += p.path;
                if (FileUtils.exists(path)) {
                    pathNameMap.put(path, p.name);
                    pathTagMap.put(path, p.tagId);
                    pathIconMap.put(path, p.icon);
                    pathPriorityMap.put(path, p.priority);
                    pathDefaultImportMap.put(path, p.defaultImport);
                    pathFromPathMap.put(path, p.path);
                }
            }
        }
    }

    public synchronized boolean isKnown(String path) {
        // Known means a non-empty name was registered, so a folder registered with an empty name
        // counts as unknown.
        return !TextUtils.isEmpty(pathNameMap.get(path));
    }

    public synchronized String getNameByPath(String path) {
        // An unregistered path falls back to its last segment, so "/a/b/Pics" gives "Pics".
        return Opts.optional(pathNameMap.get(path), new File(path).getName());
    }

    public synchronized long getTagIdByPath(String path) {
        return Opts.optional(pathTagMap.get(path), 0L);
    }

    public synchronized String getIconByPath(String path) {
        // No fallback here: null when the path is not registered.
        return pathIconMap.get(path);
    }

    public synchronized int getPriorityByPath(String path) {
        return Opts.optional(pathPriorityMap.get(path), 0);
    }

    public synchronized boolean defaultBackup (String path) {
        return Opts.optional(pathDefaultImportMap.get(path), false);
    }

    /**
     * A directory is looked up as it is. Anything else, including a path that does not exist, is
     * looked up by its parent folder. Unregistered folders fall back to the folder with its root
     * removed: with root "/storage/emulated/0/", "/storage/emulated/0/Foo/x.jpg" gives "Foo". A
     * file with no parent returns the path itself.
     */
    public synchronized String getFromPathByPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }

        File file = new File(path);

        if (file.isDirectory()) {
            return Opts.optional(pathFromPathMap.get(path), stripRootPath(path));
        } else{
            String parentPath = file.getParent();
            return TextUtils.isEmpty(parentPath) ? path : Opts.optional(pathFromPathMap.get(parentPath), stripRootPath(parentPath));
        }
    }

    /**
     * Removes only the first root in list order that prefixes the path; a path under no root comes
     * back unchanged.
     */
    private String stripRootPath(String path) {
        if (!TextUtils.isEmpty(path)) {
            for (String rootPath : this.rootPathList) {
                if (path.startsWith(rootPath)) {
                    path = path.substring(rootPath.length());
                    break;
                }
            }
        }
        return path;
    }

    private String getSdcardPath() {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        return path.endsWith("/") ? path : path + "/";
    }
}
