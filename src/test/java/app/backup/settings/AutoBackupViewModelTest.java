/*
 * Checks that AutoBackupViewModel's autoBackupEnable follows the subjects of the space's
 * BackupSwitchController. It must be off while both subjects are false and on once wifiOnlySubject
 * emits true. The main looper is idled after each change so the value is updated before it is
 * read. The graph database is cleared after the test.
 */
package app.backup.settings;

import static cn.lorriren.repository.persistent.RoomThread.off;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.backup.BackupSwitchController;
import app.space.di.ServiceLocator;
import support.app.global.AppContextHolder;

@RunWith(RobolectricTestRunner.class)
public class AutoBackupViewModelTest {
    @After
    public void forgetGraphs() {
        ServiceLocator.clearDatabase();
    }

    @Test
    public void autoBackupShowsOnWhileEitherTheBackupOrTheMobileSwitchIsOn() throws Exception {
        AppContextHolder.INSTANCE.setAppContext(RuntimeEnvironment.getApplication()); // as the start does
        // The view model is driven only through this controller's subjects, reached through
        // mySpace inside off.
        BackupSwitchController switches = off(ServiceLocator::mySpace).backupFacade().switchController;
        // Both subjects start false, so the first value read is false.
        switches.chargingSubject.onNext(false);
        switches.wifiOnlySubject.onNext(false);
        AutoBackupViewModel viewModel = new AutoBackupViewModel();
        // Asks for the value; idling the main looper next runs any work this queued there.
        viewModel.getAutoBackupEnable();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(false, viewModel.autoBackupEnable.getValue());

        switches.wifiOnlySubject.onNext(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(true, viewModel.autoBackupEnable.getValue());
    }
}
