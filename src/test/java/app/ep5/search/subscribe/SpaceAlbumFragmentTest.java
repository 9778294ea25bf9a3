package app.ep5.search.subscribe;

import static app.testing.MainLooperWait.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.space.SpaceContext;
import app.space.di.ServiceLocator;
import app.space.di.SpaceComponent;
import cn.lorriren.domain.core.entity.Asset;
import cn.lorriren.presentation.base.BaseActivity;
import support.app.global.AppContextHolder;
import tc.lorriren.R;

/** The home screen's search tab: the built-in categories of the space, counted from its assets. */
@RunWith(RobolectricTestRunner.class)
public class SpaceAlbumFragmentTest {
    private static Asset backedUp(String localId, int type, int mime) {
        Asset asset = new Asset(localId, 0, type, 0L, 0L, 0, 0, (byte) mime, 0, 0, 0);
        asset.cloudId = localId.hashCode();
        return asset;
    }

    @After
    public void forget() {
        ServiceLocator.clearDatabase();
    }

    @Test
    public void showsTheBuiltInCategoriesWithTheirCounts() throws Exception {
        AppContextHolder.INSTANCE.setAppContext(RuntimeEnvironment.getApplication()); // as the start does
        SpaceComponent space = ServiceLocator.getSpaceComponent(SpaceContext.current());
        List<Asset> assets = Arrays.asList(backedUp("v1", Asset.TYPE_VIDEO, 0), backedUp("v2", Asset.TYPE_VIDEO, 0),
                backedUp("g1", Asset.TYPE_IMAGE, 2), backedUp("p1", Asset.TYPE_IMAGE, 0));
        // The store writes to its database, which refuses the main thread.
        Executors.newSingleThreadExecutor().submit(() -> space.assetStore().saveAssets(assets, false)).get();
        space.getAssetEntryMgr().init(); // as the start's asset stage does
        await(() -> space.getAssetEntryMgr().getFirstEntries().size() == 4);

        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        SpaceAlbumFragment tab = new SpaceAlbumFragment(); // as MainTabPresenter makes it
        tab.setSpaceContext(SpaceContext.current());
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // the tab shows 200 ms after it resumes
        RecyclerView cards = tab.requireView().findViewById(R.id.recycler_view);
        await(() -> {
            RecyclerView others = cards.getChildCount() < 2 ? null : cards.getChildAt(1).findViewById(R.id.rv_others_list);
            return others != null && others.getChildCount() == 7; // the ten slots start empty
        });

        assertEquals("其他", ((TextView) cards.getChildAt(0).findViewById(R.id.title)).getText().toString());
        RecyclerView others = cards.getChildAt(1).findViewById(R.id.rv_others_list);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < others.getChildCount(); i++) {
            View cell = others.getChildAt(i);
            shown.add(((TextView) cell.findViewById(R.id.tv_others_name)).getText() + " " + ((TextView) cell.findViewById(R.id.tv_others_count)).getText());
        }
        String video = activity.getString(R.string.smart_album_video) + " 2个";
        String gif = activity.getString(R.string.smart_album_gif) + " 1张";
        String local = activity.getString(R.string.smart_album_local_all) + " 0张";
        assertTrue(shown.toString(), shown.contains(video) && shown.contains(gif) && shown.contains(local));
    }
}
