/*
 * Answers path lookups by delegating to a PathRegistry that is built lazily on first use. Every
 * public method calls checkInit first, which fills the registry from path.json and prefers a copy
 * in the app cache dir over the bundled asset. savePathInfo updates the live registry and writes
 * the whole response to that cache file, so a fresh instance loads it on its next lazy init.
 */
package lorriren.model;

import android.content.Context;
import androidx.annotation.NonNull;

import lorriren.model.api.response.NPathInfo;
import lorriren.model.api.response.NPathInfoResponse;
import lorriren.model.util.Jsons;
import lorriren.model.util.PathRegistry;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import solid.infrastructure.AbsBean;
import solid.util.FileUtils;
import solid.util.L;

public final class MediaPathModel extends AbsBean {

    private static final String TAG = MediaPathModel.class.getSimpleName();
    private static final String PATH_INFO_FILE = "path.json";

    private Context context;
    private PathRegistry pathRegistry;

    /**
     * Set before initPathMap runs, so loading is tried once per instance; if it fails, the
     * registry stays without path info and is not retried.
     */
    private boolean isInitDone = false;

    public MediaPathModel(Context context) {
        this.context = context;
    }

    public boolean isPathKnown(String path) {
        checkInit();
        return pathRegistry.isKnown(path);
    }

    public boolean isPathBackupDefault(String path) {
        checkInit();
        return pathRegistry.defaultBackup(path);
    }

    public int getPathPriority(String path) {
        checkInit();
        return pathRegistry.getPriorityByPath(path);
    }

    public PathRegistry getPathRegistry() {
        checkInit();
        return pathRegistry;
    }

    public String getPathName(String path) {
        checkInit();
        return pathRegistry.getNameByPath(path);
    }

    public String getFromPath(String path) {
        checkInit();
        return pathRegistry.getFromPathByPath(path);
    }

    public String getPathIcon(String path) {
        checkInit();
        return pathRegistry.getIconByPath(path);
    }

    public void savePathInfo(@NonNull NPathInfoResponse pathInfoResp) {
        // checkInit runs first so the registry exists and a later lazy load cannot replace the
        // info set here. The response's data must be non-null.
        checkInit();
        NPathInfo pathInfo = pathInfoResp.data;
        pathRegistry.setPathInfo(pathInfo.rootPaths, pathInfo.paths);

        File file = new File(context.getCacheDir(), PATH_INFO_FILE);
        // The whole response is stored, not just data, because initPathMap parses the file back as
        // an NPathInfoResponse.
        String json = Jsons.toJson(pathInfoResp, NPathInfoResponse.class);
        FileUtils.saveFile(json, file);
    }

    /* --------------------------------------------------------------------------------------------
                                      Private
    -------------------------------------------------------------------------------------------- */

    private synchronized void checkInit() {
        // synchronized so that two threads making the first call do not both build the registry.
        if (! isInitDone) {
            isInitDone = true;
            initPathMap(context);
        }
    }

    private void initPathMap(Context context) {

        // Created before parsing so the field is non-null even when the JSON is missing or
        // invalid.
        pathRegistry = new PathRegistry();

        String json = readPathInfo(context);
        NPathInfoResponse pathInfoResp;
        try {
            pathInfoResp = Jsons.parse(json, NPathInfoResponse.class);
        } catch (Exception e) {
            pathInfoResp = null;
            e.printStackTrace();
        }

        if (pathInfoResp != null && pathInfoResp.data != null) {
            NPathInfo pathInfo = pathInfoResp.data;
            pathRegistry.setPathInfo(pathInfo.rootPaths, pathInfo.paths);
        } else {
            L.e(TAG, "path info is invalid");
        }
    }

    // cached copy in the cache dir wins over the bundled asset
    @NonNull
    private String readPathInfo(Context context) {
        File file = new File(context.getCacheDir(), PATH_INFO_FILE);
        // If the cache file exists but cannot be opened, the asset is not tried and "" is
        // returned, leaving initPathMap without usable info.
        if (file.exists()) {
            try {
                return FileUtils.read(new FileInputStream(file));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            try {
                return FileUtils.read(context.getAssets().open(PATH_INFO_FILE));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return "";
    }

}
