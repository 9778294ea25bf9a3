/*
 * Checks that a space stays alive while its backup queue holds items, even after its last page is
 * destroyed, and dies once the queue empties. The test reaches the waiting-items subject of space
 * 7's upload service and pushes a snapshot into it. It runs space changes on the calling thread
 * and watches the subject's observers to see the services subscribe and unsubscribe. Teardown
 * clears the service graphs and resets the executor.
 */
package app.album;

import static cn.lorriren.repository.persistent.RoomThread.off;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.backup.DownloadTask;
import app.backup.TaskItem;
import app.backup.TaskSnapshot;
import app.core.ui.monitor.AppLogger;
import app.space.SpaceContext;
import app.space.di.ServiceLocator;
import app.util.executor.ExecutorHolder;
import io.reactivex.subjects.Subject;
import java.util.List;
import support.app.global.AppContextHolder;

@RunWith(RobolectricTestRunner.class)
public class ServiceViewModelTest {
    @After
    public void forgetGraphs() {
        ServiceLocator.clearDatabase();
        ExecutorHolder.getInstance().initExecutor(null);
    }

    @Test
    public void aRunningBackupKeepsItsSpaceAliveUntilItEnds() throws Exception {
        AppContextHolder.INSTANCE.setAppContext(RuntimeEnvironment.getApplication()); // as the start does
        // off runs the component lookup away from the main thread, where its database work is
        // allowed.
        Subject<List<TaskSnapshot>> running = off(() ->
                ServiceLocator.getSpaceComponent(SpaceContext.Companion.cloudSpace(7L)).uploadService().backupItemMgr.getWaitingItemsSubject());
        TaskItem item = new TaskItem();
        item.info = new DownloadTask("a1", "/sdcard/a1.jpg");
        // One waiting item is queued before the view model exists, so space 7 starts with a backup
        // in progress.
        running.onNext(Collections.singletonList(new TaskSnapshot(item)));
        // Space changes reach the services on this thread, so each step has happened when the next one runs.
        ExecutorHolder.getInstance().initExecutor(Runnable::run);
        new ServiceViewModel();

        AppLogger.onActivityCreated(7L, "page");
        // Opening a page of space 7 starts its services, which subscribe to the queue. waitFor
        // polls until they do.
        waitFor(running, true);
        AppLogger.onActivityDestroyed(7L, "page");
        // The page is gone, but the queued item keeps the space alive.
        assertTrue(AppLogger.spaceInfos.get(7L).getAlive());

        running.onNext(Collections.emptyList());
        assertFalse(AppLogger.spaceInfos.get(7L).getAlive());
        waitFor(running, false); // the dead space's services stop
    }

    /**
     * Polls every 20 ms for up to 10 s until the subject's observer state matches, then asserts
     * it. A timeout therefore fails the test instead of hanging it.
     */
    private static void waitFor(Subject<?> subject, boolean observed) throws InterruptedException {
        long until = System.currentTimeMillis() + 10_000;
        while (subject.hasObservers() != observed && System.currentTimeMillis() < until) {
            Thread.sleep(20);
        }
        assertTrue(subject.hasObservers() == observed);
    }
}
