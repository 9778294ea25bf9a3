/*
 * Seeds one cloud asset, one moment and one search document for the keyword "Beach" into the
 * user's own space. It then opens the search debug page and checks that a search lists the moment
 * among the suggestion groups. Next it searches "clear", waits until the index no longer holds the
 * document, and checks that a second "Beach" search finds no moments. The database and the static
 * photo components factory set here outlive the test, so the @After method resets both.
 */
package cn.lorriren.appcommon.debugpage;

import static app.testing.MainLooperWait.await;
import static cn.lorriren.repository.persistent.RoomThread.off;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;

import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.asset.query.MosaicAdapter;
import app.asset.query.MosaicContext;
import app.asset.query.SectionAdapter;
import app.asset.query.SectionAdapterFactory;
import app.moment.importer.ComposeType;
import app.moment.importer.Moment;
import app.moment.importer.MomentBuilder;
import app.search.SearchEngine;
import app.space.di.ServiceLocator;
import app.preview.detail.PreviewFragment;
import app.space.SpaceContext;
import app.space.di.SpaceComponent;
import app.util2.CommonUtils;
import cn.lorriren.domain.core.entity.Asset;
import search.model.SearchDoc;
import support.app.global.AppContextHolder;

/** The debug search page: a keyword lists the suggestion groups it hits; the keyword "clear" empties the index. */
@RunWith(RobolectricTestRunner.class)
public class SearchDemoActivityTest {
    /**
     * Clears the shared database and the grid factory so that the next test starts without this
     * test's data or adapter.
     */
    @After
    public void forgetGraphs() {
        ServiceLocator.clearDatabase();
        CommonUtils.photoComponentsFactory = null;
    }

    @Test
    public void aKeywordListsItsMomentUntilTheIndexIsCleared() throws Exception {
        AppContextHolder.INSTANCE.setAppContext(RuntimeEnvironment.getApplication());
        SpaceComponent space = ServiceLocator.mySpace();
        MomentBuilder builder = new MomentBuilder();
        builder.id = "beach";
        builder.title = "Beach";
        builder.composeType = new ComposeType(Arrays.asList(13));
        Moment moment = new Moment(builder, 1, 0L, 0L);
        moment.assets = Collections.singletonList("a1");
        SearchDoc doc = new SearchDoc(); // the moment as the reindexer indexes it
        doc.id.type = 9;
        doc.id.idStr = "beach";
        doc.keywords = Collections.singletonList("Beach");
        SearchEngine engine = space.getCollections().engine;
        Asset asset = new Asset("a1", 0, 1, 0L, 0L, 0, 0, (byte) 0, 0, 0, 0);
        asset.cloudId = 5L; // a photo in the cloud
        // RoomThread.off runs the block away from the main thread and returns its value. The asset
        // is saved before the moment that lists it, and buildDocId runs on the document before
        // indexDocs indexes it.
        off(() -> {
            space.assetStore().saveAssets(Collections.singletonList(asset), false);
            space.momentRepo().insert(Collections.singletonList(moment));
            engine.buildDocId(doc);
            engine.indexDocs(Collections.singletonList(doc));
            return null;
        });
        // Polls up to 100 times, 50 ms apart (about five seconds), until an entry exists for asset
        // a1. Each lookup also goes through off.
        for (int i = 0; i < 100 && off(() -> space.assetEntryMgr().getFirstEntryByAssetId("a1")) == null; i++) {
            Thread.sleep(50); // the entries are made in the background
        }

        // The start sets the grids' factory (SpaceFragmentFactory, not in the build yet); its default branch for this grid:
        CommonUtils.photoComponentsFactory = new SectionAdapterFactory() {
            // Only createAdapter has a real body. A call to createLoader fails the test at once
            // with UnsupportedOperationException.
            @Override
            public PreviewFragment createLoader(MosaicContext params, SpaceContext spaceContext) {
                throw new UnsupportedOperationException();
            }

            @Override
            public MosaicAdapter createAdapter(Activity activity, MosaicContext params, SpaceContext spaceContext) {
                // Wraps a SectionAdapter for the space and grid parameters in a MosaicAdapter.
                return new MosaicAdapter(activity, new SectionAdapter(spaceContext, params));
            }
        };
        SearchDemoActivity activity = Robolectric.buildActivity(SearchDemoActivity.class).setup().get();
        activity.searchInput.setText("Beach");
        // Fires the search through the editor action, the same path the keyboard's search key
        // takes.
        activity.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Blocks until the suggestion text has content, which marks the search as finished.
        await(() -> activity.suggestionsText.length() > 0);
        // The result line must name the keyword and report exactly one hit.
        assertEquals("搜索\"Beach\"结果1条:", activity.resultText.getText().toString());
        String suggestions = activity.suggestionsText.getText().toString();
        // The moment group must start with a moment object, unlike the empty list checked at the
        // end. The full suggestion text is the failure message.
        assertTrue(suggestions, suggestions.contains("\nmoments:[app.moment"));

        Thread.sleep(1500); // the page's own reindex writes its first batch a second after it starts
        activity.searchInput.setText("clear");
        activity.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Polls up to 100 times, 50 ms apart. Each pass asks the index repository, off the main
        // thread, whether it still contains doc.title.
        for (int i = 0; i < 100 && off(() -> engine.getSearchIndexRepository().contains(doc.title)); i++) {
            Thread.sleep(50); // the index is cleared in the background
        }
        // The text is emptied so that the await below can only succeed on text written by the next
        // search.
        activity.suggestionsText.setText("");
        activity.searchInput.setText("Beach");
        activity.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> activity.suggestionsText.length() > 0);
        // After the clear, the moment group of the same search is empty.
        assertTrue(activity.suggestionsText.getText().toString().contains("\nmoments:[]"));
    }
}
