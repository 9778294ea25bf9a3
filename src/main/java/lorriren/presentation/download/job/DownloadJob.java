/*
 * Runs one HTTP download as an AsyncTask. doInBackground checks storage, URL and network, then
 * runDownload fetches with OkHttp into a cache-directory temp file, resuming a partial file with a
 * Range request, and moves it to the target once sizes match. WriteProgressFile publishes bytes
 * written to the main thread, where updateProgress derives percent and speed for the listener;
 * writeStream reads that speed to detect stalls. The result Pair of byte count and
 * DownloadException becomes exactly one onSuccess or onError call in handleResult. Jobs order by
 * policy, then by creation sequence.
 */
package lorriren.presentation.download.job;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Process;
import androidx.core.util.Pair;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.DownloadError;
import lorriren.DownloadPolicy;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import lorriren.common.util.DeviceUtils;
import lorriren.common.util.PathUtils;
import lorriren.common.util.ImageUtils;
import lorriren.common.util.SizeFormatter;
import lorriren.common.util.CursorUtils;
import lorriren.common.util.Logger2;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.atomic.AtomicLong;

public class DownloadJob extends AsyncTask implements Comparable {
    /**
     * Checked at the top of many methods: when PatchProxy.isSupport accepts it, the result comes
     * from PatchProxy.accessDispatch and the rest of that method's body is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Free-space floor applied to ALL jobs: 5% of DeviceUtils.getTotalMemory(), computed once at
     * class load; a value of 2,000,000,000 gives 100,000,000.
     */
    private static final long minimumFreeSpace = DeviceUtils.getTotalMemory() * 5 / 100;
    /**
     * Tie-breaker in compareJobs, where smaller means created earlier; copy keeps the original's
     * number so the copy sorts where the original did.
     */
    final long sequenceNumber;
    /**
     * Current OkHttp call; replaced when a Range request is made, and cancelled by onCancelled.
     */
    private Call call;
    private Context context;
    private DownloadListener listener;
    /**
     * Body of the latest response; downloadFile's finally closes it after any outcome.
     */
    private ResponseBody responseBody;
    private OkHttpClient httpClient;
    private DownloadPolicy policy;
    private String tag;
    private String label;
    /**
     * Full length in bytes from the first response's Content-Length, -1 when unknown; also set on
     * the main thread by the two-value publish in updateProgress.
     */
    private long totalSize;
    /**
     * Bytes written in this run only, not counting resumeOffset.
     */
    private long progress;
    private File targetFile;
    /**
     * Partial data lives here, in the cache directory under the target's file name, so a later job
     * for the same name can resume from it.
     */
    private File tempFile;
    private long startTime;
    private String url;
    private long elapsedTime;
    /**
     * Bytes already in the temp file when a 206 resume starts; added back for percent and for the
     * final size check.
     */
    private long resumeOffset;
    private int percent;
    /**
     * Set by onCancelled; polled by writeStream on every chunk and by shouldAbort.
     */
    private boolean stopped = false;
    private boolean enabled = true;
    /**
     * Bytes per second, written by updateProgress on the main thread and read by writeStream on
     * the worker thread.
     */
    private long speed;
    /**
     * Source of sequenceNumber; getAndIncrement gives each job built through the public
     * constructors a distinct, rising value.
     */
    static final AtomicLong sequence = new AtomicLong(0);

    /**
     * Carries a DownloadError code and, kept apart from getCause, the exception that triggered it,
     * which may be null.
     */
    public static class DownloadException extends Exception {
        private DownloadError errorCode = null;
        private Exception source;

        public DownloadException(DownloadError errorCode, String msg, Exception source) {
            super(msg);
            this.errorCode = errorCode;
            this.source = source;
        }

        public DownloadError getErrorCode() {
            return this.errorCode;
        }

        public Exception getSourceException() {
            return this.source;
        }
    }

    /**
     * RandomAccessFile that, after each array write, publishes the running count of bytes written
     * through this instance, so updateProgress receives cumulative totals rather than chunk sizes.
     */
    private final class WriteProgressFile extends RandomAccessFile {
        public static ChangeQuickRedirect patchRedirect;
        private int bytesWritten = 0;

