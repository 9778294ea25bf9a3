/*
 * Drives BackupService through onStartCommand with the intents its notification and stop path use.
 * The first test builds a notification for a status of 3, reads its content intent back and
 * replays it to open the backup-detail link. It then sends stop_foreground and expects the service
 * to stop itself. The second test expects a null intent and an unhandled action to return 1 and
 * leave both the app and the service untouched.
 */
package lorriren.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class BackupServiceTest {

    @Test
    public void tappingTheNotificationOpensTheBackupDetailsAndStopEndsTheService() {
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<BackupService> controller = Robolectric.buildService(BackupService.class).create();
        BackupService service = controller.get();

        Notification notification = BackupService.buildNotification(service, new BackupStatus(3));
        assertEquals(app.getString(tc.lorriren.R.string.notification_backup_click_detail),
                shadowOf(notification).getContentText());
        // getSavedIntent reads the intent wrapped in the PendingIntent, so the click can be
        // replayed without a real tap.
        Intent click = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("notification_click", click.getAction());

        service.onStartCommand(click, 0, 1);
        Intent opened = shadowOf(app).getNextStartedActivity();
        // The click opens backup details through an app link selecting page=info, and the service
        // keeps running.
        assertEquals("lorriren://backup-detail?page=info", opened.getDataString());
        assertFalse(shadowOf(service).isStoppedBySelf());

        service.onStartCommand(new Intent("stop_foreground"), 0, 2);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void otherOrMissingActionsDoNothing() {
        BackupService service = Robolectric.buildService(BackupService.class).create().get();
        // 1 is the value of Service.START_STICKY.
        assertEquals(1, service.onStartCommand(null, 0, 1));
        assertEquals(1, service.onStartCommand(new Intent("start_foreground"), 0, 2));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(shadowOf(service).isStoppedBySelf());
    }
}
