/*
 * Starts an APK download through the download kit against a local MockWebServer and checks that
 * its notification is shown. It then sends the quit-all action to the download service and checks
 * that the notification is gone and that the file download manager's task for that URL is
 * cancelled.
 */
package lorriren.ui.bean.download;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;

import lorriren.App;
import lorriren.BeanKeys;
import lorriren.download.DownloadKit;
import okhttp3.mockwebserver.MockWebServer;
import lorriren.service.FileDownloadManager;
import tc.lorriren.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The quit-all command stops the download kit's APK downloads and takes their notification away. */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

    @Test
    public void quitAllCancelsTheRunningApkDownload() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
        // No response is enqueued on the server. try-with-resources shuts it down even when an
        // assertion fails.
        try (MockWebServer server = new MockWebServer()) {
            server.start();
            String url = server.url("/update.apk").toString();
            DownloadKit kit = App.getInstance().getBean(BeanKeys.BEAN_DOWNLOAD_KIT);
            kit.downloadApk(url, app.getCacheDir().getPath(), "update.apk");
            // The notification is already posted under the base notification id when downloadApk
            // returns.
            assertNotNull(shadowOf(nm).getNotification(R.id.notification_base));

            // The service is created and given a single start command with start id 1, whose
            // intent carries only the action.
            Robolectric.buildService(DownloadService.class,
                    new Intent("tc.lorriren.ACTION_QUIT_DOWNLOAD_ALL")).create().startCommand(0, 1);

            assertNull(shadowOf(nm).getNotification(R.id.notification_base));
            // The task is looked up by the same URL the kit was given.
            assertTrue(FileDownloadManager.getInstance(app).getTask(url).isCancelled());
        }
    }
}
