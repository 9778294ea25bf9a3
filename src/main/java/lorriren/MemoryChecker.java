package lorriren;

import android.content.Context;

/** Checks before a large bitmap is made that the heap can still hold it. */
public final class MemoryChecker {
    static final int BYTES_PER_PIXEL = 4;

    private MemoryChecker() {
    }

    /**
     * Throws OutOfMemoryError when a width x height ARGB bitmap (4 bytes a pixel) is larger than the
     * heap that is left, so that the caller fails before it starts the work.
     */
    public static void checkMemory(Context context, int width, int height) {
        Runtime runtime = Runtime.getRuntime();
        long left = runtime.maxMemory() - (runtime.totalMemory() - runtime.freeMemory());
        long needed = (long) width * height * BYTES_PER_PIXEL;
        if (needed > left) {
            throw new OutOfMemoryError("Bitmap of " + width + "x" + height + " needs " + needed
                    + " bytes, " + left + " left (" + MemoryStatus.summary() + ")");
        }
    }
}
