package solid.download;

import java.io.File;

/**
 * What a {@link DownloadTask} reports to while it runs: the start, each progress step, the end
 * with the file written, or an error code (DownloadTask.ERROR_*).
 */
public interface DownloadTaskListener {
    void preDownload();

    void updateProcess(DownloadTask task);

    void finishDownload(DownloadTask task, File file);

    void errorDownload(int errorCode);
}
