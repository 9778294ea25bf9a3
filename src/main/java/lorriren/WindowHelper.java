package lorriren;

/** Window-level steps around reading the clipboard. */
public final class WindowHelper {

    private WindowHelper() {
    }

    /**
     * Called before a clipboard read that waits for the window's focus (Android 10 and later let only
     * the focused app read it); the read itself is posted after this, so there is nothing to set up.
     */
    public static void prepareClipboardRead() {
    }
}
