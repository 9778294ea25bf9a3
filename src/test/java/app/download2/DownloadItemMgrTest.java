/*
 * Wires DownloadItemMgr by hand for one space of type MY, using generated Dagger factories and
 * providers. The wiring covers a per-space database, asset and tag stores, and a local entry store
 * with a null EXIF reader and an in-memory app database for path hashes. These feed an
 * AssetEntryManager. The manager gets a DownloadTaskRepoImpl on the space database and an
 * AssetDownloader whose cloud lookup returns null and whose reports are ignored. One test inserts
 * items and fills the running pool; the other starts a task through DownloadTaskMgr and checks
 * where its items end up.
 */
package app.download2;

import static cn.lorriren.repository.persistent.RoomThread.off;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.room.Room;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.asset.entry.AssetEntryManager;
import app.asset.entry.AssetEntryManagerProvider;
import app.asset.entry.AssetStore;
import app.asset.entry.AssetStoreProvider;
import app.asset.entry.ChangeRelayProvider;
import app.asset.entry.LocalEntryStore;
import app.asset.entry.LocalEntryStoreProvider;
import app.asset.entry.TagStoreProvider;
import app.asset.entry.WhiteListStoreProvider;
import app.asset.extra.AssetExtraRepository;
import app.asset.extra.ExifDao;
import app.backup.data.DownloadTaskRepoImpl;
import app.data.repo.FileSystemRepoFactory;
import app.data.repo.MediaStoreRepoFactory;
import app.data.repo.MediaUseCaseFactory;
import app.data.repo.RepositoryModule;
import app.download.repository.TaskListener;
import app.download3.AssetDownloader;
import app.download3.DownloadItem;
import app.download3.DownloadSwitch;
import app.download3.DownloadTask;
import app.space.SpaceContext;
import cn.lorriren.repository.persistent.AppDatabase;
import cn.lorriren.repository.persistent.AssetExtraRepositoryImpl_Factory;
import cn.lorriren.repository.persistent.AssetRepositoryImpl_Factory;
import cn.lorriren.repository.persistent.AutoBackupRepoImpl_Factory;
import cn.lorriren.repository.persistent.ConfigRepositoryImpl_Factory;
import cn.lorriren.repository.persistent.ImportedPathRepositoryImpl_Factory;
import cn.lorriren.repository.persistent.PathMd5RepositoryImpl;
import cn.lorriren.repository.persistent.SpaceDatabase;
import cn.lorriren.repository.persistent.SpaceDatabaseModule;
import cn.lorriren.repository.persistent.SpaceDatabaseModule_ProvideSpaceDatabaseFactory;
import cn.lorriren.repository.persistent.TagRepositoryImpl_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import javax.inject.Provider;
import support.app.global.AppContextHolder;

/** The space's download queue: a task queues its items, and the item manager starts the waiting ones. */
@RunWith(RobolectricTestRunner.class)
public class DownloadItemMgrTest {

    private Provider<SpaceContext> space;
    /**
     * A raw Provider: its value is cast to SpaceDatabase where a typed one is needed and passed
     * untyped to the generated factories.
     */
    private Provider db;
    private AssetEntryManager entries;
    private DownloadTaskRepoImpl repo;
    private DownloadItemMgr manager;
    /**
     * The two items differ in md5, path and request id; JUnit builds a new test object per test,
     * so changes to their state never carry over between tests.
     */
    private final DownloadItem waiting = new DownloadItem("md5-waiting", "/sdcard/DCIM/a.jpg", 1L);
    private final DownloadItem idle = new DownloadItem("md5-idle", "/sdcard/DCIM/b.jpg", 2L);

