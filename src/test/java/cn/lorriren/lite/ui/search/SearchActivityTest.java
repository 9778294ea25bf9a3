/*
 * Fills the personal space with data, then drives the search page by typing or tapping and waits
 * for its result sections. The first test writes a moment, its asset and a matching search
 * document straight into the stores and index. It then searches for the moment and checks that a
 * second page offers the trimmed word from history. The second test lets the app import two files
 * from a temporary camera folder through the media store and starts the search indexer as app
 * start does. It then searches until both photos are found.
 */
package cn.lorriren.lite.ui.search;

import static app.testing.MainLooperWait.await;
import static cn.lorriren.repository.persistent.RoomThread.off;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.bootstrap.StartupInitializer;
import app.home.ResourceIds;
import app.moment.importer.ComposeType;
import app.moment.importer.Moment;
import app.moment.importer.MomentBuilder;
import app.prefs2.SettingKey;
import app.prefs2.SettingsStore;
import app.photo.viewmodel.MediaStoreProvider;
import app.search.SearchEngine;
import app.space.SpaceContext;
import app.space.di.ServiceLocator;
import app.space.di.SpaceComponent;
import cn.lorriren.domain.core.entity.Asset;
import cn.lorriren.standard.ui.widget.SimpleGridLayout;
import search.model.SearchDoc;
import support.app.global.AppContextHolder;
import tc.lorriren.R;