        public WriteProgressFile(File file, String mode) throws FileNotFoundException {
            super(file, mode);
        }

        public void write(byte[] buffer, int offset, int count) throws IOException {
            if (PatchProxy.isSupport(new Object[]{buffer, new Integer(offset), new Integer(count)}, this, patchRedirect, false, 5828, new Class[]{byte[].class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{buffer, new Integer(offset), new Integer(count)}, this, patchRedirect, false, 5828, new Class[]{byte[].class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                return;
            }
            super.write(buffer, offset, count);
            this.bytesWritten += count;
            DownloadJob.this.publishProgress(new Integer[]{Integer.valueOf(this.bytesWritten)});
        }
    }

    /**
     * AsyncTask raw-type bridges: these four only cast their argument and forward to the typed
     * methods below.
     */
    public void onPostExecute(Object result) {
        handleResult((Pair) result);
    }

    /**
     * Runs on the worker thread; the other AsyncTask callbacks run on the main thread.
     */
    public Object doInBackground(Object[] params) {
        return downloadFile((Void[]) params);
    }

    public void onProgressUpdate(Object[] values) {
        updateProgress((Integer[]) values);
    }

    public int compareTo(Object another) {
        return compareJobs((DownloadJob) another);
    }

    /**
     * Used only by copy: takes an existing target file and reuses the given sequence number
     * instead of drawing a new one.
     */
    private DownloadJob(Context context, String url, File targetFile, OkHttpClient httpClient, DownloadPolicy policy, DownloadListener listener, long bootTime) {
        this.call = null;
        this.context = context;
        this.url = url;
        this.listener = listener;
        this.httpClient = httpClient;
        this.policy = policy;
        this.sequenceNumber = bootTime;
        this.targetFile = targetFile;
        this.tempFile = new File(PathUtils.getCacheDir(), targetFile.getName());
    }

    /**
     * Draws a fresh sequence number; the temp file shares fileName with the target but sits in
     * PathUtils.getCacheDir().
     */
    public DownloadJob(Context context, String url, String fileDir, String fileName, OkHttpClient httpClient, DownloadPolicy policy, DownloadListener listener) {
        this.call = null;
        this.context = context;
        this.url = url;
        this.listener = listener;
        this.httpClient = httpClient;
        this.policy = policy;
        this.sequenceNumber = sequence.getAndIncrement();
        this.targetFile = new File(fileDir, fileName);
        this.tempFile = new File(PathUtils.getCacheDir(), fileName);
    }

    /**
     * Adds the enabled flag and stores bucketName as the tag returned by getTag and bucketPath as
     * the label.
     */
    public DownloadJob(Context context, String url, String fileDir, String fileName, OkHttpClient httpClient, DownloadPolicy policy, DownloadListener listener, boolean enabled, String bucketName, String bucketPath) {
        this(context, url, fileDir, fileName, httpClient, policy, listener);
        this.enabled = enabled;
        this.tag = bucketName;
        this.label = bucketPath;
    }

    public DownloadPolicy getPolicy() {
        return this.policy;
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    public String getUrl() {
        return this.url;
    }

    public int getPercent() {
        return this.percent;
    }

    public long getTotalSize() {
        return this.totalSize;
    }

    public String getTag() {
        return this.tag;
    }

    public boolean isStopped() {
        return this.stopped;
    }

    /**
     * Reached either from AsyncTask after cancel or directly from cancelJob; cancelling the HTTP
     * call makes a blocked execute or read fail, and stopped ends writeStream's loop.
     */
    public void onCancelled() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 5811, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 5811, new Class[0], Void.TYPE);
            return;
        }
        super.onCancelled();
        if (this.call != null) {
            this.call.cancel();
        }
        Logger2.d("EP_DownloadJob", "onCancelled " + this.url);
        this.stopped = true;
    }

