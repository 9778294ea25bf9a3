/*
 * Shows toasts and silently does nothing when the context is null; shortShow uses LENGTH_SHORT,
 * and both show overloads use LENGTH_LONG.
 */
package solid.util;

import android.content.Context;
import android.widget.Toast;

/**
 * a util class to show a toast
 */
public final class ToastUtils {
    public static void shortShow(final Context context, final CharSequence msg) {
        if (context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * msgId is a string resource id, resolved by Toast.makeText.
     */
    public static void show(final Context context, final int msgId) {
        if (context != null) {
            Toast.makeText(context, msgId, Toast.LENGTH_LONG).show();
        }
    }

    public static void show(final Context context, final CharSequence msg) {
        if (context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
        }
    }

    private ToastUtils() {
    }
}