/** The search page: a typed word runs the search and the sections list what it found; the word joins the history. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * Resets what both tests change in shared state, the space's default album, the database and
     * the saved search history, so a history word cannot reach another test.
     */
    @After
    public void forget() {
        SpaceContext.mySpace().defaultAlbumAssetId = null;
        ServiceLocator.clearDatabase();
        SettingsStore.getInstance().sessionCache.remove(SettingKey.SEARCH_HISTORY);
    }

    @Test
    public void aSearchedWordShowsItsMomentAndJoinsTheHistory() throws Exception {
        AppContextHolder.INSTANCE.setAppContext(RuntimeEnvironment.getApplication());
        SpaceComponent space = ServiceLocator.mySpace();
        MomentBuilder builder = new MomentBuilder();
        builder.id = "beach";
        builder.title = "Beach";
        builder.subTitle = "By the sea";
        // The moment, its one asset a1 and the search document below are tied together by the id
        // beach.
        builder.composeType = new ComposeType(Arrays.asList(13, 14));
        Moment moment = new Moment(builder, 1, 0L, 0L);
        moment.assets = Collections.singletonList("a1");
        SearchDoc doc = new SearchDoc(); // the moment as the reindexer indexes it
        // The document points at the moment by type 9 and id beach, and is found by its keyword
        // Beach.
        doc.id.type = 9;
        doc.id.idStr = "beach";
        doc.keywords = Collections.singletonList("Beach");
        SearchEngine engine = space.getCollections().engine;
        Asset asset = new Asset("a1", 0, 1, 0L, 0L, 0, 0, (byte) 0, 0, 0, 0);
        asset.cloudId = 5L;
        // off runs the block and hands back its result; null is returned because only the writes
        // matter.
        off(() -> {
            space.assetStore().saveAssets(Collections.singletonList(asset), false);
            space.momentRepo().insert(Collections.singletonList(moment));
            engine.buildDocId(doc);
            engine.indexDocs(Collections.singletonList(doc));
            return null;
        });
        // Polls up to 100 times at 50 ms, about five seconds, until an entry exists for asset a1;
        // each check also runs through off.
        for (int i = 0; i < 100 && off(() -> space.assetEntryMgr().getFirstEntryByAssetId("a1")) == null; i++) {
            Thread.sleep(50); // the entries are made in the background
        }

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("source", "album");
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        await(() -> activity.getHistory() != null); // the stored history is read first
        ((EditText) activity.findViewById(R.id.input_search_key_words)).setText("  Beach ");
        // The typed text has spaces on both sides, but the history later shows Beach, so the word
        // is trimmed before it is stored.
        activity.findViewById(R.id.btn_search).performClick();

        LinearLayout moments = activity.findViewById(ResourceIds.ll_moments);
        await(() -> moments.getChildCount() > 0);
        assertEquals(View.VISIBLE, activity.findViewById(ResourceIds.group_moment_result).getVisibility());
        // The moment row shows the subtitle rather than the title Beach, and its count reads 2.
        assertEquals("By the sea", ((TextView) moments.getChildAt(0).findViewById(R.id.title)).getText().toString());
        assertEquals("2", ((TextView) moments.getChildAt(0).findViewById(R.id.count)).getText().toString());
        // While results are shown, the history grid is hidden.
        assertEquals(View.GONE, activity.findViewById(ResourceIds.grid_search_history).getVisibility());

        // Opened again, the page lists the trimmed word in its history; a tap on it searches it.
        SearchActivity again = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        // A second page built from the same intent reads the saved history, which now holds the
        // word.
        SimpleGridLayout history = again.findViewById(ResourceIds.grid_search_history);
        await(() -> !history.listAllItemViews().isEmpty());
        TextView word = (TextView) history.listAllItemViews().get(0);
        assertEquals("Beach", word.getText().toString());
        // Tapping the word searches it again and puts it back in the input box.
        word.performClick();
        LinearLayout momentsAgain = again.findViewById(ResourceIds.ll_moments);
        await(() -> momentsAgain.getChildCount() > 0);
        assertEquals("Beach", ((EditText) again.findViewById(R.id.input_search_key_words)).getText().toString());
    }

    @Test
    public void theDevicePhotosAreFoundOnceTheStartHasIndexedTheLibrary() throws Exception {
        AppContextHolder.INSTANCE.setAppContext(RuntimeEnvironment.getApplication()); // as the start does
        // Cleared at the start as well, so the entry count awaited below counts only the two new
        // files.
        ServiceLocator.clearDatabase();
        // Registers MediaStoreProvider under the authority media so media queries reach it under
        // Robolectric.
        Robolectric.buildContentProvider(MediaStoreProvider.class).create("media");
        File camera = temp.newFolder("DCIM", "Camera");
        for (String name : new String[]{"a.jpg", "b.jpg"}) {
            try (FileOutputStream out = new FileOutputStream(new File(camera, name))) {
                // Writing each file's own name gives the two files different, non-empty contents.
                out.write(name.getBytes());
            }
        }
        SpaceContext.mySpace().defaultAlbumAssetId = camera.getPath(); // the library's photos
        // Blocks until the entry count reaches 2; the timeout makes blockingFirst throw after ten
        // seconds instead of waiting forever.
        ServiceLocator.mySpace().assetEntryMgr().observeEntryCount().filter(count -> count == 2).timeout(10, TimeUnit.SECONDS).blockingFirst();
        // Started only after both entries exist.
        StartupInitializer.startSearchIndex(); // as the start's location stage does

        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("source", "album")).setup().get();
        ((EditText) activity.findViewById(R.id.input_search_key_words)).setText("照片");
        SimpleGridLayout photos = activity.findViewById(ResourceIds.grid_photos);
        // Up to 20 searches, each followed by up to 25 rounds of idling and 20 ms sleeps, about
        // half a second; about ten seconds in all before the count assertion runs.
        for (int i = 0; i < 20 && photos.listAllItemViews().isEmpty(); i++) {
            activity.findViewById(R.id.btn_search).performClick(); // searched again until the index holds the photos
            for (int j = 0; j < 25 && photos.listAllItemViews().isEmpty(); j++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        }
        assertEquals(2, photos.listAllItemViews().size());
        // The photo-count title is the search_photo_count string formatted with 2.
        assertEquals(activity.getString(R.string.search_photo_count, 2),
                ((TextView) activity.findViewById(ResourceIds.title_photo_count)).getText().toString());
    }
}
