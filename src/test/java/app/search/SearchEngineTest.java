package app.search;

import static cn.lorriren.repository.persistent.RoomThread.off;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import androidx.room.Room;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import javax.inject.Provider;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.asset.entry.AssetEntryManager;
import app.asset.entry.AssetEntryManagerProvider;
import app.asset.entry.AssetFolderMgr;
import app.asset.entry.AssetFolderMgrProvider;
import app.asset.entry.AssetQueryManager;
import app.asset.entry.AssetQueryManagerProvider;
import app.asset.entry.AssetStoreProvider;
import app.asset.entry.ChangeRelayProvider;
import app.asset.entry.LocalEntryStore;
import app.asset.entry.LocalEntryStoreProvider;
import app.asset.entry.TagStore;
import app.asset.entry.TagStoreProvider;
import app.asset.entry.WhiteListStoreProvider;
import app.asset.extra.AssetExtraRepository;
import app.asset.extra.ExifDao;
import app.cvinfo.MomentRepositoryFactory;
import app.cvinfo.SearchIndexRepositoryImpl;
import app.data.repo.FileSystemRepoFactory;
import app.data.repo.MediaStoreRepoFactory;
import app.data.repo.MediaUseCaseFactory;
import app.data.repo.RepositoryModule;
import app.domain.usecase.AssetQueryUseCase;
import app.domain.usecase.LocationUseCase;
import app.people.PeopleStore;
import app.space.SpaceContext;
import app.space.collection.source.LabelCollectionSourceFactory;
import cn.lorriren.domain.core.entity.AssetEntry;
import cn.lorriren.domain.core.entity.AssetQuery;
import cn.lorriren.repository.persistent.AlbumRepositoryImpl;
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
import search.model.SearchDoc;
import support.app.global.AppContextHolder;

/** The search engine over a space's photos: their docs go into the full-text index, a typed word finds the photo. */
@RunWith(RobolectricTestRunner.class)
public class SearchEngineTest {
    @Rule public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void aWordOfAPhotosPathFindsThatPhotoOnly() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppContextHolder.INSTANCE.setAppContext(context);
        File album = temp.newFolder("album");
        for (String name : new String[]{"beach.jpg", "dog.jpg"}) {
            try (FileOutputStream out = new FileOutputStream(new File(album, name))) {
                out.write(name.getBytes());
            }
        }
        SpaceContext space = new SpaceContext(0L, 1L, SpaceContext.SpaceType.MY);
        space.defaultAlbumAssetId = album.getPath();
        Provider<SpaceContext> spaceProvider = InstanceFactory.create(space);
        Provider db = SpaceDatabaseModule_ProvideSpaceDatabaseFactory.create(new SpaceDatabaseModule(context), spaceProvider);
        Provider assetStore = DoubleCheck.provider(new AssetStoreProvider(spaceProvider, AssetRepositoryImpl_Factory.create(db),
                DoubleCheck.provider(ChangeRelayProvider.INSTANCE)));
        RepositoryModule platform = new RepositoryModule();
        Provider mediaStore = DoubleCheck.provider(new MediaUseCaseFactory(platform,
                DoubleCheck.provider(new FileSystemRepoFactory(platform)), DoubleCheck.provider(new MediaStoreRepoFactory(platform)), spaceProvider));
        AppDatabase appDatabase = Room.inMemoryDatabaseBuilder(context, AppDatabase.class).build();
        PathMd5RepositoryImpl pathMd5 = new PathMd5RepositoryImpl(appDatabase);
        ExifDao noExif = (path, mime) -> null;
        Provider<AssetExtraRepository> extras = (Provider) AssetExtraRepositoryImpl_Factory.create(db);
        LocalEntryStore store = (LocalEntryStore) new LocalEntryStoreProvider(mediaStore, () -> pathMd5, ImportedPathRepositoryImpl_Factory.create(db),
                assetStore, () -> noExif, extras, spaceProvider).get();
        Provider<TagStore> tagStore = DoubleCheck.provider(new TagStoreProvider(assetStore, (Provider) TagRepositoryImpl_Factory.create(db)));
        Provider config = DoubleCheck.provider(new WhiteListStoreProvider(ConfigRepositoryImpl_Factory.create(db), AutoBackupRepoImpl_Factory.create(db)));
        AssetEntryManager entries = (AssetEntryManager) new AssetEntryManagerProvider(assetStore, tagStore, () -> store, config, spaceProvider).get();
        try {
            assertEquals(2, (int) entries.observeEntryCount().filter(count -> count == 2)
                    .timeout(10, java.util.concurrent.TimeUnit.SECONDS).blockingFirst());
            AssetFolderMgr folders = (AssetFolderMgr) new AssetFolderMgrProvider(spaceProvider, () -> entries, tagStore, extras).get();
            PeopleStore people = new PeopleStore(tagStore.get(), new PeopleMarkRepositoryImpl((SpaceDatabase) db.get()));
            AssetQueryUseCase queries = new AssetQueryUseCase((AssetQueryManager) new AssetQueryManagerProvider(() -> entries, tagStore,
                    () -> people, config, () -> folders).get());
            SearchDictionary dictionary = new SearchDictionary();
            AssetSearch assetSearch = new AssetSearch(space, extras.get(), entries, queries);
            SearchEngine engine = new SearchEngine(space, assetSearch,
                    new TagIdSuggester(space, queries, tagStore.get(), dictionary),
                    new AlbumSearch(tagStore.get(), new AlbumRepositoryImpl((SpaceDatabase) db.get()), space, dictionary, queries),
                    new TagNameSuggester(tagStore.get(), space, queries, dictionary),
                    new PeopleSearchProvider(people, space, queries),
                    new LocationSuggester(new LocationUseCase(null), space, queries),
                    new MediaTypeSuggester(dictionary, space, queries),
                    new TimeRangeSuggester(dictionary, space, queries),
                    new MimeTypeSuggester(dictionary, space, queries),
                    new LabelCollectionSourceFactory(new MomentRepositoryFactory(db), () -> entries, SearchDictionary::new).get(),
                    new SearchIndexRepositoryImpl((SpaceDatabase) db.get()), queries, new SearchTokenizer());

            List<SearchDoc> docs = new ArrayList<>();
            for (SearchDoc doc : off(() -> assetSearch.toDocs(queries.queryAssets(AssetQuery.create(space))))) {
                engine.buildDocId(doc);
                if (engine.hasPrimeText(doc) && engine.isNotIndexed(doc)) docs.add(doc);
            }
            off(() -> {
                engine.indexDocs(docs);
                return null;
            });
            assertFalse(engine.isNotIndexed(docs.get(0)));

            SearchRequest request = new SearchRequest();
            request.setText("beach");
            SearchTransaction search = engine.createTransaction(request);
            engine.tokenize(search);
            off(() -> {
                engine.search(search);
                return null;
            });
            List<AssetEntry> found = new ArrayList<>(engine.getResult(search).getAssetEntries());
            assertEquals(1, found.size());
            assertTrue(found.get(0).getResourcePath().endsWith("beach.jpg"));
        } finally {
            store.getDisposables().dispose();
            appDatabase.close();
        }
    }
}
