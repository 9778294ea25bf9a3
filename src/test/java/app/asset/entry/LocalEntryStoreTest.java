/*
 * Wires one space's local asset graph by hand over photo files written into a temporary folder,
 * then follows the files through to entries. LocalEntryStore hashes each file's bytes into an MD5
 * that keys both its asset and its path row, then publishes entries. AssetEntryManager counts
 * those entries and hides or shows them by the photo library config, while AssetFolderMgr and
 * AssetQueryManager build folders and queries on top. Most tests wait on an observable or poll
 * before asserting, and each ends by disposing the store's subscriptions and closing the in-memory
 * database.
 */
package app.asset.entry;

import static cn.lorriren.repository.persistent.RoomThread.off;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.room.Room;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.asset.extra.ExifDao;
import app.data.repo.FileSystemRepoFactory;
import app.data.repo.MediaStoreRepoFactory;
import app.data.repo.MediaUseCaseFactory;
import app.data.repo.RepositoryModule;
import app.people.PeopleStore;
import app.space.SpaceContext;
import app.util3.StoragePaths;
import cn.lorriren.domain.core.entity.AssetEntry;
import cn.lorriren.domain.core.entity.AssetQuery;
import cn.lorriren.domain.core.entity.Folder;
import cn.lorriren.domain.core.entity.LocalFileAsset;
import cn.lorriren.domain.core.entity.LocalMedia;
import cn.lorriren.repository.persistent.AppDatabase;
import cn.lorriren.repository.persistent.AssetExtraRepositoryImpl_Factory;
import cn.lorriren.repository.persistent.AssetRepositoryImpl_Factory;
import cn.lorriren.repository.persistent.AutoBackupRepoImpl_Factory;
import cn.lorriren.repository.persistent.ConfigRepositoryImpl_Factory;
import cn.lorriren.repository.persistent.ImportedPathRepositoryImpl_Factory;
import cn.lorriren.repository.persistent.PathMd5RepositoryImpl;
import cn.lorriren.repository.persistent.SpaceDatabaseModule;
import cn.lorriren.repository.persistent.SpaceDatabaseModule_ProvideSpaceDatabaseFactory;
import cn.lorriren.repository.persistent.TagRepositoryImpl_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import javax.inject.Provider;
import support.app.global.AppContextHolder;

