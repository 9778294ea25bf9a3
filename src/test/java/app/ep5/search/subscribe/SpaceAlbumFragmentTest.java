/*
 * Checks the home screen's search tab, whose category cards are counted from the space's assets,
 * and checks that tapping a card opens the matching page. The first test saves assets straight
 * into the space's store. The second takes photos on the emulated device. openTab attaches the tab
 * and waits until the second row's nested list holds seven cells. card finds a cell by its shown
 * name, and photosOfThePageStarted builds the activity a click started from its intent, then steps
 * the looper until the page's grid holds the expected number of entries. The teardown resets the
 * static state both tests share (navigator delegate, frame pause, components factory, databases).
 */
package app.ep5.search.subscribe;

import static app.testing.MainLooperWait.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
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
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;

import account.entity.UserProfileManager;
import app.bootstrap.StartupInitializer;
import app.ep5.photo.DevicePhotos;
import app.misc.Navigator;
import app.moment.holder.CommonPhotosFragment;
import app.space.SpaceContext;
import app.space.di.ServiceLocator;
import app.space.di.SpaceComponent;
import app.space.ui2.SpaceNavigatorProxy;
import app.util2.CommonUtils;
import cn.lorriren.domain.core.entity.Asset;
import cn.lorriren.domain.core.entity.AssetEntry;
import cn.lorriren.lite.ui.TypePhotosActivity;
import cn.lorriren.lite.ui.homepage.HomePageNoBackupActivity;
import cn.lorriren.presentation.base.BaseActivity;
import cn.lorriren.user.domain.entity.Profile;
import support.app.global.AppContextHolder;
import tc.lorriren.R;

/** The home screen's search tab: the built-in categories of the space, counted from its assets; a tapped card opens its page. */
@RunWith(RobolectricTestRunner.class)
public class SpaceAlbumFragmentTest {
    /**
     * Apart from the type and the mime byte, every field of the asset is zero. The cloud id comes
     * from the local id's hash.
     */
    private static Asset backedUp(String localId, int type, int mime) {
        Asset asset = new Asset(localId, 0, type, 0L, 0L, 0, 0, (byte) mime, 0, 0, 0);
        // The two videos produce the video card's 2个, and the single image with mime 2 produces
        // the gif card's 1张, as asserted below.
        asset.cloudId = localId.hashCode();
        return asset;
    }

    @After
    public void forget() {
        SpaceNavigatorProxy.INSTANCE.setDelegate(null);
        ShadowChoreographer.setPaused(false);
        CommonUtils.photoComponentsFactory = null;
        ServiceLocator.clearDatabase();
    }

