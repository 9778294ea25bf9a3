/*
 * Tests that a shared space's feed tab shows a saved post. Before each test the Rx computation
 * scheduler is replaced by a TestScheduler, the app context and profile 1 are set, and the photo
 * components factory is assigned. After each test the database is cleared and those statics are
 * reset. The test saves a cloud photo and post 9 with the caption "hello" for cloud space 5,
 * pauses the Choreographer, and opens the page. It steps the main looper and the Rx clock until
 * the feed list exists and has items, then looks for the caption row.
 */
package cn.lorriren.lite.ui.space;

import static cn.lorriren.repository.persistent.RoomThread.off;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import account.entity.UserProfileManager;
import app.moment.ui3.SpaceFragmentFactory;
import app.space.SpaceContext;
import app.space.di.ServiceLocator;
import app.space.repository.SpaceRepository;
import app.space.ui.FeedAdapter;
import app.util2.CommonUtils;
import cn.lorriren.domain.core.entity.Asset;
import cn.lorriren.user.domain.entity.Profile;
import module.provider.SpaceActivity;
import support.app.global.AppContextHolder;
import tc.lorriren.R;

/** A shared space, opened as Navigator.openSharedSpace opens it: its feed tab lists the space's post. */
@RunWith(RobolectricTestRunner.class)
public class SharedSpaceActivityTest {
    private final SpaceContext space = SpaceContext.cloudSpace(5L);
    /**
     * On a TestScheduler, time moves only when advanceTimeBy is called, so debounced and throttled
     * work fires during the test's own steps.
     */
    private final TestScheduler rxClock = new TestScheduler();

    @Before
    public void signIn() throws Exception {
        // Every computation scheduler request gets rxClock. The handler is set before the page
        // builds its streams, which is why it comes first.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> rxClock); // the feed's queries debounce and throttle for seconds: the test advances them
        AppContextHolder.INSTANCE.setAppContext(RuntimeEnvironment.getApplication()); // as the start does
        UserProfileManager.updateProfile(new Profile(1L));
        CommonUtils.photoComponentsFactory = SpaceFragmentFactory.INSTANCE; // as StartupInitializer.setupMediaDelegate does
    }

    @After
    public void forget() {
        ServiceLocator.clearDatabase();
        // Resets the static field so the factory does not leak into tests that never set it.
        CommonUtils.photoComponentsFactory = null;
        // A null handler restores the default computation scheduler, so later tests in the same
        // process run on real time.
        RxJavaPlugins.setComputationSchedulerHandler(null);
    }

    @Test
    public void theFeedListsThePost() throws Exception {
        // The repository comes from the space's own component, the one the feed reads.
        SpaceRepository repository = ServiceLocator.getSpaceComponent(space).getActivities().getSpaceRepository();
        SpaceActivity post = new SpaceActivity(9L, 1L, 100L, 0);
        post.updateCaption("hello");
        Asset photo = new Asset("a", 0, 1, 0L, 0L, 0, 0, (byte) 0, 0, 0, 0);
        photo.cloudId = 5L; // the post's photo, in the cloud
        off(() -> {
            ServiceLocator.getSpaceComponent(space).assetStore().saveAssets(Collections.singletonList(photo), false);
            repository.saveActivities(Collections.singletonList(post));
            return null;
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SharedSpaceActivity.class)
                .putExtra("space_context", space);
        ShadowChoreographer.setPaused(true); // the page's frames keep the looper from going idle
        SharedSpaceActivity activity = Robolectric.buildActivity(SharedSpaceActivity.class, intent).setup().get();

        RecyclerView[] feed = new RecyclerView[1];
        // Runs up to 400 rounds. findViewById is checked for null first, because the list exists
        // only once the tab is built. The rounds give at most 20 seconds of looper time and 20
        // seconds of Rx time.
        for (int i = 0; i < 400 && !((feed[0] = activity.findViewById(R.id.rv_feed_list)) != null && feed[0].getAdapter().getItemCount() > 0); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // a resumed page shows (and builds its tabs) 200 ms later
            rxClock.advanceTimeBy(50, TimeUnit.MILLISECONDS);
            // The real sleep lets work that neither the looper nor the Rx clock drives run between
            // steps.
            Thread.sleep(20);
        }
        FeedAdapter adapter = (FeedAdapter) feed[0].getAdapter();
        // shown turns true if any row of view type 4 carries "hello". items records every row's
        // type and payload for the failure message.
        boolean shown = false;
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            shown |= adapter.getItem(i).getViewType() == 4 && "hello".equals(adapter.getItem(i).getPayload());
            items.append(adapter.getItem(i).getViewType()).append(':').append(adapter.getItem(i).getPayload()).append(' ');
        }
        assertTrue(items.toString(), shown);
    }
}
