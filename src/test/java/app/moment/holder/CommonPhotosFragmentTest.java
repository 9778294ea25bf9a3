/*
 * Runs the secure space's photo page against the real default space, with one cloud photo saved in
 * the background. The test long-presses the photo's cell and chooses add-to-favourites from the
 * page's bottom menu. It then checks the tag store and the toast. Frames are paused and Rx
 * computation time is faked, so waitFor steps the main looper and the Rx clock together until each
 * expected state appears.
 */
package app.moment.holder;

import static cn.lorriren.repository.persistent.RoomThread.off;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.Menu;
import android.widget.PopupMenu;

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
import org.robolectric.shadows.ShadowToast;

import account.entity.UserProfileManager;
import app.privacy.PrivacyPhotoFragment;
import app.space.SpaceContext;
import app.space.di.ServiceLocator;
import app.space.di.SpaceComponent;
import app.moment.ui3.SpaceFragmentFactory;
import app.util2.CommonUtils;
import cn.lorriren.domain.core.entity.Asset;
import cn.lorriren.presentation.base.BaseActivity;
import cn.lorriren.user.domain.entity.Profile;
import support.app.global.AppContextHolder;
import tc.lorriren.R;

/** The photo grid's bottom menu on the secure space's photo tab (a CommonPhotosFragment over the default space, as SecureFragment builds it). */
@RunWith(RobolectricTestRunner.class)
public class CommonPhotosFragmentTest {
    /**
     * A virtual clock for Rx computation work; it only moves when waitFor advances it.
     */
    private final TestScheduler rxClock = new TestScheduler();

    @After
    public void forget() {
        ServiceLocator.clearDatabase();
        // The photo components factory and the Rx computation handler are static hooks, so both
        // are reset to stop this test's setup from reaching later tests.
        CommonUtils.photoComponentsFactory = null;
        RxJavaPlugins.setComputationSchedulerHandler(null);
    }

    @Test
    public void aLongPressedPhotoIsAddedToTheFavourites() throws Exception {
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> rxClock); // the grid's query debounces 5.5 s: the test advances it
        AppContextHolder.INSTANCE.setAppContext(RuntimeEnvironment.getApplication()); // as the start does
        UserProfileManager.updateProfile(new Profile(1L));
        CommonUtils.photoComponentsFactory = SpaceFragmentFactory.INSTANCE; // as StartupInitializer.setupMediaDelegate does
        SpaceComponent space = ServiceLocator.mySpace();
        // Only the local id "a" is used to find this asset again below; cloudId is set on the next
        // line.
        Asset photo = new Asset("a", 0, 1, 0L, 0L, 0, 0, (byte) 0, 0, 0, 0);
        photo.cloudId = 5L; // a photo in the cloud
        off(() -> {
            space.assetStore().saveAssets(Collections.singletonList(photo), false);
            return null;
        });
        waitFor(() -> off(() -> space.assetEntryMgr().getFirstEntryByAssetId("a")) != null); // the entries are made in the background
        // With frames paused, the grid lays out only when the looper is stepped, which is why
        // later waits step it by hand.
        ShadowChoreographer.setPaused(true);
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class,
                new Intent().putExtra("space_context", SpaceContext.mySpace())).setup().get();
        PrivacyPhotoFragment page = new PrivacyPhotoFragment();
        Bundle arguments = new Bundle();
        // The fragment needs the same space context in its arguments that the activity got in its
        // intent.
        arguments.putSerializable("space_context", SpaceContext.mySpace());
        page.setArguments(arguments);
        // commitNow attaches the fragment synchronously, so its view and adapter exist on the next
        // line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

        waitFor(() -> page.mediaAdapter.getData().size() == 1);
        // A further 200 ms of looper time lets the grid lay out, so the cell has a view holder to
        // press.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        RecyclerView grid = page.requireView().findViewById(R.id.grid);
        int cell = page.mediaAdapter.indexOfAsset("a");
        // The long press starts selection, with this photo as its only checked item.
        grid.findViewHolderForAdapterPosition(cell).itemView.performLongClick();
        assertEquals(1, page.mediaAdapter.getCheckedAssetItems().size());

        // The popup menu serves only as an empty Menu to inflate the page's bottom menu into, so
        // the item can be passed to the click handler.
        Menu menu = new PopupMenu(activity, grid).getMenu();
        activity.getMenuInflater().inflate(page.getBottomMenuRes(), menu);
        // true means the page handled the favourite item.
        assertTrue(page.onBottomMenuItemClick(menu.findItem(R.id.add_to_favorite)));

        // The favourite action writes the tag in the background, so the test waits until tag 70001
        // lists the asset before asserting it.
        waitFor(() -> space.tagStore().getAssetIdsWithTag(70001L).contains("a"));
        assertTrue(space.tagStore().getAssetIdsWithTag(70001L).contains("a"));
        waitFor(() -> "已收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已收藏", ShadowToast.getTextOfLatestToast());
    }

    /** Runs the main looper and the Rx clock in bounded steps (the grid's frames keep the looper from going idle) until done, for at most 10 s. */
    private void waitFor(Callable<Boolean> done) throws Exception {
        // 200 steps of 50 ms give at most 10 s of looper and Rx time. The 20 ms real sleep gives
        // background threads time to run between steps. No assertion follows the loop, so on
        // timeout the caller's own assertion reports the failure.
        for (int i = 0; i < 200 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            rxClock.advanceTimeBy(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }
}
