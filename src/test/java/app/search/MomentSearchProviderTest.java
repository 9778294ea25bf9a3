/*
 * Builds the moment search by hand from Dagger factories and providers over one space's database,
 * then runs it end to end. A stored moment must become a SearchDoc, a suggestion naming that doc
 * must fill a SearchResult, and a doc id with no stored moment must find no assets. Each insert
 * and query goes through `RoomThread.off`. The space database, the in-memory app database and the
 * local store's disposables are released in `finally`.
 */
package app.search;

import static cn.lorriren.repository.persistent.RoomThread.off;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import androidx.room.Room;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import javax.inject.Provider;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.asset.entry.AssetEntryManager;
import app.asset.entry.AssetEntryManagerProvider;
import app.asset.entry.AssetStoreProvider;
import app.asset.entry.ChangeRelayProvider;
import app.asset.entry.LocalEntryStore;
import app.asset.entry.LocalEntryStoreProvider;
import app.asset.entry.TagStoreProvider;
import app.asset.entry.WhiteListStoreProvider;
import app.asset.extra.AutoBackupWhiteListDao;
import app.asset.extra.ExifDao;
import app.cvinfo.MomentRepositoryFactory;
import app.data.repo.FileSystemRepoFactory;
import app.data.repo.MediaStoreRepoFactory;
import app.data.repo.MediaUseCaseFactory;
import app.data.repo.RepositoryModule;
import app.moment.importer.ComposeType;
import app.moment.importer.Moment;
import app.moment.importer.MomentBuilder;
import app.moment.repository.MomentRepository;
import app.space.SpaceContext;
import app.space.collection.source.LabelCollectionSourceFactory;
import cn.lorriren.domain.core.entity.AutoBackupWhiteList;
import cn.lorriren.repository.persistent.AppDatabase;
import cn.lorriren.repository.persistent.AssetExtraRepositoryImpl_Factory;
import cn.lorriren.repository.persistent.AssetRepositoryImpl_Factory;
import cn.lorriren.repository.persistent.ConfigRepositoryImpl_Factory;
import cn.lorriren.repository.persistent.ImportedPathRepositoryImpl_Factory;
import cn.lorriren.repository.persistent.PathMd5RepositoryImpl;
import cn.lorriren.repository.persistent.SpaceDatabase;
import cn.lorriren.repository.persistent.SpaceDatabaseModule;
import cn.lorriren.repository.persistent.SpaceDatabaseModule_ProvideSpaceDatabaseFactory;
import cn.lorriren.repository.persistent.TagRepositoryImpl_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import search.model.SearchDoc;
import support.app.global.AppContextHolder;

/** The moment search as SpaceComponent wires it: stored moments become docs, a suggestion fills the result. */
@RunWith(RobolectricTestRunner.class)
public class MomentSearchProviderTest {

