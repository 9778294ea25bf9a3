package com.ss.android.vesdk;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Stand-in for the video editing SDK's file helpers (no registry serves that SDK; its decoder is not
 * rebuilt), over the system's MediaMetadataRetriever: getVideoFileInfo fills width, height,
 * rotation and duration in milliseconds; getVideoFrames hands the frame at each timestamp
 * (milliseconds), scaled to the size asked, as ARGB pixels until the callback says stop. Both answer
 * 0, or -1 when the file can't be read.
 */
public final class VEUtils {
    /** Gets one frame's pixels, its size and its timestamp; false stops the extraction. */
    public interface FrameCallback {
        boolean processFrame(ByteBuffer pixels, int width, int height, int timestamp);
    }

    private VEUtils() {
    }

    public static int getVideoFileInfo(String path, int[] out) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            int[] keys = {MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT,
                    MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, MediaMetadataRetriever.METADATA_KEY_DURATION};
            for (int i = 0; i < keys.length && i < out.length; i++) {
                String value = retriever.extractMetadata(keys[i]);
                out[i] = value == null ? 0 : (int) Long.parseLong(value);
            }
            return 0;
        } catch (RuntimeException e) {
            return -1;
        } finally {
            release(retriever);
        }
    }

    public static int getVideoFrames(String path, int[] timestamps, int width, int height, boolean precise,
                                     FrameCallback callback) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            int option = precise ? MediaMetadataRetriever.OPTION_CLOSEST : MediaMetadataRetriever.OPTION_CLOSEST_SYNC;
            for (int timestamp : timestamps) {
                Bitmap frame = retriever.getFrameAtTime(timestamp * 1000L, option);
                if (frame == null) {
                    return -1;
                }
                if (width > 0 && height > 0 && (frame.getWidth() != width || frame.getHeight() != height)) {
                    frame = Bitmap.createScaledBitmap(frame, width, height, true);
                }
                ByteBuffer pixels = ByteBuffer.allocate(frame.getByteCount());
                frame.copyPixelsToBuffer(pixels);
                pixels.rewind();
                if (!callback.processFrame(pixels, frame.getWidth(), frame.getHeight(), timestamp)) {
                    break;
                }
            }
            return 0;
        } catch (RuntimeException e) {
            return -1;
        } finally {
            release(retriever);
        }
    }

    private static void release(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (IOException | RuntimeException ignored) {
        }
    }
}
