package lorriren;

import java.io.File;

import lorriren.model.data.LocalMedia;
import lorriren.model.data.Media;

/**
 * The app's files: the phone file of a media and the cache folders for shared copies and videos.
 * {@link #release()} deletes the shared copies when the main screen closes.
 */
public final class FileManager {
    private static volatile FileManager instance;

    private final File cacheDir;

    private FileManager(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    public static FileManager getInstance() {
        if (instance == null) {
            synchronized (FileManager.class) {
                if (instance == null) {
                    instance = new FileManager(App.getContext().getCacheDir());
                }
            }
        }
        return instance;
    }

    /** The file of a media on this phone, or null for one that has no readable file here. */
    public File getLocalFile(Media media) {
        if (!(media instanceof LocalMedia)) {
            return null;
        }
        String path = ((LocalMedia) media).localPath;
        if (path == null) {
            return null;
        }
        File file = new File(path);
        return file.canRead() ? file : null;
    }

    public File getFile(Media media) {
        return getLocalFile(media);
    }

    public File getShareDir() {
        return dir("share");
    }

    public File getVideoCacheDir() {
        return dir("video");
    }

    /** Deletes the copies made for sharing. */
    public void release() {
        File[] files = dir("share").listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    private File dir(String name) {
        File dir = new File(cacheDir, name);
        dir.mkdirs();
        return dir;
    }
}
