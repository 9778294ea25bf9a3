/*
 * Downloads one URL into a file on an AsyncTask background thread with OkHttp, resuming a shorter
 * partial file through a Range request. download() makes the request and chooses one of three
 * paths: resume, skip because the file is already complete, or fail when storage is short. It then
 * has copy() stream the body into a ProgressReportingRandomAccessFile, whose every write publishes
 * progress. On the UI thread, onProgressUpdate turns that progress into totalSize, percent, speed
 * and elapsed time for the listener. The interrupt flag, errStatusCode and exception are shared by
 * copy(), download(), doInBackground() and onCancelled(), and onPostExecute reads them to call
 * either errorDownload or finishDownload.
 */
package solid.download;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.MalformedURLException;
import java.net.URL;

import solid.util.FileUtils;
import solid.util.IOUtils;
import solid.util.L;

/**
 * 主要任务是下载整个文件
 */
public class DownloadTask extends AsyncTask<Void, Integer, Long> {
  /**
   * Size of the read buffer and of the BufferedInputStream wrapped around the response body.
   */
  private static final int BUFFER_SIZE = 8192;
  /**
   * Milliseconds that copy() lets networkSpeed stay at 0 before it stops with
   * ERROR_BLOCK_INTERNET.
   */
  public static final int TIME_OUT = 30000;
  public static final int ERROR_SD_NO_MEMORY = 1;
  public static final int ERROR_BLOCK_INTERNET = 2;
  /**
   * ERROR_NONE is the starting value of errStatusCode, and onPostExecute treats any other value as
   * a failure to report.
   */
  public static final int ERROR_NONE = 0, ERROR_UNKONW = 3;

  /**
   * Kept so that the resume path, the storage check and the exception handler in doInBackground
   * can cancel the request in flight.
   */
  private Call call = null;
  private int errStatusCode = 0;
  private OkHttpClient client;

  /**
   * Stops the copy loop and sends onPostExecute down its error branch; set by copy(), the storage
   * check and onCancelled().
   */
  private boolean interrupt = false;
  private Context context;
  /**
   * Bytes written in this run only; previousFileSize holds what was already on disk.
   */
  private long downloadSize;
  private long networkSpeed;
  private long totalTime;
  /**
   * Length of the partial file when a Range request resumes it, otherwise 0.
   */
  private long previousFileSize;

  private DownloadTaskListener listener;

  private String urlString;
  private File file;
  /**
   * Content length of the first, full response, or -1 when the server gives none.
   */
  private long totalSize;
  private int downloadPercent;
  private long previousTime;
  private URL url;
  private Throwable exception;

  /**
   * @param context  The context to use. Usually your {@link android.app.Service} or {@link android.app.Activity} object.
   */
  public DownloadTask(Context context, String urlString, String dirPath, String fileName, DownloadTaskListener listener, OkHttpClient globleClient) throws FileNotFoundException, MalformedURLException {
    this.context = context;
    this.urlString = urlString;
    url = new URL(urlString);
    this.listener = listener;
    client = globleClient;

    if (TextUtils.isEmpty(fileName))
      fileName = FileUtils.fixFileName(new File(url.getFile()).getName());

    L.v(null, "fileName: " + fileName);

    // The directory must exist or be creatable, otherwise no task is built.
    if (!FileUtils.makeSurePath(dirPath))
      throw new FileNotFoundException("makeSurePath " + dirPath);
    this.file = new File(dirPath, fileName);
  }

  public DownloadTask(Context context, String urlString, String dirPath) throws FileNotFoundException, MalformedURLException {
    // With no listener and no client, download() makes its own OkHttpClient and progress reaches
    // no one.
    this(context, urlString, dirPath, null, null, null);
  }

  public DownloadTaskListener getListener() {
    return listener;
  }

  public File getFile() {
    return file;
  }

  public String getUrlString() {
    return urlString;
  }

  public int getDownloadPercent() {
    return downloadPercent;
  }

  public long getDownloadSize() {
    // Counts bytes already on disk, so 4000 bytes resumed plus 1000 new reports 5000.
    return downloadSize + previousFileSize;
  }

  public long getTotalSize() {
    return totalSize;
  }

  public long getDownloadSpeed() {
    return networkSpeed;
  }

