package lorriren.presentation.download.job;

import java.io.File;

/** Told how a download job goes, on the UI thread: its start, each step, and the file it wrote or why it failed. */
public interface DownloadListener {
    void onStart();

    void onProgress(DownloadJob job);

    void onSuccess(DownloadJob job, File file);

    void onError(DownloadJob job, DownloadJob.DownloadException e);
}
