package app.push.util;

import android.content.Context;

import app.util3.AppUtils;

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

    /** The name of the process the context runs in; the package name when it can't be found. */
    public static String getProcessName(Context context) {
        String name = AppUtils.getProcessName(context);
        return name != null ? name : context.getPackageName();
    }
}
