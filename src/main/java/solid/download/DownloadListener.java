package solid.download;

import java.io.File;

/** Told on the main thread how a download goes: its start, each step, the written file or the error. */
public interface DownloadListener {
    void onStart();

    void onProgress(DownloadProgress progress);

    void onComplete(DownloadProgress progress, File file);

    /** The HTTP status of a refused request, or -1 when the transfer failed. */
    void onError(int errorCode);
}
