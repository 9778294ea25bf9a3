/*
 * Opens a region decoder for a GLCloudImageItem: prepares an original-first input file,
 * downloading the preview when neither file exists, reads its rotation, builds the decoder and
 * copies its width and height onto the item; null means preparation or decoder creation failed.
 */
package lorriren.ui.opengl;

import android.graphics.BitmapRegionDecoder;

import lorriren.opengl.data.DecodeUtils;
import lorriren.opengl.util.ThreadPool.Job;
import lorriren.opengl.util.ThreadPool.JobContext;

class RegionDecoderJob implements Job<BitmapRegionDecoder> {
    final GLCloudImageItem item;

    RegionDecoderJob(GLCloudImageItem item) {
        this.item = item;
    }

    @Override
    public BitmapRegionDecoder run(JobContext jc) {

        // 3: original
        if (!item.prepareInputFile(jc, item.media, 3)) {
            return null;
        }
        item.initBitmapRotation(item.downloadEntry.get().file.getAbsolutePath());
        BitmapRegionDecoder regionDecoder = DecodeUtils.createBitmapRegionDecoder(jc, item.downloadEntry.get().file.getAbsolutePath(), false);
        if (regionDecoder == null) {
            return null;
        }
        item.mWidth = regionDecoder.getWidth();
        item.mHeight = regionDecoder.getHeight();
        return regionDecoder;
    }
}
