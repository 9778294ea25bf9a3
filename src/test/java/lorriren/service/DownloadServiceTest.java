/*
 * Runs DownloadService's singleton against a local MockWebServer and records the listener's
 * callbacks as strings. The download helper passes the URL, the save directory, and a file name
 * that FileSizeFormatter derives from the URL, then polls until two events have arrived. The
 * expected outcomes are a start followed by completion at 100 percent, with the body written to a
 * file named after the URL path, or a start followed by an error that carries the HTTP status.
 */
package lorriren.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.squareup.okhttp.OkHttpClient;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import lorriren.model.util.FileSizeFormatter;
import solid.download.DownloadListener;
import solid.download.DownloadProgress;

/** The app update's download, as the guest settings start it: the file it writes, or the status that refused it. */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
    private final MockWebServer server = new MockWebServer();
    private final List<String> events = new ArrayList<>();
    /**
     * This is set by onComplete and stays null when the download reports an error.
     */
    private File saved;

    private final DownloadListener listener = new DownloadListener() {
        @Override public void onStart() {
            events.add("start");
        }

        // Progress is ignored so that the event list holds only the start and the final outcome,
        // which is what the two-event wait condition counts.
        @Override public void onProgress(DownloadProgress progress) {
        }

        @Override public void onComplete(DownloadProgress progress, File file) {
            events.add("complete " + progress.getPercent());
            saved = file;
        }

        @Override public void onError(int errorCode) {
            events.add("error " + errorCode);
        }
    };

    @Before
    public void setUp() throws Exception {
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private void download(String path) throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        String url = server.url(path).toString();
        DownloadService.getInstance(context).download(new OkHttpClient(), url,
                FileSizeFormatter.getSavePath(context), FileSizeFormatter.getFileName(url), listener, false);
        // Polls at most 200 times at 25 ms, about five seconds. Each round drains the main looper
        // so that callbacks posted to it run, and polling stops once a start and an outcome are
        // recorded.
        for (int i = 0; i < 200 && events.size() < 2; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void savesTheUpdateUnderTheLinksFileName() throws Exception {
        server.enqueue(new MockResponse().setBody("apk bytes"));
        // The test expects the saved name app.apk for this URL, so the query part must not end up
        // in the file name.
        download("/releases/app.apk?channel=dev");

        assertEquals(List.of("start", "complete 100"), events);
        assertEquals("app.apk", saved.getName());
        assertEquals("apk bytes", new String(Files.readAllBytes(saved.toPath())));
    }

    @Test
    public void aRefusedLinkReportsItsStatus() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(404));
        download("/releases/missing.apk");

        assertEquals(List.of("start", "error 404"), events);
    }
}
