package lorriren;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import lorriren.model.data.LocalMedia;
import lorriren.model.data.Media;
import lorriren.model.data.MediaItem2;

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

    /**
     * A copy of the media's photo that fits in width x height (either way round), as JPEG in the
     * cache; the copy made before is handed out again. Null when the photo can't be read.
     */
    public File getResizedFile(MediaItem2 media, int width, int height) {
        if (media.path == null) {
            return null;
        }
        File file = new File(dir("resized"), media.localId + "_" + width + "x" + height + ".jpg");
        if (file.exists()) {
            return file;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(media.path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        int longSide = Math.max(width, height);
        int shortSide = Math.min(width, height);
        float scale = Math.min(1f, Math.min((float) longSide / Math.max(bounds.outWidth, bounds.outHeight),
                (float) shortSide / Math.min(bounds.outWidth, bounds.outHeight)));
        Bitmap bitmap = BitmapFactory.decodeFile(media.path);
        if (bitmap == null) {
            return null;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bounds.outWidth * scale)),
                Math.max(1, Math.round(bounds.outHeight * scale)), true);
        try (FileOutputStream out = new FileOutputStream(file)) {
            scaled.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            file.delete();
            return null;
        }
        return file;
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
