/*
 * Presents an image file on local storage as a gallery media item, using the item's path string as
 * the file location. The item hands out two background jobs that read the same file: a scaled
 * decode built on ImageCacheRequest, and a region decoder for loading parts of a large image.
 * Width and height are fixed at construction and are not read from the file.
 */
package lorriren.ui.opengl;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;

import lorriren.opengl.app.GalleryApp;
import lorriren.opengl.data.DecodeUtils;
import lorriren.opengl.data.ImageCacheRequest;
import lorriren.opengl.data.LocalMediaItem;
import lorriren.opengl.data.MediaItem;
import lorriren.opengl.util.Path;
import lorriren.opengl.util.ThreadPool;

public class GLLocalImageItem extends LocalMediaItem{
    private final GalleryApp mApplication;
    private String filePath;
    private final int width;
    private final int height;

    public GLLocalImageItem(Path path, int width, int height, long dateTakenInMs, GalleryApp application) {
        super(path, dateTakenInMs);
        // The path's string form is used directly as the file system location, so the Path must be
        // built from the file's real path for both decode jobs to find the file.
        this.filePath = path.toString();
        this.mApplication = application;
        this.width = width;
        this.height = height;
    }

    @Override
    public ThreadPool.Job<Bitmap> requestImage(int type) {
        // The Path goes to ImageCacheRequest, while filePath is what actually gets decoded; the
        // modification time passed is always 0.
        return new LocalImageRequest(mApplication, mPath, 0, type, filePath);
    }

    @Override
    public ThreadPool.Job<BitmapRegionDecoder> requestLargeImage() {
        return new LocalLargeImageRequest(filePath);
    }

    @Override
    public String getMimeType() {
        return null;
    }

    @Override
    protected boolean updateFromCursor(Cursor cursor) {
        return false;
    }

    @Override
    public int getSupportedOperations() {
        return 64;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public boolean isDownloading() {
        return false;
    }

    public static class LocalImageRequest extends ImageCacheRequest{

        private String mLocalFilePath;

        LocalImageRequest(GalleryApp application, Path path, long timeModifiedInSec, int type, String LocalFilePath) {
            // The target size for the request type is computed here for the cache layer, and again
            // in onDecodeOriginal for the decode itself.
            super(application, path, timeModifiedInSec, type, MediaItem.getTargetSize(type));
            this.mLocalFilePath = LocalFilePath;
        }

        @Override
        public Bitmap onDecodeOriginal(ThreadPool.JobContext jc, int type) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // ARGB_8888 keeps full colour and alpha at four bytes per pixel.
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;

            int targetSize = MediaItem.getTargetSize(type);
            return DecodeUtils.decodeThumbnail(jc, mLocalFilePath, options, targetSize, type);
        }
    }

    public static class LocalLargeImageRequest implements ThreadPool.Job<BitmapRegionDecoder> {

        String mLocalFilePath;

        public LocalLargeImageRequest(String LocalFilePath) {
            this.mLocalFilePath = LocalFilePath;
        }

        @Override
        public BitmapRegionDecoder run(ThreadPool.JobContext jc) {
            return DecodeUtils.createBitmapRegionDecoder(jc, mLocalFilePath, false);
        }

    }
}
