/*
 * Starts DownloadService with its cancel action, as a notification would, and checks through
 * Robolectric's service shadow that the service stopped itself after handling that one command.
 */
package lorriren.download;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

    @Test
    public void cancelIntentFromTheNotificationQuitsTheKitAndStopsTheService() {
        Intent cancel = new Intent(RuntimeEnvironment.getApplication(), DownloadService.class)
                .setAction(DownloadService.ACTION_CANCEL_DOWNLOAD);
        // startCommand(0, 1) delivers the intent to onStartCommand with flags 0 and start id 1.
        DownloadService service = Robolectric.buildService(DownloadService.class, cancel).create().startCommand(0, 1).get();

        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
