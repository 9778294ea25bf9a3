/*
 * Runs the path from a tap in the tag photo grid to AlbumPreviewFragment end to end under
 * Robolectric. The test saves one photo, adds it to tag 70001 and waits for its asset entry to
 * appear. It then starts TagPhotosActivity on that tag and waits for the grid to hold the photo.
 * Tapping the photo's cell must put an AlbumPreviewFragment in the content, with an entry id equal
 * to the stored entry's. RxJava's computation scheduler is swapped for a TestScheduler, so
 * time-based operators move only when waitFor advances it.
 */
package app.album.list;

import static cn.lorriren.repository.persistent.RoomThread.off;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import account.entity.UserProfileManager;
import app.moment.holder.TagPhotosFragment;
import app.moment.ui3.SpaceFragmentFactory;
import app.space.SpaceContext;
import app.space.di.ServiceLocator;
import app.space.di.SpaceComponent;
import app.util2.CommonUtils;
import cn.lorriren.domain.core.entity.Asset;
import cn.lorriren.domain.core.entity.TagAssetRelation;
import cn.lorriren.lite.ui.TagPhotosActivity;
import cn.lorriren.user.domain.entity.Profile;
import support.app.global.AppContextHolder;
import tc.lorriren.R;

/** A photo tapped on the favourites page (the album tab's favourites card opens it with tag 70001) opens in the album preview. */
@RunWith(RobolectricTestRunner.class)
public class AlbumPreviewFragmentTest {
    /**
     * Virtual clock for every computation-scheduler operator while the handler is installed; only
     * waitFor moves it, in 50 ms steps.
     */
    private final TestScheduler rxClock = new TestScheduler();

    @After
    public void forget() {
        // The database, the photo components factory and the scheduler hook are all global, so
        // each is reset to keep it out of later tests.
        ServiceLocator.clearDatabase();
        CommonUtils.photoComponentsFactory = null;
        RxJavaPlugins.setComputationSchedulerHandler(null);
    }

    @Test
    public void aTappedFavouriteOpensInTheAlbumPreview() throws Exception {
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> rxClock); // the grid's query debounces 5.5 s: the test advances it
        AppContextHolder.INSTANCE.setAppContext(RuntimeEnvironment.getApplication()); // as the start does
        UserProfileManager.updateProfile(new Profile(1L));
        CommonUtils.photoComponentsFactory = SpaceFragmentFactory.INSTANCE; // as StartupInitializer.setupMediaDelegate does
        SpaceComponent space = ServiceLocator.mySpace();
        Asset photo = new Asset("a", 0, 1, 0L, 0L, 0, 0, (byte) 0, 0, 0, 0);
        // Set before saving, so the stored asset carries the cloud id.
        photo.cloudId = 5L;
        // Both writes run in a single off block, which must yield a value, hence the null.
        off(() -> {
            space.assetStore().saveAssets(Collections.singletonList(photo), false);
            space.tagStore().addAssetsToTag(new TagAssetRelation(70001L, Collections.singletonList("a")));
            return null;
        });
        waitFor(() -> off(() -> space.assetEntryMgr().getFirstEntryByAssetId("a")) != null); // the entries are made in the background
        // With the choreographer paused, frame callbacks run only as the looper clock is advanced
        // by idleFor, keeping layout under the test's control.
        ShadowChoreographer.setPaused(true);
        // Opens the same tag the photo was added to, in the user's own space.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TagPhotosActivity.class)
                .putExtra("tagId", 70001L).putExtra("space_context", SpaceContext.mySpace());
        TagPhotosActivity activity = Robolectric.buildActivity(TagPhotosActivity.class, intent).setup().get();
        TagPhotosFragment page = activity.getPhotosFragment();

        // First waits for the adapter data, then gives the page 200 ms so the cell has a view
        // holder to click.
        waitFor(() -> page.mediaAdapter.getData().size() == 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        RecyclerView grid = page.requireView().findViewById(R.id.grid);
        // indexOfAsset turns the asset id into its adapter position, so the click lands on the
        // photo's own cell.
        grid.findViewHolderForAdapterPosition(page.mediaAdapter.indexOfAsset("a")).itemView.performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof AlbumPreviewFragment);

        Fragment shown = activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertTrue(shown instanceof AlbumPreviewFragment);
        // The expected id is read again from the store, so the preview must open the photo's first
        // entry.
        assertEquals(off(() -> space.assetEntryMgr().getFirstEntryByAssetId("a")).getId(), ((AlbumPreviewFragment) shown).getEntryId());
    }

    /** Runs the main looper and the Rx clock in bounded steps (the grid's frames keep the looper from going idle) until done, for at most 10 s. */
    private void waitFor(Callable<Boolean> done) throws Exception {
        // Runs at most 200 rounds, each moving both clocks by 50 ms and sleeping 20 ms of real
        // time so background threads can progress. If done never holds, the loop simply ends and
        // the caller's next assertion reports the failure.
        for (int i = 0; i < 200 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            rxClock.advanceTimeBy(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }
}
