/*
 * Downloads the body of an HTTP(S) URL into a local file and reports the outcome either by return
 * value or by exception. A status of 300 or above, or an explicit zero Content-Length, raises
 * IOException before any file is touched. Once writing starts, an IOException thrown while reading
 * the network stream deletes the partial file and is rethrown, while other failures return false.
 * The input stream is closed on every path after it is obtained and found non-null.
 */
package app.download;

import com.bytedance.common.utility.Logger;

import app.util2.CommonUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UrlDownloader implements Downloader {

    /**
     * Timeouts are in milliseconds, so reads may stall for 20 s and connecting may take up to 15 s
     * before an exception is thrown.
     */
    private static final int READ_TIMEOUT = 20000;
    private static final int CONNECT_TIMEOUT = 15000;
    private static final int BUFFER_SIZE = 2048;

    /**
     * Downloads the resource at the given URL into the file at the given path.
     *
     * @param urlStr The URL of the file to be downloaded.
     * @return true if the file was written, false if it could not be.
     * @throws IOException if the connection fails, the server answers with an error code or announces an empty body.
     */
    public final boolean download(String urlStr, String cachePath) throws IOException {
        URL url = new URL(urlStr);
        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
        urlConnection.setConnectTimeout(CONNECT_TIMEOUT);
        urlConnection.setReadTimeout(READ_TIMEOUT);
        urlConnection.setUseCaches(true);
        int responseCode = urlConnection.getResponseCode();
        // Redirect codes also fail here, because the test is >= 300; a 304 reply, for example,
        // throws an IOException whose message is the code followed by the server's message.
        if (responseCode >= 300) {
            urlConnection.disconnect();
            throw new IOException(responseCode + " " + urlConnection.getResponseMessage());
        }
        InputStream is = urlConnection.getInputStream();
        if (is == null) {
            return false;
        }
        // The -1 default is returned when the header is absent or unparsable, so only a literal
        // zero is rejected; a response without Content-Length proceeds to the copy loop.
        if (urlConnection.getHeaderFieldInt("Content-Length", -1) == 0) {
            CommonUtils.closeQuietly((Closeable) is);
            throw new IOException("Received response with 0 content-length header.");
        }
        File file = null;
        FileOutputStream fos = null;
        // The flag is true only while the loop is blocked in is.read and false during fos.write,
        // so the catch block can tell network read failures from local write failures.
        boolean reading = false;
        try {
            file = new File(cachePath);
            // An existing file is reused, and FileOutputStream truncates it, so old content never
            // survives a successful copy.
            if (file.exists() || file.createNewFile()) {
                fos = new FileOutputStream(file);
                byte[] bytes = new byte[BUFFER_SIZE];
                int read;
                reading = true;
                while ((read = is.read(bytes)) != -1) {
                    reading = false;
                    fos.write(bytes, 0, read);
                    reading = true;
                }
                reading = false;
                fos.flush();
                fos.close();
                // Clearing the reference stops the finally block from closing the stream a second
                // time.
                fos = null;
                Logger.i("UrlConnectionDownloader", "download success");
            } else {
                return false;
            }
        } catch (Throwable th) {
            // Only IOExceptions raised by is.read delete the partial file and propagate; write
            // errors, file creation errors and close errors leave the file as it is and return
            // false.
            if (reading && th instanceof IOException) {
                CommonUtils.closeQuietly(fos);
                fos = null;
                file.delete();
                throw (IOException) th;
            }
            return false;
        } finally {
            CommonUtils.closeQuietly((Closeable) is);
            if (fos != null) {
                CommonUtils.closeQuietly(fos);
            }
        }
        return true;
    }
}
