/*
 * Drives the task, item and join view models over shared backup data: it queues media into task 2,
 * cancels items one by one and clears finished tasks. Results are posted to LiveData, so the main
 * looper is idled before each read.
 */
package lorriren.backupdashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.util.Arrays;
import java.util.List;

import lorriren.backup.BackupEntry;
import lorriren.backup.JoinInfo;
import lorriren.backup.TaskInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BackupViewModelsTest {

    @Test
    public void aTaskQueuesItsMediaUntilEachIsCancelledThenClearingFinishedRemovesIt() {
        Application app = RuntimeEnvironment.getApplication();
        TaskViewModel tasks = new TaskViewModel(app);
        ItemViewModel items = new ItemViewModel(app);
        JoinViewModel joins = new JoinViewModel(app);

        // The two calls overlap at 12, giving one task with three distinct media (11, 12 and 13),
        // which is why the syncing count below is 3.
        tasks.cancelTasks(2, Arrays.asList(11L, 12L));
        tasks.cancelTasks(2, Arrays.asList(12L, 13L));
        shadowOf(Looper.getMainLooper()).idle();
        List<TaskInfo> taskList = tasks.getTaskList().getValue();
        assertEquals(1, taskList.size());
        String taskId = taskList.get(0).taskId;
        List<JoinInfo> joinList = joins.getJoinRecords().getValue();
        assertEquals(2, joinList.size());
        // The second join record is read as key:value and should pair the task id with media 13.
        assertEquals(taskId + ":13", joinList.get(1).key + ":" + joinList.get(1).value);
        assertEquals(3, tasks.observeTaskStatus().blockingFirst().getSyncingCount());

        items.cancelBackup(11L);
        items.cancelBackup(12L);
        // Media 13 is still pending, so the task is not finished and clearing leaves it in place.
        tasks.clearFinishedTasks();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, tasks.getTaskList().getValue().size());
        // The first history entry is expected to be the most recent cancel, media 12, marked
        // canceled.
        BackupEntry cancelled = items.getBackupHistory().getValue().get(0);
        assertEquals(Long.valueOf(12L), cancelled.id);
        assertEquals("canceled", cancelled.detail);
        assertFalse(items.getBackupDetail(12L).blockingFirst().pending);
        assertTrue(items.getBackupDetail(13L).blockingFirst().pending);

        // Once 13 is cancelled nothing in the task is pending, so clearing removes the task along
        // with its join records and pending list.
        items.cancelBackup(13L);
        tasks.clearFinishedTasks();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tasks.getTaskList().getValue().isEmpty());
        assertTrue(joins.getJoinRecords().getValue().isEmpty());
        assertTrue(items.getPendingBackups().blockingFirst().isEmpty());
    }
}
