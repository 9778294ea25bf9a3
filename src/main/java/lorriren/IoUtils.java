package lorriren;

import java.io.Closeable;
import java.io.IOException;

/** Closing streams in a finally block: a null one is skipped and a failure to close is ignored. */
public final class IoUtils {
    private IoUtils() {
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
            // Nothing more can be done with a stream that fails to close.
        }
    }

    public static void close(Closeable closeable) {
        closeQuietly(closeable);
    }
}
