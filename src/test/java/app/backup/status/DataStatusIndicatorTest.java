/*
 * Checks that DataStatusIndicator turns the stored global backup and download states into one
 * DataStatus, and that stopping it ends its worker threads. Each test starts the indicator after
 * the space's graph exists and writes state rows through the GlobalStateRepository. It then polls
 * observeStatus until the wanted state appears or a timeout passes. Teardown stops the indicator,
 * deletes the rows for spaces 0 and 5 and clears the graph database.
 */
package app.backup.status;

import static cn.lorriren.repository.persistent.RoomThread.off;
import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.asset.extra.GlobalStateRepository;
import app.space.di.ServiceLocator;
import cn.lorriren.domain.core.entity.GlobalBackupState;
import cn.lorriren.domain.core.entity.GlobalDownloadState;
import support.app.global.AppContextHolder;

@RunWith(RobolectricTestRunner.class)
public class DataStatusIndicatorTest {
    /**
     * One indicator per test instance, started in start and stopped in stop.
     */
    private final DataStatusIndicator indicator = new DataStatusIndicator("test");
    private GlobalStateRepository states;

    @Before
    public void start() throws Exception {
        AppContextHolder.INSTANCE.setAppContext(RuntimeEnvironment.getApplication()); // as the start does
        states = off(() -> {
            // The backup facade is built before the repository is returned; its result itself is
            // not kept.
            ServiceLocator.mySpace().backupFacade();
            return ServiceLocator.mySpace().globalStateRepository();
        });
        // Started only after the graph above has been built.
        indicator.startObserve();
    }

    @After
    public void stop() throws Exception {
        // Stopping first means the deletes below come after observation has ended.
        indicator.stopObserve();
        off(() -> {
            states.deleteStateBySpaceId(0L); // the application's database outlives the test
            states.deleteStateBySpaceId(5L);
            return null;
        });
        ServiceLocator.clearDatabase();
    }

    @Test
    public void runningUploadsAndDownloadsShowTogetherWithTheirRemainingCount() throws Exception {
        off(() -> {
            states.insertBackupState(new GlobalBackupState(0L, 1, 3, 0, 0, 0));
            states.insertDownloadState(new GlobalDownloadState(0L, 3, 2, 0));
            return null;
        });
        // One upload row and one download row for space 0; the test expects
        // RUNNING_UP_AND_DOWNLOAD with a remaining count of 5 and no message or items.
        assertEquals(new DataStatus(DataStatus.State.RUNNING_UP_AND_DOWNLOAD, 5, 0, "", java.util.Collections.emptyList()),
                awaitState(DataStatus.State.RUNNING_UP_AND_DOWNLOAD));
    }

    @Test
    public void aFailedUploadOverQuotaOutranksOneTooLarge() throws Exception {
        off(() -> {
            // Two failed backup rows, for spaces 0 and 5, each with its own error code; the
            // combined state must be ERR_EXCEED_QUOTA.
            states.insertBackupState(new GlobalBackupState(0L, 4, 0, 1, 0, 20211));
            states.insertBackupState(new GlobalBackupState(5L, 4, 0, 1, 0, 20221));
            return null;
        });
        assertEquals(DataStatus.State.ERR_EXCEED_QUOTA, awaitState(DataStatus.State.ERR_EXCEED_QUOTA).getState());
    }

    @Test
    public void aStoppedIndicatorLeavesNoWorkerThreadBehind() throws Exception {
        // Teardown stops the indicator again, so a second stop must be tolerated.
        indicator.stopObserve();
        long until = System.currentTimeMillis() + 5_000;
        // Threads can take a moment to end, so the count is polled every 50 ms for up to five
        // seconds before the final check.
        while (workers() > 0 && System.currentTimeMillis() < until) {
            Thread.sleep(50);
        }
        assertEquals(0, workers());
    }

    private static long workers() {
        // Counts the live threads whose name starts with DataStatusIndicator-.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("DataStatusIndicator-")).count();
    }

    private DataStatus awaitState(DataStatus.State wanted) throws InterruptedException {
        long until = System.currentTimeMillis() + 10_000;
        // Each blockingFirst takes the status current at that moment. The loop polls every 50 ms
        // for up to ten seconds and returns the last status, wanted or not, so a timeout shows up
        // as a failed assertion.
        DataStatus status = indicator.observeStatus().blockingFirst();
        while (status.getState() != wanted && System.currentTimeMillis() < until) {
            Thread.sleep(50);
            status = indicator.observeStatus().blockingFirst();
        }
        return status;
    }
}
