/*
 * Downloads HTTP resources with OkHttp into files, streams, strings or re-encoded JPEG bitmaps,
 * logging failures and reporting them as false, null or -1 instead of throwing. The cancellable
 * path runs from downloadToFile, which registers a progress record for the URL, to
 * downloadToStream, which fetches and checks the response, to copyWithProgress, which copies
 * chunks and pushes progress to listeners added through addListener. Progress records and listener
 * lists live in two static maps keyed by URL, and both are removed when that download ends, so
 * listeners must be added again for each download. Every method first offers its call to
 * PatchProxy and skips its own body when that call is dispatched elsewhere.
 */
package lorriren.preview.network;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import lorriren.IoUtils;
import lorriren.ThreadPool;
import lorriren.common.util.BitmapUtils;
import lorriren.common.util.CursorUtils;
import lorriren.common.util.Logger2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class DownloadUtils {

  /**
   * Consulted by every PatchProxy check in this class; when isSupport reports true, the call is
   * forwarded through accessDispatch and the normal body does not run.
   */
  public static ChangeQuickRedirect patchRedirect;
  /**
   * Holds one live progress record per URL, created by downloadToFile and removed by cleanup; a
   * second download of the same URL replaces the first one's record.
   */
  private static ConcurrentHashMap<String, DownloadProgress> progressMap = new ConcurrentHashMap<>();
  /**
   * CopyOnWriteArrayList lets listeners be added while a copy loop is iterating the same list.
   */
  private static ConcurrentHashMap<String, List<ProgressListener2>> listenerMap = new ConcurrentHashMap<>();

  public static boolean downloadToFile(ThreadPool.Task task, OkHttpClient httpClient,
      String url, File file) {
    if (PatchProxy.isSupport(new Object[]{task, httpClient, url, file}, null, patchRedirect, true, 7286, new Class[]{ThreadPool.Task.class, OkHttpClient.class, String.class, File.class}, Boolean.TYPE)) {
      return (Boolean) PatchProxy.accessDispatch(new Object[]{task, httpClient, url, file}, null, patchRedirect, true, 7286, new Class[]{ThreadPool.Task.class, OkHttpClient.class, String.class, File.class}, Boolean.TYPE);
    }
    // downloadToStream and copyWithProgress look this entry up by URL, so it has to exist before
    // the request starts.
    progressMap.put(url, new DownloadProgress());
    FileOutputStream fo = null;
    try {
      fo = new FileOutputStream(file);
      return DownloadUtils.downloadToStream(task, httpClient, url, fo);
    } catch (Throwable ex) {
      if (!(ex instanceof DownloadCallException) && !task.isCancelled()) {
        notifyError(url, ex);
      }
      return false;
    } finally {
      IoUtils.close(fo);
      // downloadToStream has already cleaned up by now; the removals are conditional, so running
      // them again does nothing.
      DownloadUtils.cleanup(url);
    }
  }

  /**
   * Copies in to out in chunks of up to 4096 bytes, adds each chunk's size to the URL's progress
   * record, and calls every registered listener's onProgress on the current thread after each
   * write.
   */
  public static void copyWithProgress(final ThreadPool.Task task,
      InputStream in, OutputStream out, String url) throws IOException {
    if (PatchProxy.isSupport(new Object[]{task, in, out, url}, null, patchRedirect, true, 7287, new Class[]{ThreadPool.Task.class, InputStream.class, OutputStream.class, String.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{task, in, out, url}, null, patchRedirect, true, 7287, new Class[]{ThreadPool.Task.class, InputStream.class, OutputStream.class, String.class}, Void.TYPE);
      return;
    }

    byte[] buffer = new byte[4096];

    // The first chunk is read before the cancel listener is installed, so a cancel during this
    // read does not interrupt the thread.
    int len = in.read(buffer, 0, buffer.length);

    // interrupt the copying thread when the task gets cancelled
    final Thread thread = Thread.currentThread();
    task.addCancelListener(new ThreadPool.CancelListener() {
      public static ChangeQuickRedirect patchRedirect;

      @Override
      public void onCancel() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 7296, new Class[0], Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 7296, new Class[0], Void.TYPE);
          return;
        }
        thread.interrupt();
      }
    });

    while (len >= 0) {
      // Cancellation surfaces as DownloadCallException, which the callers treat as a quiet failure
      // without calling onError.
      if (task.isCancelled()) {
        throw new DownloadCallException();
      }
      out.write(buffer, 0, len);
      // Listeners receive this same mutable record, not a copy; with total 10000 and full buffers,
      // downloaded goes 4096, 8192, 10000.
      progressMap.get(url).downloaded += len;
      List<DownloadUtils.ProgressListener2> listeners = listenerMap.get(url);
      if (listeners != null) {
        for (DownloadUtils.ProgressListener2 l : listeners) {
          l.onProgress(progressMap.get(url));
        }
      }
      len = in.read(buffer, 0, buffer.length);
    }

    task.addCancelListener(null);
    Thread.interrupted(); // clear interrupt flag
  }

  /**
   * Fetches url and copies the body into out, returning true only when the bytes copied equal the
   * content-length header; out is not closed here.
   */
  public static boolean downloadToStream(ThreadPool.Task task, OkHttpClient httpClient,
      String url, OutputStream out) {
    if (PatchProxy.isSupport(new Object[]{task, httpClient, url, out}, null, patchRedirect, true, 7288, new Class[]{ThreadPool.Task.class, OkHttpClient.class, String.class, OutputStream.class}, Boolean.TYPE)) {
      return (Boolean) PatchProxy.accessDispatch(new Object[]{task, httpClient, url, out}, null, patchRedirect, true, 7288, new Class[]{ThreadPool.Task.class, OkHttpClient.class, String.class, OutputStream.class}, Boolean.TYPE);
    }
    InputStream is = null;
    Response response = null;
    try {
      // Cancellation is checked both before and after the blocking request, so a task cancelled
      // meanwhile returns false without reading the body or calling onError.
      if (task.isCancelled()) {
        return false;
      }
      response = httpClient.newCall(new Request.Builder().url(url).build()).execute();
      if (task.isCancelled()) {
        return false;
      }
      if (!response.isSuccessful()) {
        throw new IOException("unexpected status " + response.code());
      }
      // A missing or non-numeric content-length, or one above Integer.MAX_VALUE, makes parseInt
      // throw, and the download counts as failed.
      int length = Integer.parseInt(response.header("content-length"));
      // Expects the record that downloadToFile put for this URL; without one the next line throws
      // and the call returns false.
      DownloadProgress downloadProgress = progressMap.get(url);
      downloadProgress.total = length;
      is = response.body().byteStream();
      copyWithProgress(task, is, out, url);
      // Example: content-length 5000 but a stream that ends after 4800 bytes fails here; the
      // failure is logged but onError is not called.
      if (downloadProgress.total != downloadProgress.downloaded) {
        Logger2.error("EP_DownloadUtils", "file is not complete");
        throw new DownloadCallException();
      }
    } catch (Throwable ex) {
      Logger2.error("EP_DownloadUtils", "fail to download", ex);
      if (!(ex instanceof DownloadCallException)
          && !task.isCancelled()) {
        notifyError(url, ex);
      }
      return false;
    } finally {
      IoUtils.close(is);
      if (response != null) {
        response.close();
      }
      // Listeners are dropped here as well, so listeners added for one download are not kept for a
      // later download of the same URL.
      cleanup(url);
    }

    return true;
  }

  /**
   * A null listener is ignored. A listener added before the download starts receives its events
   * until cleanup discards the list.
   */
  public static void addListener(String url, ProgressListener2 listener) {
    if (PatchProxy.isSupport(new Object[]{url, listener}, null, patchRedirect, true, 7289, new Class[]{String.class, ProgressListener2.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{url, listener}, null, patchRedirect, true, 7289, new Class[]{String.class, ProgressListener2.class}, Void.TYPE);
      return;
    }
    if (null == listener) {
      return;
    }

    List<ProgressListener2> pl = listenerMap.get(url);
    if (pl == null) {
      List<ProgressListener2> created = new CopyOnWriteArrayList<>();
      // If another thread inserted a list first, putIfAbsent returns that list and this listener
      // is added to it, so no concurrent registration is lost.
      pl = listenerMap.putIfAbsent(url, created);
      if (pl == null) {
        pl = created;
      }
    }
    pl.add(listener);
  }

  /**
   * Called from the finally blocks, so it also runs after failure and cancellation.
   */
  private static void cleanup(String url) {
    if (PatchProxy.isSupport(new Object[]{url}, null, patchRedirect, true, 7290, new Class[]{String.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{url}, null, patchRedirect, true, 7290, new Class[]{String.class}, Void.TYPE);
      return;
    }
    if (progressMap.containsKey(url)) {
      progressMap.remove(url);
    }

    if (listenerMap.containsKey(url)) {
      listenerMap.remove(url);
    }
  }

  /**
   * Calls onError on each listener for the URL and does nothing if there are none; it must run
   * before cleanup removes the list, which the catch-before-finally order ensures.
   */
  private static void notifyError(String url, Throwable throwable) {
    if (PatchProxy.isSupport(new Object[]{url, throwable}, null, patchRedirect, true, 7291, new Class[]{String.class, Throwable.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{url, throwable}, null, patchRedirect, true, 7291, new Class[]{String.class, Throwable.class}, Void.TYPE);
      return;
    }
    List<DownloadUtils.ProgressListener2> listeners = listenerMap.get(url);
    if (listeners != null) {
      for (DownloadUtils.ProgressListener2 l : listeners) {
        l.onError(throwable);
      }
    }
  }

  /**
   * Returns the body read one char at a time through InputStreamReader's default charset, or null
   * on a non-success status or any exception.
   */
  public static String fetchString(OkHttpClient httpClient, String apiUrl) {
    if (PatchProxy.isSupport(new Object[]{httpClient, apiUrl}, null, patchRedirect, true, 7292, new Class[]{OkHttpClient.class, String.class}, String.class)) {
      return (String) PatchProxy.accessDispatch(new Object[]{httpClient, apiUrl}, null, patchRedirect, true, 7292, new Class[]{OkHttpClient.class, String.class}, String.class);
    }
    String content;
    InputStreamReader reader = null;
    try {
      Response response = httpClient.newCall(new Request.Builder().url(apiUrl).build()).execute();

      if (!response.isSuccessful()) {
        response.close();
        return null;
      }
      reader = new InputStreamReader(response.body().byteStream());
      int ch;
      StringBuilder sb = new StringBuilder();
      while ((ch = reader.read()) != -1) {
        sb.append((char) ch);
      }
      content = sb.toString();
    } catch (Throwable e) {
      Logger2.error("EP_DownloadUtils", "fail to download", e);
      return null;
    } finally {
      try {
        if (reader != null) {
          reader.close();
        }
      } catch (Throwable e) {
        Logger2.warn("EP_DownloadUtils", e.getStackTrace().toString());
      }
    }
    return content;
  }

  /**
   * Has no cancellation, progress or listener calls, unlike downloadToFile; returns the
   * content-length header value rather than the bytes written, and -1 on any failure including a
   * non-success status.
   */
  public static int downloadToFileWithSize(OkHttpClient httpClient, String url, File file) {
    if (PatchProxy.isSupport(new Object[]{httpClient, url, file}, null, patchRedirect, true, 7293, new Class[]{OkHttpClient.class, String.class, File.class}, Integer.TYPE)) {
      return (Integer) PatchProxy.accessDispatch(new Object[]{httpClient, url, file}, null, patchRedirect, true, 7293, new Class[]{OkHttpClient.class, String.class, File.class}, Integer.TYPE);
    }
    int length = -1;
    InputStream inputStream = null;
    FileOutputStream outputStream = null;
    Response response = null;
    try {
      response = httpClient.newCall(new Request.Builder().url(url).build()).execute();
      if (!response.isSuccessful()) {
        throw new IOException("unexpected status " + response.code());
      }
      length = Integer.parseInt(response.header("content-length"));
      inputStream = response.body().byteStream();
      outputStream = new FileOutputStream(file);
      byte[] buffer = new byte[1024];
      int readSize;
      while ((readSize = inputStream.read(buffer)) != -1) {
        outputStream.write(buffer, 0, readSize);
        outputStream.flush();
      }
    } catch (Throwable ex) {
      Logger2.error("EP_DownloadUtils", "fail to download", ex);
      length = -1;
    } finally {
      IoUtils.close(inputStream);
      IoUtils.close(outputStream);
      if (response != null) {
        response.close();
      }
    }
    return length;
  }

  /**
   * A null stream yields an empty array. On an IOException an empty array is returned, not
   * an error.
   */
  private static byte[] readAllBytes(InputStream inputStream) {
    if (PatchProxy.isSupport(new Object[]{inputStream}, null, patchRedirect, true, 7295, new Class[]{InputStream.class}, byte[].class)) {
      return (byte[]) PatchProxy.accessDispatch(new Object[]{inputStream}, null, patchRedirect, true, 7295, new Class[]{InputStream.class}, byte[].class);
    }
    // Starts with 64 KiB of capacity and reads in 8 KiB chunks, letting the buffer grow as needed.
    ByteArrayOutputStream bos = new ByteArrayOutputStream(1024 * 64);
    if (inputStream == null) {
      return bos.toByteArray();
    }

    byte[] b = new byte[1024 * 8];
    int len;
    try {
      while ((len = inputStream.read(b)) != -1) {
        bos.write(b, 0, len);
      }
    } catch (IOException e) {
      Logger2.warn("EP_DownloadUtils", e.getStackTrace().toString());
      return new byte[0];
    }
    return bos.toByteArray();
  }

  /**
   * Decodes the whole body in memory and saves it to file re-encoded as JPEG at quality 90, so the
   * file is JPEG whatever the source format; returns false if decoding yields null or anything
   * throws.
   */
  public static boolean downloadBitmap(OkHttpClient httpClient, File file, String url) {
    if (PatchProxy.isSupport(new Object[]{httpClient, file, url}, null, patchRedirect, true, 7294, new Class[]{OkHttpClient.class, File.class, String.class}, Boolean.TYPE)) {
      return (Boolean) PatchProxy.accessDispatch(new Object[]{httpClient, file, url}, null, patchRedirect, true, 7294, new Class[]{OkHttpClient.class, File.class, String.class}, Boolean.TYPE);
    }
    InputStream inputStream = null;
    FileOutputStream outputStream = null;
    try {
      Response response = httpClient.newCall(new Request.Builder().url(url).build()).execute();
      inputStream = response.body().byteStream();
      byte[] bytes = readAllBytes(inputStream);
      Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
      if (bitmap == null) {
        Logger2.warn("EP_DownloadUtils", "decode failed: " + url);
        return false;
      }
      if (!file.exists()) {
        file.createNewFile();
      }
      outputStream = new FileOutputStream(file);
      bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
      // The bitmap is recycled only after compress has written it to the file.
      BitmapUtils.recycle(bitmap);
    } catch (Throwable ex) {
      Logger2.warn("EP_DownloadUtils", ex.getStackTrace().toString());
      return false;
    } finally {
      CursorUtils.closeQuietly(inputStream);
      CursorUtils.closeQuietly(outputStream);
    }
    return true;
  }

  /**
   * Marks a cancelled or incomplete copy; the catch blocks check for this type to skip onError.
   */
  private static class DownloadCallException extends RuntimeException {
  }

  /**
   * onProgress runs on the copying thread after each chunk; onError runs only for failures other
   * than cancellation or a length mismatch.
   */
  public interface ProgressListener2 {

    void onProgress(DownloadUtils.DownloadProgress progress);

    void onError(Throwable throwable);
  }

  /**
   * total is 0 until the content-length header is parsed; downloaded is the running byte count
   * that copyWithProgress adds to.
   */
  public static class DownloadProgress {
    public volatile int total = 0;
    public volatile int downloaded = 0;
  }
}