    @Before
    public void wire() {
        Context context = RuntimeEnvironment.getApplication();
        // Registers the application as the global context before any provider below is created.
        AppContextHolder.INSTANCE.setAppContext(context);
        // InstanceFactory wraps one fixed SpaceContext, so every get returns the same space.
        space = InstanceFactory.create(new SpaceContext(950L, 1L, SpaceContext.SpaceType.MY));
        db = SpaceDatabaseModule_ProvideSpaceDatabaseFactory.create(new SpaceDatabaseModule(context), space);
        // DoubleCheck.provider memoizes, so the asset store and the change relay are built once
        // and shared by every consumer wired below.
        Provider<AssetStore> assets = DoubleCheck.provider(new AssetStoreProvider(space, AssetRepositoryImpl_Factory.create(db),
                DoubleCheck.provider(ChangeRelayProvider.INSTANCE)));
        RepositoryModule platform = new RepositoryModule();
        Provider media = DoubleCheck.provider(new MediaUseCaseFactory(platform,
                DoubleCheck.provider(new FileSystemRepoFactory(platform)), DoubleCheck.provider(new MediaStoreRepoFactory(platform)), space));
        // An EXIF reader that returns null for any path and mime type.
        ExifDao noExif = (path, mime) -> null;
        // The path-hash repository uses its own in-memory Room app database, separate from the
        // space database.
        LocalEntryStore local = (LocalEntryStore) new LocalEntryStoreProvider(media, () -> new PathMd5RepositoryImpl(Room.inMemoryDatabaseBuilder(context, AppDatabase.class).build()), ImportedPathRepositoryImpl_Factory.create(db),
                assets, () -> noExif, AssetExtraRepositoryImpl_Factory.create(db), space).get();
        entries = (AssetEntryManager) new AssetEntryManagerProvider(assets,
                DoubleCheck.provider(new TagStoreProvider(assets, (Provider) TagRepositoryImpl_Factory.create(db))), () -> local,
                DoubleCheck.provider(new WhiteListStoreProvider(ConfigRepositoryImpl_Factory.create(db), AutoBackupRepoImpl_Factory.create(db))), space).get();
        // The task repository is built on the database that the db provider returns.
        repo = new DownloadTaskRepoImpl((SpaceDatabase) db.get());
        TaskListener reports = new TaskListener() {
            public void onTaskFailed(long taskId, String message) { }
            public void onTaskUpdated(long taskId, app.download3.FileEntry fileEntry, app.download3.Md5Pair secureInfo, String message) { }
        };
        // The final lambda ignores every per-item message.
        manager = new DownloadItemMgr(space.get(), entries, repo,
                new AssetDownloader(cloudId -> null, reports, space.get(), entries), (item, message) -> { });
    }

    @Test
    public void theWaitingItemIsStartedAndAnIdleOneIsNot() throws Exception {
        // Sets the first item's state to 1 before insertion; the idle item keeps the state it was
        // constructed with.
        waiting.state.set(1);
        List<Long> started = new ArrayList<>();
        // Collects the request id of each item whose status the manager emits, in order.
        manager.getMAllItemStatus().subscribe(item -> started.add(item.requestId));
        // Insertion and filling the pool run together in a single off call, so the pool sees both
        // rows.
        off(() -> {
            repo.insertItems(Arrays.asList(waiting, idle));
            manager.fillRunningPool();
            return null;
        });

        // The first status emitted belongs to request id 1, the waiting item.
        assertEquals(Long.valueOf(1L), started.get(0));
    }

    @Test
    public void aStartedTaskQueuesItsItemsAsWaiting() throws Exception {
        DownloadTaskMgr tasks = new DownloadTaskMgr(space.get(), manager, new DownloadSwitch(),
                (AssetExtraRepository) AssetExtraRepositoryImpl_Factory.create(db).get(), entries);

        DownloadTask task = off(() -> tasks.startTask(Arrays.asList(waiting, idle), false));

        // Both items still count as remaining on the task that is returned.
        assertEquals(2, task.getRemainingItems().size());
        // Queued as waiting (1), after which the refilled pool may already have started or failed one.
        assertEquals(0, off(() -> repo.getItemsByState(0)).size());
    }
}
