package lorriren;

import java.io.File;

/** Told how a download goes: its start, each step, and the file it wrote or why it failed. */
public interface DownloadListener {
    void onStart();

    void onProgress(DownloadProgress progress);

    void onSuccess(DownloadProgress progress, File file);

    void onFailure(DownloadProgress progress, DownloadError error);
}
