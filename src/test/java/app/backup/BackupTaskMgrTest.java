/*
 * Checks BackupTaskMgr in two ways. The first two tests call Companion.priorityOfTask directly on
 * BackupTask values from task, which vary only type and state. The other two build a full manager
 * over an in-memory SpaceDatabase through LocalBackupDataSource, with an UploadExecutor created by
 * Unsafe.allocateInstance. They send requests or add assets, poll taskListSubject every 50 ms for
 * up to 100 rounds, and then assert on the snapshots and the stored rows. Each of those two tests
 * closes its own database at the end.
 */
package app.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.room.Room;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.asset.entry.AssetStore;
import app.asset.entry.AssetStoreProvider;
import app.asset.entry.ChangeRelayProvider;
import app.backup.data.LocalBackupDataSource;
import app.disk.BatterySignal;
import app.disk.ChargingSignal;
import app.disk.NetworkSignal;
import app.disk.OfflineSignal;
import app.disk.SyncSignal;
import app.space.SpaceContext;
import cn.lorriren.repository.persistent.AssetRepositoryImpl_Factory;
import cn.lorriren.repository.persistent.SpaceDatabase;
import sun.misc.Unsafe;
import support.app.global.AppContextHolder;

/** The tasks BackupTaskMgr keeps over the space's stored backup tasks, and the priority rule behind its scheduling. */
@RunWith(RobolectricTestRunner.class)
public class BackupTaskMgrTest {

    /**
     * The first argument is fixed at 1 and the last two at 0, so calls differ only in type and
     * state.
     */
    private static BackupTask task(int type, int state) {
        return new BackupTask(1L, type, state, 0, 0);
    }

    @Test
    public void noTaskAndTypeZeroNeverWin() {
        // A null task and a type 0 task in state 1 both get -1000.
        assertEquals(-1000, BackupTaskMgr.Companion.priorityOfTask(null));
        assertEquals(-1000, BackupTaskMgr.Companion.priorityOfTask(task(0, 1)));
    }

    @Test
    public void higherTypeOutranksRunningLowerTypeAndEndedTasksNeverStart() {
        int manualRunning = BackupTaskMgr.Companion.priorityOfTask(task(2, 1));
        int mobileWaiting = BackupTaskMgr.Companion.priorityOfTask(task(3, 0));
        // Type 2 running gives 121 and type 3 waiting gives 130, so a higher type beats a lower
        // one even while the lower one runs.
        assertEquals(121, manualRunning);
        assertEquals(130, mobileWaiting);
        // Within type 1, state 1 ranks above state 2.
        assertTrue(BackupTaskMgr.Companion.priorityOfTask(task(1, 1)) > BackupTaskMgr.Companion.priorityOfTask(task(1, 2)));
        // a failed (3) or done (4, 5) task stays at or below zero, so scheduleTask starts none of them
        assertTrue(BackupTaskMgr.Companion.priorityOfTask(task(6, 3)) <= 0);
        // A type 3 task in state 5 is at or below zero, although the waiting type 3 task scored
        // 130.
        assertTrue(BackupTaskMgr.Companion.priorityOfTask(task(3, 5)) <= 0);
    }