    /** The tab as MainTabPresenter makes it, in an activity, once it has shown its seven cards: its list. */
    private static RecyclerView openTab(BaseActivity activity) throws Exception {
        SpaceAlbumFragment tab = new SpaceAlbumFragment();
        tab.setSpaceContext(SpaceContext.current());
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // the tab shows 200 ms after it resumes
        RecyclerView cards = tab.requireView().findViewById(R.id.recycler_view);
        await(() -> {
            // Row 0 holds the section title and row 1 holds the nested card list. Until both rows
            // exist the check yields null and keeps waiting.
            RecyclerView others = cards.getChildCount() < 2 ? null : cards.getChildAt(1).findViewById(R.id.rv_others_list);
            return others != null && others.getChildCount() == 7; // the ten slots start empty
        });
        return cards;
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
        // The manager has caught up once it holds one first entry for each of the four saved
        // assets.
        await(() -> space.getAssetEntryMgr().getFirstEntries().size() == 4);

        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        RecyclerView cards = openTab(activity);

        // The first row is the section heading above the cards.
        assertEquals("其他", ((TextView) cards.getChildAt(0).findViewById(R.id.title)).getText().toString());
        RecyclerView others = cards.getChildAt(1).findViewById(R.id.rv_others_list);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < others.getChildCount(); i++) {
            View cell = others.getChildAt(i);
            shown.add(((TextView) cell.findViewById(R.id.tv_others_name)).getText() + " " + ((TextView) cell.findViewById(R.id.tv_others_count)).getText());
        }
        String video = activity.getString(R.string.smart_album_video) + " 2个";
        String gif = activity.getString(R.string.smart_album_gif) + " 1张";
        // This test takes no device photos, so the local card reads 0张 while the others count the
        // stored assets.
        String local = activity.getString(R.string.smart_album_local_all) + " 0张";
        // Using the list of shown cards as the message means a failure prints every card's name
        // and count.
        assertTrue(shown.toString(), shown.contains(video) && shown.contains(gif) && shown.contains(local));
    }

    /** The card of the given name. */
    private static View card(RecyclerView others, String name) {
        // The search is linear over the visible cells. A missing card throws an AssertionError
        // that names it, so the test fails with a readable message.
        for (int i = 0; i < others.getChildCount(); i++) {
            View cell = others.getChildAt(i);
            if (((TextView) cell.findViewById(R.id.tv_others_name)).getText().toString().equals(name)) {
                return cell;
            }
        }
        throw new AssertionError("no card " + name);
    }

    /** The page that the tapped card started, and the names of the photos its grid shows once loaded. */
    private static List<String> photosOfThePageStarted(BaseActivity tabActivity, Class<?> page, int count) throws Exception {
        // getNextStartedActivity removes the intent it returns. Each click must therefore be
        // followed by exactly one call, which lets the second call see the second page.
        Intent started = shadowOf(tabActivity).getNextStartedActivity();
        assertEquals(page.getName(), started.getComponent().getClassName());
        // The page is built from the very intent that was started, so it receives the intent's
        // extras.
        BaseActivity opened = (BaseActivity) Robolectric.buildActivity(page.asSubclass(BaseActivity.class), started).setup().get();
        CommonPhotosFragment grid = (CommonPhotosFragment) opened.getSupportFragmentManager().findFragmentById(R.id.container);
        // The loop waits at most 400 steps of 50 ms, which is 20 s of looper time. If the count is
        // never reached, the returned names differ from the expected list.
        for (int i = 0; i < 400 && grid.mediaAdapter.getData().size() != count; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // frames are paused
            Thread.sleep(20);
        }
        List<String> names = new ArrayList<>();
        for (AssetEntry entry : grid.mediaAdapter.getData()) {
            names.add(new File(entry.getResourcePath()).getName());
        }
        // A null comparator sorts in natural order, so the comparison does not depend on the order
        // the grid shows.
        names.sort(null);
        return names;
    }

    @Test
    public void aTappedCardOpensItsPageWithThePhotosItCounted() throws Exception {
        ShadowEnvironment.setIsExternalStorageEmulated(true); // a device's primary storage
        DevicePhotos.install();
        // Two photos go in the camera folder and one in the screenshots folder, which gives the
        // counts checked below.
        DevicePhotos.take("DCIM/Camera", "a.jpg", Color.RED);
        DevicePhotos.take("DCIM/Camera", "b.jpg", Color.GREEN);
        DevicePhotos.take("Pictures/Screenshots", "s.jpg", Color.BLUE);
        AppContextHolder.INSTANCE.setAppContext(RuntimeEnvironment.getApplication()); // as the start does
        UserProfileManager.updateProfile(new Profile(1L));
        StartupInitializer.setupMediaDelegate();
        SpaceNavigatorProxy.INSTANCE.setDelegate(Navigator.INSTANCE); // as the start does
        SpaceComponent space = ServiceLocator.getSpaceComponent(SpaceContext.current());
        space.getAssetEntryMgr().init(); // as the start's asset stage does: the device's photos are read
        // The manager is ready once it holds three first entries, one for each device photo.
        await(() -> space.getAssetEntryMgr().getFirstEntries().size() == 3);
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        RecyclerView others = openTab(activity).getChildAt(1).findViewById(R.id.rv_others_list);
        String screenshots = activity.getString(R.string.smart_album_screenshot);
        String noBackup = activity.getString(R.string.smart_album_no_backup);
        ShadowChoreographer.setPaused(true); // the photo pages ask for every next frame while they show

        // Only s.jpg lies under Pictures/Screenshots, so the screenshots card counts 1.
        assertEquals("1张", ((TextView) card(others, screenshots).findViewById(R.id.tv_others_count)).getText().toString());
        card(others, screenshots).performClick();
        assertEquals(List.of("s.jpg"), photosOfThePageStarted(activity, TypePhotosActivity.class, 1));
        // None of the three device photos has a cloud id, so the no-backup card counts all 3.
        assertEquals("3张", ((TextView) card(others, noBackup).findViewById(R.id.tv_others_count)).getText().toString());
        card(others, noBackup).performClick();
        assertEquals(List.of("a.jpg", "b.jpg", "s.jpg"), photosOfThePageStarted(activity, HomePageNoBackupActivity.class, 3));
    }
}
