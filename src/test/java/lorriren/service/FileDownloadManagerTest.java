/*
 * Exercises FileDownloadManager's singleton queue against MockWebServer endpoints and a registered
 * external-storage size. The first test queues six tasks: five go to a server that was started and
 * then shut down, so they fail, and the sixth goes to a live server. The test waits until the
 * sixth file is saved. The second test streams a throttled 200,000-byte body and cancels the task
 * from its progress callback. It then checks that the task ended cancelled with less than the full
 * body on disk.
 */
package lorriren.service;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;
import android.os.AsyncTask;
import android.os.Looper;

import com.squareup.okhttp.OkHttpClient;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import solid.download.DownloadTask;
import solid.download.DownloadTaskListener;

/** The download queue: at most five run at once, and each one that ends lets a waiting one start. */
@RunWith(RobolectricTestRunner.class)
public class FileDownloadManagerTest {
    private final MockWebServer server = new MockWebServer();
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server.start();
        // Gives the external storage directory 100 blocks, all free and available, so a free-space
        // check on that path finds room.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 100, 100);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void failedDownloadsLetTheQueuedOneStart() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Starting and then shutting down this server leaves a URL on a port where nothing
        // listens, so requests to it fail.
        MockWebServer gone = new MockWebServer();
        gone.start();
        gone.shutdown();
        server.enqueue(new MockResponse().setBody("photo"));
        String dir = context.getCacheDir().getAbsolutePath();
        for (int i = 0; i < 6; i++) {
            String name = "photo" + i + ".jpg";
            // The i < 5 test sends photo0 to photo4 to the closed server and only photo5 to the
            // live one, which has a single response queued.
            FileDownloadManager.getInstance(context).putTask(new OkHttpClient(), (i < 5 ? gone : server).url("/" + name).toString(), dir, name,
                    new DownloadTaskListener() {
                        @Override public void updateProcess(DownloadTask task) {
                        }

                        @Override public void finishDownload(DownloadTask task, File file) {
                            events.add("saved " + file.getName());
                        }

                        @Override public void preDownload() {
                        }

                        @Override public void errorDownload(int errorCode) {
                            events.add("error " + errorCode);
                        }
                    }, false);
        }
        // Up to 400 polls of 25 ms, about ten seconds, until six events are recorded: five errors
        // and one save.
        for (int i = 0; i < 400 && events.size() < 6; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(events.toString(), events.contains("saved photo5.jpg"));
    }
    @Test
    public void cancellingARunningDownloadStopsIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // At 8192 bytes every 100 ms, the 200,000-byte body arrives in about 25 chunks over
        // roughly 2.5 s, leaving time for the cancel to land mid-transfer.
        server.enqueue(new MockResponse().setBody(new okio.Buffer().write(new byte[200_000])).throttleBody(8192, 100, TimeUnit.MILLISECONDS));
        String url = server.url("/movie.mp4").toString();
        File file = new File(context.getCacheDir(), "movie.mp4");
        FileDownloadManager manager = FileDownloadManager.getInstance(context);
        manager.putTask(new OkHttpClient(), url, file.getParent(), file.getName(), new DownloadTaskListener() {
            @Override public void updateProcess(DownloadTask task) {
                // Passing false to cancel does not interrupt the worker thread; the task is only
                // marked cancelled.
                task.cancel(false);
            }

            @Override public void finishDownload(DownloadTask task, File file) {
            }

            @Override public void preDownload() {
            }

            @Override public void errorDownload(int errorCode) {
            }
        }, true);
        DownloadTask task = manager.getTask(url);
        for (int i = 0; i < 400 && task.getStatus() != AsyncTask.Status.FINISHED; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(task.isCancelled());
        assertTrue(file.length() + " bytes", file.length() < 200_000);
    }
}
