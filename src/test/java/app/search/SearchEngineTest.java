/*
 * Indexes a two-photo album and searches it with a hand-wired SearchEngine over a LocalSpaceGraph
 * built in a temporary folder holding beach.jpg and dog.jpg. Each photo's doc gets its id from
 * `buildDocId` and is kept only if it has prime text and is not yet indexed. `indexDocs` writes
 * the kept docs. The search then runs `createTransaction`, `tokenize`, `search` and `getResult` in
 * that order. Database work goes through `RoomThread.off`, and try-with-resources closes the
 * graph.
 */
package app.search;

import static cn.lorriren.repository.persistent.RoomThread.off;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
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
import app.asset.entry.LocalSpaceGraph;
import app.asset.entry.AssetFolderMgr;
import app.asset.entry.AssetQueryManager;
import app.asset.entry.AssetQueryManagerProvider;
import app.asset.entry.TagStore;
import app.asset.extra.AssetExtraRepository;
import app.cvinfo.MomentRepositoryFactory;
import app.cvinfo.SearchIndexRepositoryImpl;
import app.domain.usecase.AssetQueryUseCase;
import app.domain.usecase.LocationUseCase;
import app.people.PeopleStore;
import app.space.SpaceContext;
import app.space.collection.source.LabelCollectionSourceFactory;
import cn.lorriren.domain.core.entity.AssetEntry;
import cn.lorriren.domain.core.entity.AssetQuery;
import cn.lorriren.repository.persistent.AlbumRepositoryImpl;
import cn.lorriren.repository.persistent.SpaceDatabase;
import search.model.SearchDoc;

/** The search engine over a space's photos: their docs go into the full-text index, a typed word finds the photo. */
@RunWith(RobolectricTestRunner.class)
public class SearchEngineTest {
    @Rule public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void aWordOfAPhotosPathFindsThatPhotoOnly() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The graph is given the folder and both file names; try-with-resources closes it even
        // when an assertion fails.
        try (LocalSpaceGraph graph = new LocalSpaceGraph(context, temp.newFolder("album"), "beach.jpg", "dog.jpg")) {
            SpaceContext space = graph.space;
            Provider db = graph.db;
            Provider assetStore = graph.assetStore;
            Provider<AssetExtraRepository> extras = graph.extras;
            Provider<TagStore> tagStore = graph.tagStore;
            Provider config = graph.config;
            AssetEntryManager entries = graph.entries;
            AssetFolderMgr folders = graph.folders;
            PeopleStore people = graph.people;
            // The AssetQueryManager comes from its provider and is cast; its lambdas hand over the
            // graph's existing entries, people and folders, not new ones.
            AssetQueryUseCase queries = new AssetQueryUseCase((AssetQueryManager) new AssetQueryManagerProvider(() -> entries, tagStore,
                    () -> people, config, () -> folders).get());
            // One dictionary is shared by the tag id, album, tag name, media type, time range and
            // mime type sources, while the moment source makes its own through
            // `SearchDictionary::new`.
            SearchDictionary dictionary = new SearchDictionary();
            AssetSearch assetSearch = new AssetSearch(space, extras.get(), entries, queries);
            // The sources are passed in the constructor's fixed order. LocationUseCase is given
            // null, and the index repository writes into the graph's space database.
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
            // The docs come from a query over every asset in the space. `buildDocId` runs before
            // the two checks, so they see each doc with its id set.
            for (SearchDoc doc : off(() -> assetSearch.toDocs(queries.queryAssets(AssetQuery.create(space))))) {
                engine.buildDocId(doc);
                if (engine.hasPrimeText(doc) && engine.isNotIndexed(doc)) docs.add(doc);
            }
            off(() -> {
                engine.indexDocs(docs);
                return null;
            });
            // The first kept doc is no longer reported as not indexed, so the write reached what
            // `isNotIndexed` reads. This also needs at least one doc to have been kept.
            assertFalse(engine.isNotIndexed(docs.get(0)));

            // The request holds only the text beach. The transaction is tokenized on the calling
            // thread, and only the search itself goes through `off`.
            SearchRequest request = new SearchRequest();
            request.setText("beach");
            SearchTransaction search = engine.createTransaction(request);
            engine.tokenize(search);
            off(() -> {
                engine.search(search);
                return null;
            });
            List<AssetEntry> found = new ArrayList<>(engine.getResult(search).getAssetEntries());
            // Exactly one hit, and it must be beach.jpg, not dog.jpg.
            assertEquals(1, found.size());
            assertTrue(found.get(0).getResourcePath().endsWith("beach.jpg"));
        }
    }
}
