/*
 * Keeps one process-wide instance; each download call either hands back an existing file at once
 * or calls onStart and starts a thread that streams the response body to disk, posting onProgress,
 * onComplete or onError through a main-looper Handler.
 */
package lorriren.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import solid.download.DownloadListener;
import solid.download.DownloadProgress;

/** Downloads one link to a file on a thread of its own and tells the listener on the main thread. */
public final class DownloadService {
    private static DownloadService instance;

    /**
     * Bound to the main looper so callbacks posted from the worker thread run on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private DownloadService() {
    }

    /**
     * Lazy singleton; synchronized so concurrent first calls create only one instance.
     */
    public static synchronized DownloadService getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadService();
        }
        return instance;
    }

    /** With useExisting a file already saved under the name is handed over without a new download. */
    public void download(final OkHttpClient client, final String url, String dir, String fileName,
            final DownloadListener listener, boolean useExisting) {
        final File file = new File(dir, fileName);
        // The reuse path calls onComplete at once on the caller's thread, with no onStart, giving
        // the file's length as both done and total.
        if (useExisting && file.isFile()) {
            DownloadProgress done = new DownloadProgress(file.length(), file.length());
            listener.onComplete(done, file);
            return;
        }
        listener.onStart();
        new Thread(() -> {
            try {
                Response response = client.newCall(new Request.Builder().url(url).build()).execute();
                // A non-2xx status closes the body to release the connection and reports that
                // status; the target file is left as it was.
                if (!response.isSuccessful()) {
                    response.body().close();
                    mainHandler.post(() -> listener.onError(response.code()));
                    return;
                }
                long total = response.body().contentLength();
                long written = 0;
                int lastPercent = -1;
                file.getParentFile().mkdirs();
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        written += read;
                        final DownloadProgress progress = new DownloadProgress(written, total);
                        // Posts progress only when getPercent changes, so reads that leave the
                        // percent the same post nothing.
                        if (progress.getPercent() != lastPercent) {
                            lastPercent = progress.getPercent();
                            mainHandler.post(() -> listener.onProgress(progress));
                        }
                    }
                }
                // Total is set to the bytes written, so the final progress is complete even when
                // contentLength was -1 (unknown).
                final DownloadProgress done = new DownloadProgress(written, written);
                mainHandler.post(() -> listener.onComplete(done, file));
            } catch (Exception e) {
                // Any exception deletes the partly written file, so a later useExisting call won't
                // hand it over, and reports -1.
                file.delete();
                mainHandler.post(() -> listener.onError(-1));
            }
        }, "update-download").start();
    }
}
