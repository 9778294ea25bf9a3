package app.util3;

import android.os.Looper;

/**
 * Checks of the thread a call runs on.
 */
public final class ThreadUtils {
    private ThreadUtils() {
    }

    /** Throws when called off the main thread, for work that touches the screen. */
    public static void assertMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Must run on the main thread");
        }
    }

    /** Throws when called on the main thread, for work that would block the screen. */
    public static void assertNotMainThread() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Must not run on the main thread");
        }
    }
}
