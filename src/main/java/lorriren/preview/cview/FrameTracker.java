package lorriren.preview.cview;

import android.os.SystemClock;

import lorriren.common.util.Logger2;

/** Counts the photo view's drawn frames and logs the frame rate once a second. */
final class FrameTracker {
    private static long windowStart;
    private static int frames;

    private FrameTracker() {
    }

    static void onFrame() {
        long now = SystemClock.uptimeMillis();
        frames++;
        if (now - windowStart >= 1000) {
            if (windowStart != 0) {
                Logger2.d("EP_PhotoView2", "fps " + frames * 1000 / (now - windowStart));
            }
            windowStart = now;
            frames = 0;
        }
    }
}
