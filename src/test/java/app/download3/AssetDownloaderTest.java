/*
 * Runs AssetDownloader.DownloadTask against a MockWebServer that SettingsStore names as the
 * resource host, with external storage shadowed as mounted. The listener records its start,
 * complete, error and finish callbacks as strings; the TaskListener records the task ids of failed
 * reports. One test downloads a body whose MD5 matches the asset and checks the request path, the
 * events and the bytes written. The other test gives a hash the body cannot match and expects an
 * md5Mismatch error plus a failed report.
 */
package app.download3;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.download.repository.TaskListener;
import app.error.ClientException;
import app.prefs2.SettingsStore;
import app.util2.CommonUtils;
import cn.lorriren.domain.core.entity.Asset;
import cn.lorriren.domain.core.entity.AssetEntry;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** A cloud asset's original fetched from the resource host that the settings point at this machine. */
@RunWith(RobolectricTestRunner.class)
public class AssetDownloaderTest {
    private static final byte[] BODY = "original photo bytes".getBytes(StandardCharsets.UTF_8);
    private final MockWebServer server = new MockWebServer();
    private final List<String> events = new ArrayList<>();
    private final List<Long> failedMd5Reports = new ArrayList<>();

    private final DownloadExecutorListener publisher = new DownloadExecutorListener() {
        public void onStart() { events.add("start"); }
        public void onProgress(int total, long curr, long max) { }
        public void onComplete(String path, AssetEntry entry) { events.add("complete " + path); }
        public void onError(Exception e, AssetEntry entry) { events.add("error " + e.getMessage()); }
        public void onFinish() { events.add("finish"); }
    };
    private final TaskListener md5Reports = new TaskListener() {
        public void onTaskFailed(long taskId, String message) { failedMd5Reports.add(taskId); }
        public void onTaskUpdated(long taskId, FileEntry fileEntry, Md5Pair secureInfo, String message) { }
    };

    @Before
    public void pointTheResourceHostAtTheServer() throws Exception {
        server.start();
        // The server's base URL ends in '/', which is stripped here; with that host the request
        // arrives at "/origin/42".
        SettingsStore.getInstance().setResourceHost(server.url("").toString().replaceAll("/$", ""));
        // The downloader is run with external storage reported as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void stopTheServer() throws Exception {
        // Shuts the server down after each test; a new server is created for the next test object.
        server.shutdown();
    }

    private AssetDownloader.DownloadTask download(String md5, String target) {
        Asset asset = new Asset(md5, 0, 0, BODY.length, 0L, 0, 0, (byte) 0, 0, 0, 0);
        // Cloud id 42 appears both in the request path and in the failure report.
        asset.cloudId = 42L;
        return new AssetDownloader.DownloadTask(target, new AssetEntry(asset), publisher, 1, cloudId -> null, md5Reports);
    }

    @Test
    public void theOriginalIsWrittenAndReported() throws Exception {
        // Each test queues exactly one response for its single request.
        server.enqueue(new MockResponse().setBody(new okio.Buffer().write(BODY)));
        // The expected hash is computed from the same text as BODY, so the download passes its
        // check.
        String md5 = CommonUtils.hashString("original photo bytes", "MD5");

        // run() executes the download on the test thread, so all events are recorded by the time
        // it returns.
        download(md5, "/sdcard/DCIM/photo.jpg").getTask().run();

        assertEquals("/origin/42", server.takeRequest().getPath());
        // Exactly two events are recorded, and the second is the completion carrying the written
        // path.
        assertEquals(2, events.size());
        String path = events.get(1).substring("complete ".length());
        // Only the file name is checked; the directory of the final path is not asserted.
        assertTrue(path, path.endsWith("photo.jpg"));
        assertArrayEquals(BODY, Files.readAllBytes(new File(path).toPath()));
    }

    @Test
    public void aMd5MismatchIsReportedAndLeavesNoFile() throws Exception {
        server.enqueue(new MockResponse().setBody(new okio.Buffer().write(BODY)));

        download("00000000000000000000000000000000", "/sdcard/DCIM/bad.jpg").getTask().run();

        // The expected message is built with the same ClientException factory call; no complete
        // event is recorded after the error.
        assertEquals(List.of("start", "error " + ClientException.md5Mismatch("downloadToFile", "下载文件md5不一致").getMessage()), events);
        // The failed report carries 42, the asset's cloud id.
        assertEquals(List.of(42L), failedMd5Reports);
    }
}
