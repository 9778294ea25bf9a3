/*
 * Stores a moment with id m1 and title "Beach day" in the user's own space, then opens its page
 * through the navigator from a plain activity. It waits until the page's title view shows that
 * title. Paused frames, the app contexts, a profile and the space fragment factory are set up
 * first. After the test the factory is cleared and the locator's databases are dropped.
 */
package cn.lorriren.lite.ui.moment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import account.entity.UserProfileManager;
import app.home.ResourceIds;
import app.misc.Navigator;
import app.misc.SpaceContextWrapper;
import app.moment.importer.ComposeType;
import app.moment.importer.Moment;
import app.moment.importer.MomentBuilder;
import app.space.SpaceContext;
import app.space.di.ServiceLocator;
import app.moment.ui3.SpaceFragmentFactory;
import app.util2.CommonUtils;
import cn.lorriren.user.domain.entity.Profile;
import multidex.AppContextKt;
import support.app.global.AppContextHolder;

import static cn.lorriren.repository.persistent.RoomThread.off;

/** A moment's page, opened through the navigator, heads its photos with the stored moment's title. */
@RunWith(RobolectricTestRunner.class)
public class MomentAssetsActivityTest {
    @After
    public void forget() {
        CommonUtils.photoComponentsFactory = null;
        ServiceLocator.clearDatabase();
    }

    @Test
    public void showsTheStoredMomentsTitle() throws Exception {
        // Frames are paused before any activity exists, so the player's frame requests cannot keep
        // the looper busy through setup.
        ShadowChoreographer.setPaused(true); // the page's player asks for every next frame
        AppContextHolder.INSTANCE.setAppContext(RuntimeEnvironment.getApplication()); // as the start does
        AppContextKt.setAppContext(RuntimeEnvironment.getApplication());
        UserProfileManager.updateProfile(new Profile(1L));
        CommonUtils.photoComponentsFactory = SpaceFragmentFactory.INSTANCE; // as StartupInitializer.setupMediaDelegate does
        MomentBuilder builder = new MomentBuilder();
        // The id is what the navigator call below passes to open this moment.
        builder.id = "m1";
        builder.title = "Beach day";
        builder.composeType = new ComposeType(new ArrayList<>());
        Moment moment = new Moment(builder, 1, 1000L, 0L);
        moment.assets = new ArrayList<>(Collections.singletonList("a"));
        off(() -> {
            // The moment is inserted through the space's moment repository inside off(...), before
            // the page opens, so the page can load it from the store.
            ServiceLocator.mySpace().momentRepo().insert(Collections.singletonList(moment));
            return null;
        });

        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // The id m1 matches the stored moment; the intent the navigator starts is read back and
        // used to build the page.
        Navigator.INSTANCE.openMomentAssets(new SpaceContextWrapper(home, SpaceContext.mySpace()), "m1", null);
        ActivityController<MomentAssetsActivity> page =
                Robolectric.buildActivity(MomentAssetsActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        TextView title = page.get().findViewById(ResourceIds.moment_title);
        // Up to 200 rounds of 50 ms looper time plus a 20 ms sleep give the load time to reach the
        // title; contentEquals compares the CharSequence without converting it.
        for (int i = 0; i < 200 && !"Beach day".contentEquals(title.getText()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }

        assertEquals("Beach day", title.getText().toString());
        // The page is taken through pause, stop and destroy so its lifecycle is over before the
        // cleanup runs.
        page.pause().stop().destroy();
    }
}