  public long getTotalTime() {
    return totalTime;
  }


  @Override
  public void onCancelled() {
    super.onCancelled();
    // After cancel() this runs only once doInBackground has returned, so copy() also checks
    // isCancelled() between reads; either way a cancel takes effect once the current read returns.
    interrupt = true;
  }

  /**
   * Appends the stream to the end of out and returns the bytes written in this call. It stops at
   * end of stream, on interrupt or cancel, when the device goes offline, or after a stall longer
   * than TIME_OUT, and it closes both streams on every path.
   */
  public int copy(InputStream input, RandomAccessFile out) throws IOException {
    byte[] buffer = new byte[BUFFER_SIZE];

    BufferedInputStream in = new BufferedInputStream(input, BUFFER_SIZE);
    L.v(null, "length" + out.length());
    // Writing at the current end lets a ranged response continue after the bytes already on disk;
    // a new file starts at 0.
    out.seek(out.length());
    int count = 0, n = 0;
    long networkDropTime = -1;
    try {
      while (!interrupt && !isCancelled()) {
        n = in.read(buffer, 0, BUFFER_SIZE);
        if (n == -1) {
          break;
        }
        out.write(buffer, 0, n);
        count += n;

        // Checked after each write, so bytes already received stay on disk when connectivity is
        // lost.
        if (!isOnline()) {
          interrupt = true;
          errStatusCode = DownloadTask.ERROR_BLOCK_INTERNET;
          break;
        }

        // networkSpeed is set on the UI thread by onProgressUpdate. The first zero reading starts
        // the drop timer and any nonzero reading clears it, so a first zero at t=0 that is still
        // zero at t=30001 stops the download.
        if (networkSpeed == 0) {
          if (networkDropTime > 0) {
            if ((System.currentTimeMillis() - networkDropTime) > TIME_OUT) {
              errStatusCode = DownloadTask.ERROR_BLOCK_INTERNET;
              interrupt = true;
            }
          } else {
            networkDropTime = System.currentTimeMillis();
          }
        } else {

          networkDropTime = -1;
        }
      }
    } finally {
      // A failure to close replaces any earlier code with ERROR_UNKONW.
      try {
        out.close();
      } catch (IOException e) {
        errStatusCode = DownloadTask.ERROR_UNKONW;
        Log.e(null, e.getMessage(), e);
      }
      try {
        in.close();
      } catch (IOException e) {
        errStatusCode = DownloadTask.ERROR_UNKONW;
        Log.e(null, e.getMessage(), e);
      }
    }
    return count;
  }

  /**
   * 下载前的操作
   */
  @Override
  protected void onPreExecute() {
    // Start time used for totalTime and speed.
    previousTime = System.currentTimeMillis();
    if (listener != null)
      listener.preDownload();
  }

  @Override protected Long doInBackground(Void... params) {
    // Any exception cancels the call and sets ERROR_UNKONW, so the null result leads onPostExecute
    // to report an error.
    try {
      return download();
    } catch (Exception e) {
      if (call != null) {
        call.cancel();
      }
      exception = e;
      errStatusCode = ERROR_UNKONW;
      return null;
    }
  }

  /**
   * 下载中的操作
   */
  @Override
  protected void onProgressUpdate(Integer... values) {
    // Two values are the one-time (0, totalSize) publish made before copying; one value is the
    // running byte count from the output file.
    if (values.length > 1) {
      totalSize = values[1];
      // Unknown length is reported as an error, but the copy continues.
      if (totalSize == -1 && listener != null) {
        listener.errorDownload(ERROR_UNKONW);
      }
    } else {
      totalTime = System.currentTimeMillis() - previousTime;
      downloadSize = values[0];
      // For example, previousFileSize 4000 plus downloadSize 1000 over totalSize 10000 gives 50.
      downloadPercent = (int) ((downloadSize + previousFileSize) * 100 / totalSize);
      // Bytes per second. For example, 5000 bytes in 2000 ms gives 2500; only a stalled download
      // reads as 0 for the drop timer.
      networkSpeed = downloadSize * 1000 / totalTime;

      if (listener != null)
        listener.updateProcess(this);
    }
  }

