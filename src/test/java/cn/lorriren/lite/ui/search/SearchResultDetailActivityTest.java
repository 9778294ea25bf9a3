/*
 * Checks the page that lists every result of one search section. The first test saves a cloud
 * asset and a moment that uses it, then indexes a search document for that moment. It waits for
 * the background asset entries and opens the page with the search word. Finally it lays out the
 * list to read the single row's texts. The second test opens the page with no search text and
 * expects it to close at once.
 */
package cn.lorriren.lite.ui.search;

import static app.testing.MainLooperWait.await;
import static cn.lorriren.repository.persistent.RoomThread.off;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.moment.importer.ComposeType;
import app.moment.importer.Moment;
import app.moment.importer.MomentBuilder;
import app.search.SearchEngine;
import app.space.di.ServiceLocator;
import app.space.di.SpaceComponent;
import cn.lorriren.domain.core.entity.Asset;
import search.model.SearchDoc;
import support.app.global.AppContextHolder;
import tc.lorriren.R;

/** The "all results" page of one search section: it runs the search and lists what the section found. */
@RunWith(RobolectricTestRunner.class)
public class SearchResultDetailActivityTest {
    /**
     * Runs after each test and clears the database held through ServiceLocator, so later tests do
     * not see this test's saved assets, moments or index.
     */
    @After
    public void forgetGraphs() {
        // mySpace below builds its graph again after this.
        ServiceLocator.clearDatabase();
    }

    @Test
    public void listsTheMomentsThatTheSearchedWordFinds() throws Exception {
        AppContextHolder.INSTANCE.setAppContext(RuntimeEnvironment.getApplication());
        SpaceComponent space = ServiceLocator.mySpace();
        MomentBuilder builder = new MomentBuilder();
        builder.id = "beach";
        builder.title = "Beach";
        builder.subTitle = "By the sea";
        builder.composeType = new ComposeType(Arrays.asList(13, 14));
        Moment moment = new Moment(builder, 1, 0L, 0L);
        moment.assets = Collections.singletonList("a1");
        SearchDoc doc = new SearchDoc(); // what the moment source makes of it, indexed as the reindexer does
        doc.id.type = 9;
        doc.id.idStr = "beach";
        doc.keywords = Collections.singletonList("Beach");
        SearchEngine engine = space.getCollections().engine;
        Asset asset = new Asset("a1", 0, 1, 0L, 0L, 0, 0, (byte) 0, 0, 0, 0);
        asset.cloudId = 5L; // a photo in the cloud
        // Saving, inserting and indexing all run inside one off block. The block returns null
        // because off hands back the block's result, which the polling loop below relies on.
        off(() -> {
            space.assetStore().saveAssets(Collections.singletonList(asset), false);
            space.momentRepo().insert(Collections.singletonList(moment));
            // The document's id is built before indexing, so indexDocs gets a document whose id is
            // already filled in.
            engine.buildDocId(doc);
            engine.indexDocs(Collections.singletonList(doc));
            return null;
        });

        // Polls at most 100 times with 50 ms sleeps, about 5 seconds in all, until an entry exists
        // for asset a1. If none appears by then, the test goes on anyway.
        for (int i = 0; i < 100 && off(() -> space.assetEntryMgr().getFirstEntryByAssetId("a1")) == null; i++) {
            Thread.sleep(50); // the entries are made in the background
        }
        // Beach is the document's only keyword. search_detail_type chooses the section whose
        // results the page lists.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultDetailActivity.class)
                .putExtra("text_to_search", "Beach").putExtra("search_detail_type", 1);
        ActivityController<SearchResultDetailActivity> controller = Robolectric.buildActivity(SearchResultDetailActivity.class, intent).setup();
        RecyclerView list = controller.get().findViewById(R.id.recycler_view);
        // The search answers asynchronously, so this waits on the main looper until the adapter
        // holds a row.
        await(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(1, list.getAdapter().getItemCount());
        // Rows exist only once the RecyclerView has been measured and laid out. Without these two
        // calls, findViewByPosition(0) gives null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        View row = list.getLayoutManager().findViewByPosition(0);
        // The row's title field is expected to show the moment's subtitle, not its title.
        assertEquals("By the sea", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals("2", ((TextView) row.findViewById(R.id.count)).getText().toString());
    }

    /**
     * With no text_to_search extra, setup alone is expected to finish the activity.
     */
    @Test
    public void anEmptySearchTextClosesThePage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultDetailActivity.class);
        SearchResultDetailActivity activity = Robolectric.buildActivity(SearchResultDetailActivity.class, intent).setup().get();
        assertTrue(activity.isFinishing());
    }
}