/**
 * A space's local media becoming assets and entries: LocalMediaStore, LocalEntryStore, AssetStore and AssetEntryManager
 * wired as SpaceComponent wires them.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalEntryStoreTest {
    @Rule public TemporaryFolder temp = new TemporaryFolder();

    /**
     * Static, so it keeps counting across the test instances JUnit creates: each test takes the
     * next space id from 900 upward, and no two tests in the run share a space id.
     */
    private static int spaceCount;
    private AppDatabase appDatabase;
    private PathMd5RepositoryImpl pathMd5;
    private Provider<AssetStore> assetStore;
    private LocalEntryStore store;
    private AssetEntryManager entries;
    private Provider<SpaceContext> spaceProvider;
    private Provider db;
    private Provider<TagStore> tagStore;
    private Provider<ConfigStore> config;
    private SpaceContext space;
    private File album;

    /**
     * Returns the lowercase hex MD5 of the UTF-8 text. BigInteger(1, ...) reads the digest as
     * positive and %032x pads to 32 digits, so a digest starting with a zero byte keeps its
     * leading zeros.
     */
    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }

    /**
     * Writes the text's UTF-8 bytes, so the file size equals the byte count: "first photo" gives
     * 11 bytes, the size asserted on its asset.
     */
    private File write(String name, String content) throws Exception {
        File file = new File(album, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        }
        return file;
    }

    @Before
    public void wire() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppContextHolder.INSTANCE.setAppContext(context);
        album = temp.newFolder("album");
        space = new SpaceContext(900L + spaceCount++, 1L, SpaceContext.SpaceType.SHARE);
        // The space's default album is the temporary folder, the folder whose files the tests
        // expect to become entries.
        space.defaultAlbumAssetId = album.getPath();
        spaceProvider = InstanceFactory.create(space);
        db = SpaceDatabaseModule_ProvideSpaceDatabaseFactory.create(new SpaceDatabaseModule(context), spaceProvider);
        // DoubleCheck memoizes, so every consumer of assetStore and of the change relay gets one
        // shared instance.
        assetStore = DoubleCheck.provider(new AssetStoreProvider(spaceProvider, AssetRepositoryImpl_Factory.create(db),
                DoubleCheck.provider(ChangeRelayProvider.INSTANCE)));
        RepositoryModule platform = new RepositoryModule();
        Provider mediaStore = DoubleCheck.provider(new MediaUseCaseFactory(platform,
                DoubleCheck.provider(new FileSystemRepoFactory(platform)), DoubleCheck.provider(new MediaStoreRepoFactory(platform)), spaceProvider));
        appDatabase = Room.inMemoryDatabaseBuilder(context, AppDatabase.class).build();
        pathMd5 = new PathMd5RepositoryImpl(appDatabase);
        // An EXIF reader that returns null for every path and mime type, so no metadata is read
        // from the fake photos.
        ExifDao noExif = (path, mime) -> null;
        // The store is built once and cast to its concrete type. The entry manager below reaches
        // it through a lambda provider that returns this same instance each time.
        store = (LocalEntryStore) new LocalEntryStoreProvider(mediaStore, () -> pathMd5, ImportedPathRepositoryImpl_Factory.create(db),
                assetStore, () -> noExif, AssetExtraRepositoryImpl_Factory.create(db), spaceProvider).get();
        tagStore = DoubleCheck.provider(new TagStoreProvider(assetStore, (Provider) TagRepositoryImpl_Factory.create(db)));
        // config is assigned inside the argument list, so later tests can update the photo library
        // whitelist on the very store the manager was given.
        entries = (AssetEntryManager) new AssetEntryManagerProvider(assetStore,
                tagStore, () -> store,
                config = DoubleCheck.provider(new WhiteListStoreProvider(ConfigRepositoryImpl_Factory.create(db), AutoBackupRepoImpl_Factory.create(db))), spaceProvider).get();
    }

    @After
    public void close() {
        store.getDisposables().dispose();
        appDatabase.close();
    }

    /**
     * Polls the entries subject up to 200 times at 50 ms, about ten seconds, returning as soon as
     * it holds exactly count entries; a null value counts as not ready. On timeout it fails with
     * the last list it saw.
     */
    private List<LocalEntryStore.LocalEntry> awaitEntries(int count) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            List<LocalEntryStore.LocalEntry> entries = store.getEntriesSubject().getValue();
            if (entries != null && entries.size() == count) {
                return entries;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("entries: " + store.getEntriesSubject().getValue());
    }

    @Test
    public void photosOfTheSpaceFolderBecomeAssetsKeyedByTheirMd5() throws Exception {
        File first = write("a.jpg", "first photo");
        File second = write("b.jpg", "second");

        // init starts the load, and waiting for both files makes the checks below see a finished
        // load.
        store.init();
        awaitEntries(2);

        assertEquals(md5("first photo"), store.getMd5ByPath(first.getPath()));
        assertEquals(11L, assetStore.get().getAsset(md5("first photo"), false).size);
        assertNotNull(assetStore.get().getAsset(md5("second"), false));
        LocalFileAsset row = off(() -> pathMd5.getByPath(second.getPath()));
        assertEquals(md5("second"), row.getMd5());
        assertTrue(row.getExists());
    }

    @Test
    public void theEntryManagerCountsOneEntryPerPhotoOfTheFolder() throws Exception {
        File photo = write("a.jpg", "first photo");
        write("b.jpg", "second");

        // There is no init call here. The count is observed on the manager, filtered to the
        // expected 2 and capped at 10 seconds, after which blockingFirst throws the timeout error.
        assertEquals(2, (int) entries.observeEntryCount().filter(count -> count == 2).timeout(10, java.util.concurrent.TimeUnit.SECONDS).blockingFirst());

        AssetEntry entry = off(() -> entries.getEntry(photo.getPath()));
        assertEquals(photo.getPath(), entry.getResourcePath());
        // The entry is found by its file path, while its asset's localId is the content MD5.
        assertEquals(md5("first photo"), entry.asset.localId);
    }

    @Test
    public void aLocalOnlyPhotoShowsOnceItsFolderIsInThePhotoLibrary() throws Exception {
        File photo = write("a.jpg", "first photo");
        assertEquals(1, (int) entries.observeEntryCount().filter(count -> count == 1).timeout(10, java.util.concurrent.TimeUnit.SECONDS).blockingFirst());
        // Before the folder is in the photo library config, the entry exists but is hidden.
        assertTrue(off(() -> entries.getEntry(photo.getPath())).isHidden());

        // keyed by the folder's full path, as ConfigStore seeds the default folders
        config.get().updatePhotoLibConfig(Collections.singletonList(
                new cn.lorriren.domain.core.entity.PhotoLibWhiteList(album.getPath().toLowerCase(java.util.Locale.ROOT), 0, true)));
        // Polls up to 200 times at 50 ms until the config change shows on the entry as no longer
        // hidden.
        for (int i = 0; i < 200 && off(() -> entries.getEntry(photo.getPath())).isHidden(); i++) {
            Thread.sleep(50);
        }
        assertFalse(off(() -> entries.getEntry(photo.getPath())).isHidden());
    }

    @Test
    public void theFolderManagerFilesThePhotosOfOneFolderTogether() throws Exception {
        File photo = write("a.jpg", "first photo");
        write("b.jpg", "second");
        assertEquals(2, (int) entries.observeEntryCount().filter(count -> count == 2).timeout(10, java.util.concurrent.TimeUnit.SECONDS).blockingFirst());
        // The folder manager is built only after both entries exist, over the same entry manager,
        // tag store and space.
        AssetFolderMgr folders = (AssetFolderMgr) new AssetFolderMgrProvider(spaceProvider, () -> entries, tagStore, AssetExtraRepositoryImpl_Factory.create(db)).get();

        folders.init();
        tagStore.get().notifyTagAssetMapChanged();
        folders.waitFullLoaded();

        Folder folder = off(() -> entries.getEntry(photo.getPath())).getFolder();
        // The folder's path is the tail that StoragePaths derives from the photo's path, and both
        // photos are counted in it, both still waiting for backup.
        assertEquals(StoragePaths.INSTANCE.getFileTail(photo.getPath()), folder.getPath());
        assertEquals(2, folder.getAssetCount());
        assertEquals(2, folder.getWaitBackupCount());
    }

    @Test
    public void theQueryManagerKeepsTheEntriesThatPassEveryFilterOfTheQuery() throws Exception {
        File photo = write("a.jpg", "first photo");
        write("b.jpg", "second");
        assertEquals(2, (int) entries.observeEntryCount().filter(count -> count == 2).timeout(10, java.util.concurrent.TimeUnit.SECONDS).blockingFirst());
        AssetFolderMgr folders = (AssetFolderMgr) new AssetFolderMgrProvider(spaceProvider, () -> entries, tagStore, AssetExtraRepositoryImpl_Factory.create(db)).get();
        // The query manager is given the entry manager, the tags, a PeopleStore over this space's
        // database, the config and the folder manager; the folder manager is not initialized in
        // this test.
        AssetQueryManager queries = (AssetQueryManager) new AssetQueryManagerProvider(() -> entries, tagStore,
                () -> new PeopleStore(tagStore.get(), new cn.lorriren.repository.persistent.PeopleMarkRepositoryImpl((cn.lorriren.repository.persistent.SpaceDatabase) db.get())), config, () -> folders).get();

        List<AssetEntry> asked = queries.queryAll(AssetQuery.create().assetEntryIds(Collections.singletonList(photo.getPath())));

        assertEquals(1, asked.size());
        assertEquals(md5("first photo"), asked.get(0).asset.localId);
        // Both photos need auto backup, and countLimit(1) caps the same query at one result.
        assertEquals(2, queries.queryAll(AssetQuery.create().filterNeedAutoBackup()).size());
        assertEquals(1, queries.queryAll(AssetQuery.create().filterNeedAutoBackup().countLimit(1)).size());
        // A query created with this SHARE space is empty here, while the unscoped queries above
        // return local entries.
        assertTrue("a shared space asks for cloud copies", queries.queryAll(AssetQuery.create(space)).isEmpty());
        assertTrue("an unknown person matches nothing", queries.queryAll(AssetQuery.create().peopleId(7L)).isEmpty());
    }

    @Test
    public void entriesByPathsCreateNewPathsAndLeaveMissingOnesEmpty() throws Exception {
        // Only new.jpg is written; gone.jpg is a path with no file behind it.
        File photo = write("new.jpg", "just taken");
        String gone = new File(album, "gone.jpg").getPath();

        // The result is positional: index 0 answers the first path and index 1 the second, with
        // null where no entry was made.
        List<AssetEntry> found = off(() -> entries.getEntriesByPaths(Arrays.asList(photo.getPath(), gone), null, true));

        assertEquals(photo.getPath(), found.get(0).getResourcePath());
        assertEquals(md5("just taken"), found.get(0).asset.localId);
        assertNull(found.get(1));
    }

    @Test
    public void anUnreadableFileIsRecordedAsMissingAndNotPublished() throws Exception {
        String gone = new File(album, "gone.jpg").getPath();

        off(() -> {
            store.createAssets(Collections.singletonList(new LocalMedia(gone)));
            return null;
        });

        // The store still records the path, but as missing and with no MD5.
        LocalEntryStore.LocalEntry entry = store.getPathEntries().get(gone);
        assertFalse(entry.getExists());
        assertNull(entry.getMd5());
        // awaitEntries(0) waits for the published list to be empty, so a published entry for the
        // missing file would make this time out.
        assertEquals(0, awaitEntries(0).size());
        assertFalse(off(() -> pathMd5.getByPath(gone)).getExists());
        assertTrue(assetStore.get().getAssets(false).isEmpty());
    }

    @Test
    public void loadFilesKeepsOnlyTheAllowedMimeTypes() throws Exception {
        File photo = write("c.jpg", "third");
        LocalMediaStore medias = store.getLocalMediaStore();
        List<String> paths = Collections.singletonList(photo.getPath());

        // An empty mime list and a list holding only 5 both reject the file and leave the store
        // empty, while null applies no mime filter.
        assertTrue(off(() -> medias.loadFiles(paths, false, Collections.<Byte>emptyList())).isEmpty());
        assertTrue(off(() -> medias.loadFiles(paths, false, Arrays.asList((byte) 5))).isEmpty());
        assertEquals(0, medias.size());
        assertEquals(1, off(() -> medias.loadFiles(paths, false, null)).size());
        // A load that passes publishes the media on mediasSubject, whose first item is the written
        // file.
        assertEquals(photo.getPath(), medias.mediasSubject.getValue().get(0).path());
    }
}
