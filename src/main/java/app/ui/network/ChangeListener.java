package app.ui.network;

/**
 * Listener for flag, message, progress and toggle changes; progress gives total and downloaded
 * byte counts plus a success flag.
 */
public interface ChangeListener {
    void onFlag(boolean z);

    void onMessage(int i, String str, boolean z);

    void onProgress(int downloadTotalBytes, int downloadedBytes, boolean success);

    void onToggle(boolean initial, boolean success);
}
