/*
 * Checks that the transfer service posts a foreground notification built from a stored backup
 * state. The test stores a backup state for space 0 whose third value is 12, then starts the
 * service. It idles the main looper until the service has a foreground notification, and checks
 * that notification's title, its text with the 12 and its id. The after method destroys the
 * service, deletes the state for space 0 and clears the database, so a later test sees neither the
 * service nor the state.
 */
package cn.lorriren.presentation.ui.datastatus;

import static cn.lorriren.repository.persistent.RoomThread.off;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import app.asset.extra.GlobalStateRepository;
import app.space.di.ServiceLocator;
import cn.lorriren.domain.core.entity.GlobalBackupState;
import support.app.global.AppContextHolder;

/** The transfer service: while photos are backed up it stays in the foreground with a notification of what is left. */
@RunWith(RobolectricTestRunner.class)
public class TransmittingServiceTest {
    /**
     * Kept in fields so the after method can tear down whatever the test got to create.
     */
    private ServiceController<TransmittingService> controller;
    private GlobalStateRepository states;

    @After
    public void stop() throws Exception {
        // Either field may be null when the test fails before assigning it.
        if (controller != null) {
            controller.destroy();
        }
        if (states != null) {
            off(() -> {
                states.deleteStateBySpaceId(0L); // the application's database outlives the test
                return null;
            });
        }
        ServiceLocator.clearDatabase();
    }

    @Test
    public void showsTheRunningBackupAndWhatIsLeft() throws Exception {
        AppContextHolder.INSTANCE.setAppContext(RuntimeEnvironment.getApplication()); // as the start does
        states = off(() -> {
            ServiceLocator.mySpace().backupFacade();
            return ServiceLocator.mySpace().globalStateRepository();
        });
        off(() -> {
            // A state for space 0 with 12 as its third value; the notification text checked below
            // carries that 12.
            states.insertBackupState(new GlobalBackupState(0L, 1, 12, 0, 0, 0));
            return null;
        });
        Intent start = new Intent(RuntimeEnvironment.getApplication(), TransmittingService.class);
        // startCommand(0, 1) passes no flags and start id 1.
        controller = Robolectric.buildService(TransmittingService.class, start).create().startCommand(0, 1);
        TransmittingService service = controller.get();

        Notification shown = null;
        long until = System.currentTimeMillis() + 10_000;
        // The notification may come only after the service has read the state, so the loop idles
        // the main looper and checks again every 20 ms for up to 10 seconds.
        while (shown == null && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            shown = shadowOf(service).getLastForegroundNotification();
            Thread.sleep(20);
        }
        assertNotNull(shown);
        assertEquals("时光相册正在备份照片", shadowOf(shown).getContentTitle().toString());
        // The 12 in this text comes from the stored state.
        assertEquals("剩余12张", shadowOf(shown).getContentText().toString());
        assertEquals(104, shadowOf(service).getLastForegroundNotificationId());
    }
}
