/*
 * Checks that the sync state page, started from the intent the navigator builds, shows a count of
 * 1 for two stored assets, of which only one has a cloud id. RxJava's computation scheduler is
 * swapped for a TestScheduler so the test can push virtual time past the query's debounce. The
 * main looper and real threads are stepped in a bounded loop alongside it.
 */
package cn.lorriren.lite.ui.sync;

import static cn.lorriren.repository.persistent.RoomThread.off;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import account.entity.UserProfileManager;
import app.misc.Navigator;
import app.misc.SpaceContextWrapper;
import app.space.SpaceContext;
import app.space.di.ServiceLocator;
import cn.lorriren.domain.core.entity.Asset;
import cn.lorriren.user.domain.entity.Profile;
import support.app.global.AppContextHolder;
import tc.lorriren.R;

/** The sync state page, opened through the navigator, counts the space's photos that have a cloud copy. */
@RunWith(RobolectricTestRunner.class)
public class SyncStateActivityTest {
    /**
     * Virtual clock for computation work; it moves only when the loop below advances it.
     */
    private final TestScheduler rxClock = new TestScheduler();

    @After
    public void forget() {
        ServiceLocator.clearDatabase();
        // Restores the default computation scheduler so later tests don't run on this virtual
        // clock.
        RxJavaPlugins.setComputationSchedulerHandler(null);
    }

    @Test
    public void itCountsTheCloudPhotos() throws Exception {
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> rxClock); // the query debounces 5 s: the test advances it
        AppContextHolder.INSTANCE.setAppContext(RuntimeEnvironment.getApplication()); // as the start does
        UserProfileManager.updateProfile(new Profile(1L));
        Asset cloud = new Asset("a", 0, 1, 0L, 0L, 0, 0, (byte) 0, 0, 0, 0);
        // Only this asset gets a cloudId, so it is the single one counted.
        cloud.cloudId = 5L;
        Asset local = new Asset("b", 0, 1, 0L, 0L, 0, 0, (byte) 0, 0, 0, 0);
        off(() -> {
            ServiceLocator.mySpace().assetStore().saveAssets(java.util.Arrays.asList(cloud, local), false);
            return null;
        });
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        // The navigator starts the page from a plain Activity wrapped with the my-space context.
        // The started intent is then taken from the shadow and used to build the page, so the test
        // covers the extras the navigator puts in.
        Navigator.INSTANCE.openSyncState(new SpaceContextWrapper(mine, SpaceContext.mySpace()));
        SyncStateActivity page = Robolectric.buildActivity(SyncStateActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();

        TextView count = page.findViewById(R.id.tv_sync_count);
        // At most 200 rounds, each advancing the looper and the Rx clock by 50 ms and sleeping 20
        // ms of real time for background threads. That gives 10 s of virtual time, twice the 5 s
        // debounce.
        for (int i = 0; i < 200 && !"1".contentEquals(count.getText()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            rxClock.advanceTimeBy(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertEquals("1", count.getText().toString());
    }
}