    @Test
    public void twoRequestsGoToOneStoredTaskOfTheirType() throws Exception {
        // The application is set in AppContextHolder before the database and stores are built.
        AppContextHolder.INSTANCE.setAppContext(RuntimeEnvironment.getApplication());
        // The in-memory database keeps each test's tasks apart and is discarded by db.close.
        SpaceDatabase db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), SpaceDatabase.class).build();
        LocalBackupDataSource store = new LocalBackupDataSource(db);
        // The same space object goes to every component, so they all work on one space.
        SpaceContext space = new SpaceContext(1L, 1L, SpaceContext.SpaceType.MY);
        // The uploader is never reached: the space's sync is offline, so no task becomes ready to run.
        Field unsafe = Unsafe.class.getDeclaredField("theUnsafe");
        unsafe.setAccessible(true);
        // allocateInstance creates the executor without running any constructor, so its fields
        // keep Java defaults.
        UploadExecutor idle = (UploadExecutor) ((Unsafe) unsafe.get(null)).allocateInstance(UploadExecutor.class);
        BackupTaskMgr manager = new BackupTaskMgr(space, new ChargingSignal(), new NetworkSignal(), new BatterySignal(), new SyncSignal(),
                new OfflineSignal(), new BackupSwitchController(space), store, new BackupItemMgr(space, store, idle,
                (AssetStore) new AssetStoreProvider(() -> space, AssetRepositoryImpl_Factory.create(() -> db), ChangeRelayProvider.INSTANCE).get()));

        // BackupManager shares the manager's own backupItemMgr and the same store, so requests
        // land in the rows the asserts read.
        BackupManager backup = new BackupManager(manager, manager.backupItemMgr, store);
        backup.dispatchRequest(BackupRequest.create().setTargets(new ArrayList<>(Collections.singletonList(new BackupTarget("a", "/sdcard/DCIM/a.jpg")))));
        // Each of the two requests names one target and no explicit type.
        backup.dispatchRequest(BackupRequest.create().setTargets(new ArrayList<>(Collections.singletonList(new BackupTarget("b", "/sdcard/DCIM/b.jpg")))));

        List<TaskStatusSnapshot> shown = manager.taskListSubject.getValue();
        // Polls until the first snapshot lists both assets or 100 rounds of 50 ms, about 5
        // seconds, have passed. On timeout the asserts below report the failure.
        for (int i = 0; i < 100 && (shown.isEmpty() || shown.get(0).assetIds.size() < 2); i++) {
            Thread.sleep(50);
            shown = manager.taskListSubject.getValue();
        }
        assertEquals(1, shown.size());
        List<BackupTask> tasks = store.getTasks();
        assertEquals(1, tasks.size());
        // Both requests went into this single stored task of type 2.
        assertEquals(2, tasks.get(0).type);
        assertEquals(2, store.getTaskItems(tasks.get(0).taskId).size());
        // Item b keeps the path from its own request.
        assertEquals("/sdcard/DCIM/b.jpg", store.getItems(Collections.singletonList("b")).get(0).path);
        db.close();
    }

    @Test
    public void aFailedItemCountsAgainstItsOwnTaskOnly() throws Exception {
        AppContextHolder.INSTANCE.setAppContext(RuntimeEnvironment.getApplication());
        SpaceDatabase db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), SpaceDatabase.class).build();
        LocalBackupDataSource store = new LocalBackupDataSource(db);
        SpaceContext space = new SpaceContext(1L, 1L, SpaceContext.SpaceType.MY);
        Field unsafe = Unsafe.class.getDeclaredField("theUnsafe");
        unsafe.setAccessible(true);
        UploadExecutor idle = (UploadExecutor) ((Unsafe) unsafe.get(null)).allocateInstance(UploadExecutor.class);
        BackupTaskMgr manager = new BackupTaskMgr(space, new ChargingSignal(), new NetworkSignal(), new BatterySignal(), new SyncSignal(),
                new OfflineSignal(), new BackupSwitchController(space), store, new BackupItemMgr(space, store, idle,
                (AssetStore) new AssetStoreProvider(() -> space, AssetRepositoryImpl_Factory.create(() -> db), ChangeRelayProvider.INSTANCE).get()));

        // Type 6 requests each get a task of their own.
        manager.addAssets(6, Collections.singletonList(new BackupTarget("a", "/sdcard/DCIM/a.jpg")));
        // Two type 6 calls with one asset each.
        manager.addAssets(6, Collections.singletonList(new BackupTarget("b", "/sdcard/DCIM/b.jpg")));
        // A status for a with code 4 goes straight into the item manager's subject, marking that
        // item as failed.
        manager.backupItemMgr.getItemStatusSubject().onNext(Collections.singletonList(new TaskStatus("a", 4, null)));

        List<TaskStatusSnapshot> shown = manager.taskListSubject.getValue();
        // Waits, again for up to 100 rounds of 50 ms, until both tasks appear and at least one
        // lists a among its errors.
        for (int i = 0; i < 100 && (shown.size() < 2 || shown.stream().noneMatch(t -> t.errorAssetIds.contains("a"))); i++) {
            Thread.sleep(50);
            shown = manager.taskListSubject.getValue();
        }
        assertEquals(2, shown.size());
        for (TaskStatusSnapshot task : shown) {
            // In every snapshot a is an error exactly when a belongs to that task, so the task
            // holding only b shows no error for a.
            assertEquals(task.assetIds.contains("a"), task.errorAssetIds.contains("a"));
        }
        db.close();
    }
}