    /**
     * Stops the job without AsyncTask.cancel, so isCancelled stays false and the stop is seen only
     * through stopped; a stop that lands during writeStream ends the run with ERROR_CANCEL
     * delivered to onError.
     */
    public void cancelJob() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 5812, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 5812, new Class[0], Void.TYPE);
        } else {
            onCancelled();
        }
    }

    /**
     * Appends the body to output in 8 KB chunks and returns the bytes read in this call; both
     * streams are closed whether it returns or throws.
     */
    public int writeStream(InputStream input, RandomAccessFile output) throws IOException, DownloadException {
        if (PatchProxy.isSupport(new Object[]{input, output}, this, patchRedirect, false, 5813, new Class[]{InputStream.class, RandomAccessFile.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{input, output}, this, patchRedirect, false, 5813, new Class[]{InputStream.class, RandomAccessFile.class}, Integer.TYPE)).intValue();
        }
        int total = 0;
        byte[] buffer = new byte[8192];
        BufferedInputStream in = new BufferedInputStream(input, 8192);
        Logger2.d("EP_DownloadJob", "length" + output.length());
        // Seek to the end so a resumed download appends after the bytes already in the temp file.
        output.seek(output.length());
        long blockTimeout = -1;
        try {
            while (!this.stopped) {
                int count = in.read(buffer, 0, 8192);
                if (count == -1) {
                    break;
                }
                output.write(buffer, 0, count);
                total += count;
                // For ALL jobs, losing Wi-Fi mid-transfer aborts with ERROR_NO_WIFI.
                if (this.policy == DownloadPolicy.ALL && !ImageUtils.isWifiConnected(this.context)) {
                    throw new DownloadException(DownloadError.ERROR_NO_WIFI, "网络错误，当前不是WIFI", null);
                }
                // While the measured speed stays zero, fail once the stall has lasted over 30 seconds
                if (this.speed == 0) {
                    if (blockTimeout > 0) {
                        if (System.currentTimeMillis() - blockTimeout > 30000) {
                            throw new DownloadException(DownloadError.ERROR_BLOCK_INTERNET, "网络错误，没有网络", null);
                        }
                        continue;
                    }
                    // The first zero reading starts the stall clock; if it started at t and a
                    // chunk arrives at t + 30001 ms with speed still 0, ERROR_BLOCK_INTERNET is
                    // thrown.
                    blockTimeout = System.currentTimeMillis();
                    continue;
                }
                // Any non-zero speed clears the stall clock.
                blockTimeout = -1;
            }
        } finally {
            CursorUtils.closeQuietly(output);
            CursorUtils.closeQuietly(in);
        }
        return total;
    }

    /**
     * A lower DownloadPolicy ordinal sorts first; within one policy the older sequence number
     * comes first, and jobs equal by url and target compare as 0. Two MULTI jobs numbered 3 and 7
     * give -1 for 3 against 7.
     */
    public int compareJobs(DownloadJob other) {
        if (PatchProxy.isSupport(new Object[]{other}, this, patchRedirect, false, 5814, new Class[]{DownloadJob.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{other}, this, patchRedirect, false, 5814, new Class[]{DownloadJob.class}, Integer.TYPE)).intValue();
        }
        int result = this.policy.ordinal() - other.getPolicy().ordinal();
        if (result == 0 && !equals(other)) {
            return this.sequenceNumber < other.sequenceNumber ? -1 : 1;
        }
        return result;
    }

    public void onPreExecute() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 5815, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 5815, new Class[0], Void.TYPE);
            return;
        }
        // Start time used by updateProgress for elapsed time and speed.
        this.startTime = System.currentTimeMillis();
        if (this.listener != null) {
            this.listener.onStart();
        }
    }

    /**
     * Runs preflight checks in order, each returning (0, error) before any request: target
     * directory writable, URL well-formed, enough free space for ALL jobs, a network connected.
     * Then runDownload's byte count or its DownloadException becomes the Pair.
     */
    public Pair<Long, DownloadException> downloadFile(Void... voids) {
        if (PatchProxy.isSupport(new Object[]{voids}, this, patchRedirect, false, 5816, new Class[]{Void[].class}, Pair.class)) {
            return (Pair) PatchProxy.accessDispatch(new Object[]{voids}, this, patchRedirect, false, 5816, new Class[]{Void[].class}, Pair.class);
        }
        Logger2.d("EP_DownloadJob", "download : " + this.url);
        if (!SizeFormatter.isDirWritable(this.targetFile.getParent())) {
            return Pair.create(0L, new DownloadException(DownloadError.ERROR_SD_CANT_WRITE, "存储空间写入失败", null));
        }
        try {
            // Only checks that the URL is well-formed
            new URL(this.url);
        } catch (MalformedURLException e2) {
            return Pair.create(0L, new DownloadException(DownloadError.ERROR_URL, "下载地址有错误", e2));
        }
        if (this.policy == DownloadPolicy.ALL && SizeFormatter.getAvailableSize() <= minimumFreeSpace) {
            return Pair.create(0L, new DownloadException(DownloadError.ERROR_SD_NO_MEMORY, "存储空间不够", null));
        }
        if (!ImageUtils.isNetworkConnected(this.context)) {
            return Pair.create(0L, new DownloadException(DownloadError.ERROR_BLOCK_INTERNET, "网络错误，没有网络", null));
        }
        if (this.policy == DownloadPolicy.MULTI || this.policy == DownloadPolicy.ALL) {
            // Sets the worker thread's priority to 20, a higher nice value meaning lower
            // scheduling priority, for MULTI and ALL jobs.
            Process.setThreadPriority(20);
        }
        try {
            return Pair.create(Long.valueOf(runDownload()), null);
        } catch (DownloadException e) {
            e.printStackTrace();
            return Pair.create(0L, e);
        } finally {
            // Closes whichever body is current, on success, on DownloadException or on an
            // unchecked exception.
            if (this.responseBody != null) {
                this.responseBody.close();
            }
        }
    }

    /**
     * A two-value publish from runDownload carries the total size in its second slot; a one-value
     * publish comes from WriteProgressFile with bytes written so far.
     */
    public void updateProgress(Integer... progressVar) {
        if (PatchProxy.isSupport(new Object[]{progressVar}, this, patchRedirect, false, 5817, new Class[]{Integer[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{progressVar}, this, patchRedirect, false, 5817, new Class[]{Integer[].class}, Void.TYPE);
        } else if (progressVar.length > 1) {
            this.totalSize = (long) progressVar[1].intValue();
        } else {
            // Clamp to 1 ms so the speed division never divides by zero.
            this.elapsedTime = System.currentTimeMillis() - this.startTime;
            if (this.elapsedTime == 0) {
                this.elapsedTime = 1;
            }
            // progress excludes resumed bytes, so speed measures only this run; 100000 bytes over
            // 2000 ms gives 50000 bytes per second.
            this.progress = (long) progressVar[0].intValue();
            // With resumeOffset 400, progress 100 and totalSize 1000 this is (500 * 100) / 1000 =
            // 50 percent.
            this.percent = (int) (((this.progress + this.resumeOffset) * 100) / this.totalSize);
            // Speed is in bytes per second. writeStream treats zero as a stall.
            this.speed = this.progress * 1000 / this.elapsedTime;
            if (this.listener != null) {
                this.listener.onProgress(this);
            }
        }
    }

    /**
     * Runs on the main thread; a null second means success. The listener is told first, then a
     * failure is logged with its stack trace and its source's.
     */
    public void handleResult(Pair<Long, DownloadException> result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, patchRedirect, false, 5818, new Class[]{Pair.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, patchRedirect, false, 5818, new Class[]{Pair.class}, Void.TYPE);
            return;
        }
        if (this.listener != null) {
            if (result.second != null) {
                this.listener.onError(this, result.second);
            } else {
                this.listener.onSuccess(this, this.targetFile);
            }
        }
        if (result.second != null) {
            Logger2.e("EP_DownloadJob", "Download failed :" + Log.getStackTraceString(result.second));
            if (result.second.getSourceException() != null) {
                result.second.getSourceException().printStackTrace();
            }
        }
    }

    /**
     * Fetches into tempFile and returns bytes written in this run. A first request learns
     * Content-Length; if the temp file holds a shorter prefix, a second request asks for the rest:
     * 400 bytes on disk and length 1000 send Range bytes=400- and set resumeOffset to 400.
     */
    private long runDownload() throws DownloadException {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 5819, new Class[0], Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 5819, new Class[0], Long.TYPE)).longValue();
        }
        Logger2.d("EP_DownloadJob", "totalSize: " + this.totalSize);
        // Cancellation is checked before each blocking step so a stopped job does not start a
        // request.
        if (shouldAbort()) {
            throw new DownloadException(DownloadError.ERROR_CANCEL, "任务已取消", null);
        }
        if (this.httpClient == null) {
            this.httpClient = new OkHttpClient();
        }
        Request request = new Request.Builder().url(this.url).build();
        this.call = this.httpClient.newCall(request);
        if (shouldAbort()) {
            throw new DownloadException(DownloadError.ERROR_CANCEL, "任务已取消", null);
        }
        Response response;
        try {
            response = this.call.execute();
        } catch (IOException e5) {
            throw new DownloadException(DownloadError.ERROR_NETWORK, "网络错误", e5);
        }
        this.responseBody = response.body();
        // Read before the status check, so totalSize is set even for a failed response; -1 means
        // the server sent no length.
        this.totalSize = this.responseBody.contentLength();
        if (!response.isSuccessful()) {
            throw new DownloadException(DownloadError.SERVER_ERROR, "服务器异常", new IllegalStateException(response.toString()));
        }
        // Start over when there is no partial file, no known length, or the partial file is
        // already as long as the whole.
        if (this.tempFile.length() <= 0 || this.totalSize <= 0 || this.totalSize <= this.tempFile.length()) {
            deleteTempFile();
        } else {
            // Resume the partial temp file with a Range request
            request = request.newBuilder().header("Range", "bytes=" + this.tempFile.length() + "-").build();
            this.resumeOffset = this.tempFile.length();
            // The first response is dropped before the ranged one is sent; totalSize keeps the
            // full length taken from it.
            this.call.cancel();
            this.responseBody.close();
            this.call = this.httpClient.newCall(request);
            if (shouldAbort()) {
                throw new DownloadException(DownloadError.ERROR_CANCEL, "任务已取消", null);
            }
            try {
                response = this.call.execute();
            } catch (IOException e) {
                e.printStackTrace();
                throw new DownloadException(DownloadError.ERROR_NETWORK, "网络错误", e);
            }
            this.responseBody = response.body();
            if (!response.isSuccessful()) {
                throw new DownloadException(DownloadError.SERVER_ERROR, "服务器异常", new IllegalStateException(response.toString()));
            }
            // A full 200 body replaces the partial file instead of being appended to it.
            if (response.code() != 206) {
                deleteTempFile();
                this.resumeOffset = 0;
            }
            Logger2.d("EP_DownloadJob", "File is not complete, download now.");
            Logger2.d("EP_DownloadJob", "File length:", Long.valueOf(this.tempFile.length()), " totalSize:", Long.valueOf(this.totalSize));
        }
        long storage = SizeFormatter.getAvailableSize();
        Logger2.i("EP_DownloadJob", "storage:" + storage + " totalSize:" + this.totalSize);
        // Fail when the remaining bytes exceed free space, or for ALL jobs when free space is
        // under minimumFreeSpace; after a restart the temp length is 0, so the whole size must
        // fit.
        if (this.totalSize - this.tempFile.length() > storage || (this.policy == DownloadPolicy.ALL && storage < minimumFreeSpace)) {
            this.call.cancel();
            throw new DownloadException(DownloadError.ERROR_SD_NO_MEMORY, "存储空间不够", null);
        }
        WriteProgressFile output;
        try {
            output = new WriteProgressFile(this.tempFile, "rw");
        } catch (FileNotFoundException e4) {
            Logger2.d("EP_DownloadJob", "OutputStream Error");
            throw new DownloadException(DownloadError.ERROR_SD_CANT_WRITE, "存储空间写入失败", e4);
        }
        int bytes;
        try {
            // Hands the total to updateProgress on the main thread before any byte is written.
            publishProgress(new Integer[]{0, Integer.valueOf((int) this.totalSize)});
            InputStream input = this.responseBody.byteStream();
            try {
                bytes = writeStream(input, output);
            } catch (IOException e3) {
                throw new DownloadException(DownloadError.ERROR_NETWORK, "网络错误", e3);
            }
            // A stop during writeStream leaves the partial file in the cache, where a later job
            // can resume it.
            if (this.stopped) {
                throw new DownloadException(DownloadError.ERROR_CANCEL, "任务已取消", null);
            }
            // resumeOffset 400 plus 600 read matches totalSize 1000 and passes; with an unknown
            // length (-1) only the existence check in verifyFileSize applies.
            if (this.resumeOffset + bytes != this.totalSize && this.totalSize != -1 && !this.stopped) {
                throw new DownloadException(DownloadError.ERROR_VALIDATION_ERROR, "下载完成后校验大小失败", null);
            }
            verifyFileSize();
            try {
                // Any failure while moving becomes ERROR_COPY_TMP_ERROR carrying only the message.
                moveTempToTarget();
            } catch (Throwable e2) {
                throw new DownloadException(DownloadError.ERROR_COPY_TMP_ERROR, e2.getMessage(), null);
            }
            deleteTempFile();
            Logger2.d("wht", "Download completed successfully.");
        } finally {
            CursorUtils.closeQuietly(output);
        }
        return bytes;
    }

    private void deleteTempFile() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 5820, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 5820, new Class[0], Void.TYPE);
        } else {
            SizeFormatter.deleteFile(this.tempFile);
        }
    }

    private void moveTempToTarget() throws IOException {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 5821, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 5821, new Class[0], Void.TYPE);
        } else {
            SizeFormatter.moveFile(this.tempFile, this.targetFile);
        }
    }

    /**
     * Checks the temp file on disk, not the byte counters; a missing file, or a length other than
     * a known totalSize, deletes it so the next run starts over.
     */
    private void verifyFileSize() throws DownloadException {
        if (!PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 5823, new Class[0], Void.TYPE)) {
            File file = new File(this.tempFile.getAbsolutePath());
            if (!file.exists() || (this.totalSize != -1 && file.length() != this.totalSize)) {
                deleteTempFile();
                Logger2.d("EP_DownloadJob", "Download check file size, fail, delete tmp:" + this.tempFile.getAbsolutePath());
                throw new DownloadException(DownloadError.ERROR_VALIDATION_ERROR, "下载完成后校验大小失败", null);
            }
            Logger2.d("EP_DownloadJob", "Download check file size, pass.");
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 5823, new Class[0], Void.TYPE);
    }

    /**
     * True once stopped is set by onCancelled or cancelJob, or after AsyncTask.cancel.
     */
    private boolean shouldAbort() {
        return PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 5824, new Class[0], Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 5824, new Class[0], Boolean.TYPE)).booleanValue() : this.stopped || isCancelled();
    }

    /**
     * Built from url and targetFile, the same fields equals compares.
     */
    public int hashCode() {
        return PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 5825, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 5825, new Class[0], Integer.TYPE)).intValue() : (this.url.hashCode() * 31) + this.targetFile.hashCode();
    }

    /**
     * Jobs are equal when url and targetFile match, null matching null; policy, listener and
     * sequence number are ignored.
     */
    public boolean equals(Object object) {
        if (PatchProxy.isSupport(new Object[]{object}, this, patchRedirect, false, 5826, new Class[]{Object.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{object}, this, patchRedirect, false, 5826, new Class[]{Object.class}, Boolean.TYPE)).booleanValue();
        }
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        DownloadJob that = (DownloadJob) object;
        if (this.url != null) {
            if (!this.url.equals(that.url)) {
                return false;
            }
        } else if (that.url != null) {
            return false;
        }
        if (this.targetFile != null) {
            return this.targetFile.equals(that.targetFile);
        }
        if (that.targetFile != null) {
            return false;
        }
        return true;
    }

    /**
     * A new, unstarted task with the same settings and sequence number; an AsyncTask runs only
     * once, so the copy can be executed where this one no longer can. Tag, label and enabled
     * return to their defaults.
     */
    public DownloadJob copy() {
        return PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 5827, new Class[0], DownloadJob.class) ? (DownloadJob) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 5827, new Class[0], DownloadJob.class) : new DownloadJob(this.context, this.url, this.targetFile, this.httpClient, this.policy, this.listener, this.sequenceNumber);
    }
}
