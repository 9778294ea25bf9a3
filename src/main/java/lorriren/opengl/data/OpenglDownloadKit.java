package lorriren.opengl.data;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import lorriren.opengl.util.ThreadPool.JobContext;

/**
 * Stand-in for the GL photo viewer's downloader (the viewer is not in the sources; see README):
 * fetches a url into a file with the given client.
 */
public class OpenglDownloadKit {

    /** A downloaded file and the kind of picture it holds. */
    public static class DownloadEntry {
        public final File file;
        public int picType;

        public DownloadEntry(File file) {
            this.file = file;
        }
    }

    /**
     * Writes the body to a temporary file beside filePath and moves it there when complete. Null
     * when the request fails or the job is cancelled.
     */
    public DownloadEntry donwload(JobContext jc, OkHttpClient httpClient, String url, String filePath) {
        File file = new File(filePath);
        File tmp = new File(filePath + ".tmp");
        try {
            Response response = httpClient.newCall(new Request.Builder().url(url).build()).execute();
            if (!response.isSuccessful()) {
                response.body().close();
                return null;
            }
            File dir = file.getParentFile();
            if (dir != null) dir.mkdirs();
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(tmp)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (jc.isCancelled()) return null;
                    out.write(buffer, 0, n);
                }
            }
            return tmp.renameTo(file) ? new DownloadEntry(file) : null;
        } catch (IOException | RuntimeException e) {
            return null;
        } finally {
            tmp.delete();
        }
    }
}