  @Override
  protected void onPostExecute(Long result) {
    // Both branches report a nonzero errStatusCode; when interrupt is set with ERROR_NONE, neither
    // listener method is called.
    if (interrupt) {
      if ((errStatusCode != DownloadTask.ERROR_NONE) && (listener != null)) {
        listener.errorDownload(errStatusCode);
      }
    } else if ((errStatusCode != DownloadTask.ERROR_NONE) && (listener != null)) {
      listener.errorDownload(errStatusCode);
    } else {
      if (exception != null) {
        Log.v(null, "Download failed.", exception);
      }
      if (listener != null)
        listener.finishDownload(this, file);
    }
  }

  /**
   * Returns the bytes copied in this run, or 0 when the copy is skipped or refused for storage.
   */
  private long download() throws IOException {
    L.v(null, "totalSize: " + totalSize);
    if (client == null)
      client = new OkHttpClient();

    Request request = new Request.Builder().url(urlString).build();
    call = client.newCall(request);
    Response response = call.execute();
    if (!response.isSuccessful()) {
      throw new IOException("HTTP " + response.code());
    }
    totalSize = response.body().contentLength();
    // Resume case: for a file of 4000 bytes with totalSize 10000, the first call is cancelled
    // unread and "bytes=4000-" is requested. totalSize keeps the full size for the completeness
    // check.
    if (file.length() > 0 && totalSize > 0 && totalSize > file.length()) {
      request = request.newBuilder().addHeader("Range", "bytes=" + file.length() + "-").build();
      previousFileSize = file.length();
      call.cancel();
      call = client.newCall(request);
      response = call.execute();
      if (!response.isSuccessful()) {
        throw new IOException("HTTP " + response.code());
      }
      L.v(null, "File is not complete, download now.");
      L.v(null, "File length:" + file.length() + " totalSize:" + totalSize);
    } else if (file.exists() && totalSize <= file.length()) {
      L.v(null, "Output file already exists. Skipping download.");
      publishProgress((int) totalSize);
      return 0L;
    }

    // 可使用空间 小于 文件大小时
    long storage = FileUtils.getAvailableStorage();
    L.i(null, "storage:" + storage + " totalSize:" + totalSize);
    // Only the missing bytes must fit: totalSize 10000 with 4000 on disk needs 6000, so 5000 free
    // fails with ERROR_SD_NO_MEMORY before anything is written.
    if ((totalSize - file.length()) > storage) {
      errStatusCode = ERROR_SD_NO_MEMORY;
      interrupt = true;
      call.cancel();
      return 0L;
    }

    // Create the streams.
    ProgressReportingRandomAccessFile output;
    final int count;
    try {
      output = new ProgressReportingRandomAccessFile(file, "rw");
    } catch (FileNotFoundException e) {
      L.v(null, "OutputStream Error");
      throw e;
    }

    try {
      // Start the download.
      publishProgress(0, (int) totalSize);

      // Do the copy.
      count = copy(response.body().byteStream(), output);

      // Check for success.
      if (previousFileSize + count != totalSize && totalSize != -1 && !interrupt) {
        throw new IOException("Download incomplete: " + count + " != " + totalSize);
      }

      call.cancel();
      L.v(null, "Download completed successfully.");
    } finally {
      // Also covers a failure before copy() has closed the file.
      IOUtils.close(output);
    }

    return count;
  }

  /**
   * True when the active network is connected or connecting; any exception counts as offline.
   */
  private boolean isOnline() {
    boolean isOnLine = false;
    try {
      ConnectivityManager mConnectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
      NetworkInfo networkInfo = mConnectivity.getActiveNetworkInfo();
      if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
        isOnLine = true;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return isOnLine;
  }

  /**
   * Output file that publishes the number of bytes written so far.
   */
  final class ProgressReportingRandomAccessFile extends RandomAccessFile {
    /**
     * Running total of bytes written through this file in this run; it becomes downloadSize in
     * onProgressUpdate.
     */
    private int progress = 0;

    ProgressReportingRandomAccessFile(File file, String mode) throws FileNotFoundException {
      super(file, mode);
    }

    /**
     * Every write publishes progress, so each buffer copy() writes produces one UI update.
     */
    @Override public void write(byte[] buffer, int offset, int count) throws IOException {
      super.write(buffer, offset, count);
      progress += count;
      publishProgress(progress);
    }
  }
}
