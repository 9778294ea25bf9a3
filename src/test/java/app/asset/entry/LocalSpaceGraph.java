/*
 * Lets a test obtain a loaded local asset graph for one space with a single constructor call and
 * release it with try-with-resources. The constructor wires the database, asset, tag, config,
 * entry, folder and people pieces over the written files, and the public fields then expose each
 * piece. close() disposes the entry store's subscriptions and closes the in-memory path database.
 */
package app.asset.entry;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import androidx.room.Room;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import javax.inject.Provider;
import app.asset.extra.AssetExtraRepository;
import app.asset.extra.ExifDao;
import app.data.repo.FileSystemRepoFactory;
import app.data.repo.MediaStoreRepoFactory;
import app.data.repo.MediaUseCaseFactory;
import app.data.repo.RepositoryModule;
import app.people.PeopleStore;
import app.space.SpaceContext;
import cn.lorriren.repository.persistent.AppDatabase;
import cn.lorriren.repository.persistent.AssetExtraRepositoryImpl_Factory;
import cn.lorriren.repository.persistent.AssetRepositoryImpl_Factory;
import cn.lorriren.repository.persistent.AutoBackupRepoImpl_Factory;
import cn.lorriren.repository.persistent.ConfigRepositoryImpl_Factory;
import cn.lorriren.repository.persistent.ImportedPathRepositoryImpl_Factory;
import cn.lorriren.repository.persistent.PathMd5RepositoryImpl;
import cn.lorriren.repository.persistent.PeopleMarkRepositoryImpl;
import cn.lorriren.repository.persistent.SpaceDatabase;
import cn.lorriren.repository.persistent.SpaceDatabaseModule;
import cn.lorriren.repository.persistent.SpaceDatabaseModule_ProvideSpaceDatabaseFactory;
import cn.lorriren.repository.persistent.TagRepositoryImpl_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import support.app.global.AppContextHolder;

/** Tests' helper: a space's local asset graph, wired as the space's providers wire it, over photo files written into a folder. */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class LocalSpaceGraph implements AutoCloseable {
    // Every graph uses space 0 of type MY; the constructor attaches the folder as the space's
    // default album.
    public final SpaceContext space = new SpaceContext(0L, 1L, SpaceContext.SpaceType.MY);
    public final Provider<SpaceContext> spaceProvider = InstanceFactory.create(space);
    public final Provider db;
    public final Provider assetStore;
    public final Provider<AssetExtraRepository> extras;
    public final Provider<TagStore> tagStore;
    public final Provider config;
    public final AssetEntryManager entries;
    public final AssetFolderMgr folders;
    public final PeopleStore people;
    private final LocalEntryStore store;
    private final AppDatabase appDatabase;

    /** Writes each named file into the folder, then waits until the space's entries hold them all. */
    public LocalSpaceGraph(Context context, File album, String... names) throws IOException {
        AppContextHolder.INSTANCE.setAppContext(context);
        for (String name : names) {
            try (FileOutputStream out = new FileOutputStream(new File(album, name))) {
                // Each file's bytes are its own name in the platform default charset, so distinct
                // names give distinct contents and distinct MD5 keys.
                out.write(name.getBytes());
            }
        }
        space.defaultAlbumAssetId = album.getPath();
        db = SpaceDatabaseModule_ProvideSpaceDatabaseFactory.create(new SpaceDatabaseModule(context), spaceProvider);
        assetStore = DoubleCheck.provider(new AssetStoreProvider(spaceProvider, AssetRepositoryImpl_Factory.create(db),
                DoubleCheck.provider(ChangeRelayProvider.INSTANCE)));
        RepositoryModule platform = new RepositoryModule();
        Provider mediaStore = DoubleCheck.provider(new MediaUseCaseFactory(platform,
                DoubleCheck.provider(new FileSystemRepoFactory(platform)), DoubleCheck.provider(new MediaStoreRepoFactory(platform)), spaceProvider));
        appDatabase = Room.inMemoryDatabaseBuilder(context, AppDatabase.class).build();
        PathMd5RepositoryImpl pathMd5 = new PathMd5RepositoryImpl(appDatabase);
        ExifDao noExif = (path, mime) -> null;
        // The extras repository provider is kept in a field because the entry store and the folder
        // manager share it.
        extras = (Provider) AssetExtraRepositoryImpl_Factory.create(db);
        // The entry store stays private: tests reach it only through entries, and the lambda
        // provider hands the manager this exact instance.
        store = (LocalEntryStore) new LocalEntryStoreProvider(mediaStore, () -> pathMd5, ImportedPathRepositoryImpl_Factory.create(db),
                assetStore, () -> noExif, extras, spaceProvider).get();
        tagStore = DoubleCheck.provider(new TagStoreProvider(assetStore, (Provider) TagRepositoryImpl_Factory.create(db)));
        config = DoubleCheck.provider(new WhiteListStoreProvider(ConfigRepositoryImpl_Factory.create(db), AutoBackupRepoImpl_Factory.create(db)));
        entries = (AssetEntryManager) new AssetEntryManagerProvider(assetStore, tagStore, () -> store, config, spaceProvider).get();
        // Fails after 10 seconds if the count never reaches names.length; with no names it waits
        // for a count of 0.
        assertEquals(names.length, (int) entries.observeEntryCount().filter(count -> count == names.length)
                .timeout(10, java.util.concurrent.TimeUnit.SECONDS).blockingFirst());
        // The folder manager is only constructed, not initialized, so callers run init themselves
        // when they need folders.
        folders = (AssetFolderMgr) new AssetFolderMgrProvider(spaceProvider, () -> entries, tagStore, extras).get();
        // PeopleStore reads person marks from this space's SpaceDatabase, taken from the same db
        // provider the repositories use.
        people = new PeopleStore(tagStore.get(), new PeopleMarkRepositoryImpl((SpaceDatabase) db.get()));
    }

    @Override
    public void close() {
        store.getDisposables().dispose();
        appDatabase.close();
    }
}
