package app.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Which backup task BackupTaskMgr runs: the priority rule behind its scheduling. */
@RunWith(RobolectricTestRunner.class)
public class BackupTaskMgrTest {

    private static BackupTask task(int type, int state) {
        return new BackupTask(1L, type, state, 0, 0);
    }

    @Test
    public void noTaskAndTypeZeroNeverWin() {
        assertEquals(-1000, BackupTaskMgr.Companion.priorityOfTask(null));
        assertEquals(-1000, BackupTaskMgr.Companion.priorityOfTask(task(0, 1)));
    }

    @Test
    public void higherTypeOutranksRunningLowerTypeAndEndedTasksNeverStart() {
        int manualRunning = BackupTaskMgr.Companion.priorityOfTask(task(2, 1));
        int mobileWaiting = BackupTaskMgr.Companion.priorityOfTask(task(3, 0));
        assertEquals(121, manualRunning);
        assertEquals(130, mobileWaiting);
        assertTrue(BackupTaskMgr.Companion.priorityOfTask(task(1, 1)) > BackupTaskMgr.Companion.priorityOfTask(task(1, 2)));
        // a failed (3) or done (4, 5) task stays at or below zero, so scheduleTask starts none of them
        assertTrue(BackupTaskMgr.Companion.priorityOfTask(task(6, 3)) <= 0);
        assertTrue(BackupTaskMgr.Companion.priorityOfTask(task(3, 5)) <= 0);
    }
}
