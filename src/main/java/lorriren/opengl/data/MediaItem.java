package lorriren.opengl.data;

import android.graphics.Bitmap;
import android.graphics.BitmapRegionDecoder;

import lorriren.opengl.util.Path;
import lorriren.opengl.util.ThreadPool.Job;

/**
 * Stand-in for the GL photo viewer's media item (the viewer is not in the sources; see README): one
 * photo or video, which hands out the jobs that decode it.
 */
public abstract class MediaItem extends MediaObject {
    /** Request types: 1 a thumbnail that keeps its aspect, 2 a square micro-thumbnail. */
    private static final int THUMBNAIL_SIZE = 640;
    private static final int MICRO_THUMBNAIL_SIZE = 200;

    public MediaItem(Path path, long version) {
        super(path, version);
    }

    public static int getTargetSize(int type) {
        return type == 2 ? MICRO_THUMBNAIL_SIZE : THUMBNAIL_SIZE;
    }

    public abstract Job<Bitmap> requestImage(int type);

    public abstract Job<BitmapRegionDecoder> requestLargeImage();

    public abstract String getMimeType();

    public abstract int getWidth();

    public abstract int getHeight();

    public abstract boolean isDownloading();

    public abstract int getSupportedOperations();

    public int getRotation() {
        return 0;
    }

    /** 2: image, 4: video, as the items name them. */
    public int getMediaType() {
        return 2;
    }
}
