/*
 * A static helper that sets the given text as the clipboard's primary clip, a plain-text clip with
 * a null label, replacing the previous clip.
 */
package solid.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/** Puts text on the system clipboard. */
public class ClipboardUtils {

    protected ClipboardUtils() {
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        manager.setPrimaryClip(ClipData.newPlainText(null, text));
    }
}
