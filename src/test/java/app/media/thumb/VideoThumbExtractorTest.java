/*
 * Gives Robolectric's fake media retriever a clip of 8 by 4 frames with rotation 90 and duration
 * 3000, then tests the fallback extractor held by VideoThumbExtractor's holder. readMetadata fills
 * a four-slot array in the order width, height, rotation, duration. extractFrames passes each
 * requested frame to the listener in request order, with its size, time and pixel buffer.
 */
package app.media.thumb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import app.cv.FrameProcessorWrapper;

@RunWith(RobolectricTestRunner.class)
public class VideoThumbExtractorTest {
    private static final String VIDEO = "/sdcard/DCIM/clip.mp4";

    @Test
    public void readsTheVideoSizeAndHandsEachFrameOnInOrder() {
        // The fake metadata and frames are keyed by this data source, so the extractor must be
        // given exactly the VIDEO path.
        DataSource source = DataSource.toDataSource(VIDEO);
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "8");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "4");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "90");
        // Frames at times 0 and 1000; an 8 by 4 ARGB_8888 bitmap holds 8*4*4 = 128 bytes, the
        // buffer capacity expected below.
        ShadowMediaMetadataRetriever.addFrame(source, 0, Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888));
        ShadowMediaMetadataRetriever.addFrame(source, 1000, Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888));
        FrameExtractor extractor = VideoThumbExtractor.Holder.INSTANCE.fallbackExtractor;

        int[] metadata = new int[4];
        extractor.readMetadata(VIDEO, metadata);
        assertArrayEquals(new int[] {8, 4, 90, 3000}, metadata);

        List<String> frames = new ArrayList<>();
        FrameProcessorWrapper listener = new FrameProcessorWrapper((buffer, width, height, time) ->
                frames.add(width + "x" + height + "@" + time + ":" + buffer.capacity()));
        // The requested times {0, 1000} match the two frames added above, and they come back in
        // that order.
        extractor.extractFrames(VIDEO, new int[] {0, 1000}, 1080, 100, false, listener);
        assertEquals(List.of("8x4@0:128", "8x4@1000:128"), frames);
    }
}
