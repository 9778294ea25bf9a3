/*
 * Checks the total-operation text of the backup and download headers. Each offers pause-all while
 * its switch is on (the charging subject or the download switch) and start-all while it is off. A
 * new header is created after each change, so the text reflects the current value.
 */
package app.transmission.delegate;

import static cn.lorriren.repository.persistent.RoomThread.off;
import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.space.di.ServiceLocator;
import support.app.global.AppContextHolder;

@RunWith(RobolectricTestRunner.class)
public class TransmissionHeaderTest {
    @Before
    public void start() {
        AppContextHolder.INSTANCE.setAppContext(RuntimeEnvironment.getApplication()); // as the start does
    }

    @After
    public void forgetGraphs() {
        ServiceLocator.clearDatabase();
    }

    @Test
    public void theBackupHeaderOffersToPauseAllWhileBackupIsOnAndToStartAllWhenOff() throws Exception {
        off(ServiceLocator::mySpace).backupFacade().switchController.chargingSubject.onNext(true);
        assertEquals("全部暂停", new BackingUpState().createHeaderItem().getTotalOperation());

        // Emitting false on the same charging subject turns the new header to start-all.
        ServiceLocator.mySpace().backupFacade().switchController.chargingSubject.onNext(false);
        assertEquals("全部开始", new BackingUpState().createHeaderItem().getTotalOperation());
    }

    @Test
    public void theDownloadHeaderFollowsTheDownloadSwitch() throws Exception {
        off(ServiceLocator::mySpace).downloadPresenter().downloadManager.setDownloadEnabled(false);
        assertEquals("全部开始", new DownloadingState().createHeaderItem().getTotalOperation());

        ServiceLocator.mySpace().downloadPresenter().downloadManager.setDownloadEnabled(true);
        assertEquals("全部暂停", new DownloadingState().createHeaderItem().getTotalOperation());
    }
}
