package lorriren.opengl.data;

import android.graphics.Bitmap;

import lorriren.opengl.app.GalleryApp;
import lorriren.opengl.common.BitmapUtils;
import lorriren.opengl.util.Path;
import lorriren.opengl.util.ThreadPool.Job;
import lorriren.opengl.util.ThreadPool.JobContext;

/**
 * Stand-in for the GL photo viewer's image request (the viewer is not in the sources; see
 * README). It keeps no image cache: each run decodes the original and sizes it for its type.
 */
public abstract class ImageCacheRequest implements Job<Bitmap> {
    protected final GalleryApp mApplication;
    protected final Path mPath;
    private final int mType;
    private final int mTargetSize;

    public ImageCacheRequest(GalleryApp application, Path path, long timeModified, int type, int targetSize) {
        mApplication = application;
        mPath = path;
        mType = type;
        mTargetSize = targetSize;
    }

    public abstract Bitmap onDecodeOriginal(JobContext jc, int type);

    @Override
    public Bitmap run(JobContext jc) {
        Bitmap bitmap = onDecodeOriginal(jc, mType);
        if (bitmap == null || jc.isCancelled()) return null;
        return mType == 2 ? BitmapUtils.resizeAndCropCenter(bitmap, mTargetSize, true)
                : BitmapUtils.resizeDownBySideLength(bitmap, mTargetSize, true);
    }
}
