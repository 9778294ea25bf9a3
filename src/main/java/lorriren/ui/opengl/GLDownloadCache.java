/*
 * Lays out a download cache under the app's external cache directory, a gldownloadcache folder
 * holding original, preview and thumb subfolders, and creates any that are absent during
 * construction so callers can use the fields at once.
 */
package lorriren.ui.opengl;

import android.content.Context;

import java.io.File;

public class GLDownloadCache {

    public File rootDir;
    public File glDownloadCache;
    public File glDownloadCachePreview;
    public File glDownloadCacheOriginal;
    public File glDownloadCacheThumb;

    public GLDownloadCache(Context context) {
        rootDir = context.getExternalCacheDir();

        glDownloadCache = new File(rootDir, "gldownloadcache");
        glDownloadCacheOriginal = new File(glDownloadCache, "original");
        glDownloadCachePreview = new File(glDownloadCache, "preview");
        glDownloadCacheThumb = new File(glDownloadCache, "thumb");


        createDir(glDownloadCache);
        createDir(glDownloadCacheOriginal);
        createDir(glDownloadCachePreview);
        createDir(glDownloadCacheThumb);
    }

    /**
     * Existing directories are left alone; mkdirs also makes missing parents.
     */
    private void createDir(File file) {
        if (!file.exists()) {
            file.mkdirs();
        }
    }
}