    @Test
    public void storedMomentsAreSearchedByTitleAndAGoneMomentFindsNothing() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Set first, before any store is built, so that anything in the graph that reads this
        // holder sees the test application.
        AppContextHolder.INSTANCE.setAppContext(context);
        // The one SpaceContext that every provider below receives: id 0, 1L and type MY.
        Provider<SpaceContext> space = InstanceFactory.create(new SpaceContext(0L, 1L, SpaceContext.SpaceType.MY));
        Provider<SpaceDatabase> db = SpaceDatabaseModule_ProvideSpaceDatabaseFactory.create(new SpaceDatabaseModule(context), space);
        // `DoubleCheck.provider` caches the first instance it creates, so the asset store, tag
        // store and entry manager are each shared by everything that receives them, as in a scoped
        // component.
        Provider assetStore = DoubleCheck.provider(new AssetStoreProvider(space, AssetRepositoryImpl_Factory.create(db),
                DoubleCheck.provider(ChangeRelayProvider.INSTANCE)));
        RepositoryModule platform = new RepositoryModule();
        Provider mediaStore = DoubleCheck.provider(new MediaUseCaseFactory(platform,
                DoubleCheck.provider(new FileSystemRepoFactory(platform)), DoubleCheck.provider(new MediaStoreRepoFactory(platform)), space));
        // Path MD5 data lives in a separate in-memory Room database, which is closed in `finally`
        // along with the space database.
        AppDatabase appDatabase = Room.inMemoryDatabaseBuilder(context, AppDatabase.class).build();
        PathMd5RepositoryImpl pathMd5 = new PathMd5RepositoryImpl(appDatabase);
        // A stub EXIF reader that returns null for every path; the whitelist DAO below likewise
        // reports zero entries and ignores inserts.
        ExifDao noExif = (path, mime) -> null;
        // The local store is taken straight from its provider and cast; its disposables are
        // disposed in `finally`.
        LocalEntryStore local = (LocalEntryStore) new LocalEntryStoreProvider(mediaStore, () -> pathMd5, ImportedPathRepositoryImpl_Factory.create(db),
                assetStore, () -> noExif, AssetExtraRepositoryImpl_Factory.create(db), space).get();
        AutoBackupWhiteListDao noWhiteList = new AutoBackupWhiteListDao() {
            @Override public int count() { return 0; }
            @Override public List<AutoBackupWhiteList> getAll() { return new ArrayList<>(); }
            @Override public void insert(List<AutoBackupWhiteList> whiteLists) { }
        };
        Provider tagStore = DoubleCheck.provider(new TagStoreProvider(assetStore, (Provider) TagRepositoryImpl_Factory.create(db)));
        Provider<AssetEntryManager> entries = DoubleCheck.provider(new AssetEntryManagerProvider(assetStore, tagStore, () -> local,
                DoubleCheck.provider(new WhiteListStoreProvider(ConfigRepositoryImpl_Factory.create(db), () -> noWhiteList)), space));
        // Moments are read from the same space database as the asset stores, so the inserted
        // moment is what the search sees.
        Provider<MomentRepository> moments = new MomentRepositoryFactory(db);
        // LabelCollectionSourceFactory yields the MomentSearchProvider here; it gets a fresh
        // SearchDictionary each time it asks for one.
        MomentSearchProvider search = new LabelCollectionSourceFactory(moments, entries, SearchDictionary::new).get();
        try {
            MomentBuilder builder = new MomentBuilder();
            builder.id = "beach";
            builder.title = "Beach";
            // A compose type listing the single value 13; the moment also gets the asset ids a1
            // and a2 below.
            builder.composeType = new ComposeType(Collections.singletonList(13));
            Moment moment = new Moment(builder, 1, 0L, 0L);
            moment.assets = Arrays.asList("a1", "a2");
            // The insert runs through `off` because Room rejects database access on the main
            // thread, which is the thread a Robolectric test runs on.
            off(() -> {
                moments.get().insert(Collections.singletonList(moment));
                return null;
            });

            // `blockingFirst` takes the first doc the stream emits, and the 70-second timeout
            // turns a stalled stream into a test failure instead of a hang.
            SearchDoc doc = off(() -> search.createDocs().timeout(70, TimeUnit.SECONDS).blockingFirst());
            // The doc's type is 9, its id string is the moment id, and its only keyword is the
            // moment's title.
            assertEquals(9, doc.id.type);
            assertEquals("beach", doc.id.idStr);
            assertEquals(Collections.singletonList("Beach"), doc.keywords);

            // A suggestion whose subject is the doc's id; `fillResult` is expected to add the
            // moment to the result's faces, keyed by the moment id.
            Suggestion suggestion = new Suggestion();
            suggestion.setSearchSubject(doc.id);
            SearchResult result = new SearchResult();
            off(() -> {
                search.fillResult(suggestion, result);
                return null;
            });
            assertEquals("beach", result.getFaces().iterator().next().id);

            // A doc holding only an id string that matches no stored moment; searching assets for
            // it must give an empty list.
            SearchDoc gone = new SearchDoc();
            gone.id.idStr = "gone";
            assertTrue(off(() -> search.searchAssets(Collections.singletonList(gone), new SearchTransaction(new SearchRequest()))).isEmpty());
        } finally {
            // Runs even when an assertion fails, so the store's subscriptions and both databases
            // are never left open.
            local.getDisposables().dispose();
            appDatabase.close();
            db.get().close();
        }
    }
}
