package app.push.util;

import java.io.Closeable;

/** Helpers shared by the push and debug-tool code. */
public final class PushUtils {

    private PushUtils() {
    }

    /** Closes the stream, ignoring null and any error on close. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }
}
