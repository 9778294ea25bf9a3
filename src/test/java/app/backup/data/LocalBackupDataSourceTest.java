/*
 * Exercises LocalBackupDataSource on an in-memory SpaceDatabase. Tasks and their download items
 * are stored through three inserts, then read back per task, per state and by asset. One test
 * shows that deleting a task keeps an item that another task still links to. The other takes items
 * by state up to a limit and watches a state-filtered Flowable pick up a later update.
 */
package app.backup.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import androidx.room.Room;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.backup.BackupTask;
import app.backup.DownloadTask;
import app.error.ClientException;
import cn.lorriren.repository.persistent.SpaceDatabase;
import io.reactivex.subscribers.TestSubscriber;

/** The stored backup tasks: what the engine reads back of its tasks and their items. */
@RunWith(RobolectricTestRunner.class)
public class LocalBackupDataSourceTest {
    private final SpaceDatabase db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), SpaceDatabase.class)
            .allowMainThreadQueries().build();
    private final LocalBackupDataSource store = new LocalBackupDataSource(db);

    @After
    public void close() {
        db.close();
    }

    /**
     * Builds an unsaved item whose path comes from the asset ID, so "a" gives /sdcard/DCIM/a.jpg,
     * with the given state.
     */
    private static DownloadTask item(String assetId, int state) {
        DownloadTask item = new DownloadTask(assetId, "/sdcard/DCIM/" + assetId + ".jpg");
        item.state = state;
        return item;
    }

    /**
     * The task is stored first so that task.taskId, read in the link step, is filled in; then the
     * items are stored; then one link is made per item.
     */
    private BackupTask task(int type, DownloadTask... items) {
        BackupTask task = new BackupTask();
        task.type = type;
        store.insertTask(task);
        store.insertItems(Arrays.asList(items));
        store.insertTaskItems(task.taskId, Arrays.asList(items));
        return task;
    }

    @Test
    public void deletedTaskLeavesOnlyItsOwnAssetsWithoutTask() {
        DownloadTask shared = item("shared", 2);
        // shared belongs to both tasks, a only to manual and b only to auto.
        BackupTask manual = task(2, item("a", 2), shared);
        BackupTask auto = task(1, shared, item("b", 0));
        assertEquals(2, store.getTasks().size());
        // b is linked only to auto, so its task lookup must return auto's ID.
        assertEquals(Long.valueOf(auto.taskId), store.findTaskId("b"));

        store.deleteTask(manual.taskId);

        assertNull(store.getTask(manual.taskId));
        // Only a is left without a task: shared is still linked to auto, so it is not listed.
        assertEquals(Collections.singletonList("a"), store.selectNoTaskAssets());
        // auto keeps both of its items, shared included.
        assertEquals(2, store.getTaskItems(auto.taskId).size());
    }

    @Test
    public void waitingItemsAreTakenByStateUpToTheLimitAndErrorsAreWatched() {
        // Two items in state 2 and one in state 0, so the state-4 watch starts with nothing
        // matching.
        task(1, item("a", 2), item("b", 2), item("c", 0));
        TestSubscriber<List<DownloadTask>> errors = store.observeItemsByState(4).test();
        // The first emission reflects the stored rows, none yet in state 4, so the second one
        // awaited below follows the update.
        errors.awaitCount(1);
        // The limit of 1 caps the result although two items match, while countItems sees both.
        assertEquals(1, store.getItemsByState(2, 1).size());
        assertEquals(2, store.countItems(2));

        DownloadTask failed = store.getItems(Collections.singletonList("c")).get(0);
        failed.state = 4;
        failed.errorInfo = new ClientException(10202, "empty response!", "no answer");
        // Writing state 4 together with an error makes the watched query emit again.
        store.updateItem(failed);

        // Waits up to five seconds for that second emission.
        errors.awaitCount(2, () -> { }, TimeUnit.SECONDS.toMillis(5));
        List<DownloadTask> stored = errors.values().get(1);
        assertEquals(1, stored.size());
        // The error's code and human message come back on the item read from the watch.
        assertEquals(10202, stored.get(0).getErrorCode());
        assertEquals("no answer", stored.get(0).getErrorMessage());
        errors.dispose();
    }
}
