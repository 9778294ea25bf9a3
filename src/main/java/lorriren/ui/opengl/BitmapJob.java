/*
 * Builds the bitmap for one request on a GLCloudImageItem. It has the item prepare a preview-first
 * input file, possibly downloading it, then reads the entry the item stored for this thread: a
 * video whose input is the original gets a video thumbnail, anything else has its rotation read,
 * is decoded as a thumbnail and is then cropped or scaled to the size for the requested type. It
 * returns null when preparation fails, the job is cancelled while decoding, or decoding yields
 * nothing.
 */
package lorriren.ui.opengl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import lorriren.opengl.common.BitmapUtils;
import lorriren.opengl.data.DecodeUtils;
import lorriren.opengl.data.MediaItem;
import lorriren.opengl.util.ThreadPool.Job;
import lorriren.opengl.util.ThreadPool.JobContext;

import solid.util.L;

class BitmapJob implements Job<Bitmap> {
    private String url;
    private String filePath;
    private int mType;
    final GLCloudImageItem item;

    public BitmapJob(GLCloudImageItem item, int type, String url, String filePath) {
        this.item = item;

        mType = type;
        this.url = url;
        this.filePath = filePath;
    }

    @Override
    public Bitmap run(JobContext jc) {
        L.i(GLCloudImageItem.TAG, "get bitmap start " + filePath);
        // 2: preview
        if (!item.prepareInputFile(jc, item.media, 2)) {
            L.i(GLCloudImageItem.TAG, "get bitmap end fail" + filePath);
            return null;
        }
        Bitmap bitmap = null;

        // The size depends on the requested type only, not on which file was chosen.
        int targetSize = MediaItem.getTargetSize(mType);
        // 5: original needs converting to preview, 4: video
        if (item.downloadEntry.get().picType == 5 && item.getMediaType() == 4) {
            bitmap = BitmapUtils.createVideoThumbnail(item.downloadEntry.get().file.getAbsolutePath(), targetSize);
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;

            item.initBitmapRotation(item.downloadEntry.get().file.getAbsolutePath());

            bitmap = DecodeUtils.decodeThumbnail(jc, item.downloadEntry.get().file.getAbsolutePath(), options, targetSize, mType);
            if (jc.isCancelled()) return null;
            if (bitmap == null) return null;

            // Type 2 goes through center cropping, any other type through downscaling by side
            // length, both to targetSize.
            if (mType == 2) {
                bitmap = BitmapUtils.resizeAndCropCenter(bitmap, targetSize, true);
            } else {
                bitmap = BitmapUtils.resizeDownBySideLength(bitmap, targetSize, true);
            }
            L.i(GLCloudImageItem.TAG, "get bitmap end success" + filePath);
        }

        if (item.downloadEntry.get().picType == 5) {
        }
        return bitmap;
    }

}
