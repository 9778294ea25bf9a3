package lorriren.common.util;

import android.database.Cursor;

import java.io.Closeable;

/**
 * Closing cursors and streams that may be null.
 */
public final class CursorUtils {
    private CursorUtils() {
    }

    public static void close(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    /** Closes it if there is one, and ignores any failure to. */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Exception ignored) {
        }
    }
}
