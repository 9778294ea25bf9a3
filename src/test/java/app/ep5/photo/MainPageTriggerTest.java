/*
 * Checks that the photo page shows the banner row and the full-space alert once its view exists.
 * It stores a profile whose usage equals its quota and installs the media delegate. It then points
 * the local API server at a dispatcher that returns one banner for banner requests and a bare
 * success code for every other request. Next it pauses frames, attaches the page to a fresh
 * activity, and steps the main looper until both rows are visible. The teardown resets the static
 * state the test touched (database graphs, the components factory, the paused flag), so later
 * tests start from scratch.
 */
package app.ep5.photo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import account.entity.UserProfileManager;
import app.bootstrap.StartupInitializer;
import app.network.api.LocalApiServer;
import app.space.di.ServiceLocator;
import app.util2.CommonUtils;
import cn.lorriren.presentation.base.BaseActivity;
import cn.lorriren.user.domain.entity.Profile;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import tc.lorriren.R;

/** The photo page, once its view exists, shows the server's banners and the alert of a full space. */
@RunWith(RobolectricTestRunner.class)
public class MainPageTriggerTest {
    /**
     * The rule's server field receives this test's dispatcher below, so that dispatcher answers
     * every request the page makes.
     */
    @Rule
    public final LocalApiServer api = new LocalApiServer();

    /**
     * The three resets run after each test, even a failed one, because the state they clear is
     * static and outlives the test instance.
     */
    @After
    public void forgetGraphs() {
        ServiceLocator.clearDatabase();
        CommonUtils.photoComponentsFactory = null;
        // The paused flag is static on ShadowChoreographer; if it were left set, frames in every
        // later test would stall.
        ShadowChoreographer.setPaused(false);
    }

    @Test
    public void showsTheBannerRowAndTheFullSpaceAlert() throws Exception {
        Profile me = new Profile(1L);
        // A usage of 100 against a quota of 100 makes the space full, which is the case the alert
        // title below expects.
        me.quota = 100L;
        me.usage = 100L;
        UserProfileManager.updateProfile(me);
        StartupInitializer.setupMediaDelegate();
        api.server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Matching on the end of the path accepts whatever prefix the client puts before
                // the method name.
                if (request.getPath().endsWith("/GetBanners")) {
                    return new MockResponse().setBody("{\"code\":0,\"data\":[{\"banner_id\":3,\"banner_name\":\"Spring\","
                            + "\"priority\":1,\"presentation_limit\":5,\"cover_url\":\"\",\"action_url\":\"\"}]}");
                }
                // Every other call gets code 0 and no data field, so it succeeds without content.
                return new MockResponse().setBody("{\"code\":0}");
            }
        });

        ShadowChoreographer.setPaused(true); // the page's frame-rate tracker asks for every next frame while it is shown
        // setup() takes the activity through create, start and resume, so it can host a fragment
        // committed right away.
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        Ep5PhotoFragment page = new Ep5PhotoFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        View root = page.requireView();
        // waitFor returns quietly when its limit runs out, so if the rows never appear, the
        // assertions below are what fail.
        waitFor(() -> root.findViewById(R.id.banner_layout).getVisibility() == View.VISIBLE
                && root.findViewById(R.id.alert_layout).getVisibility() == View.VISIBLE);

        assertEquals(View.VISIBLE, root.findViewById(R.id.banner_layout).getVisibility());
        // The page keeps its fake status bar hidden.
        assertEquals(View.GONE, root.findViewById(R.id.fake_status_bar).getVisibility());
        TextView title = root.findViewById(R.id.ep5_alert).findViewById(R.id.title);
        assertEquals(activity.getString(R.string.user_reminder_alert_space_title), title.getText().toString());
    }

    /** Runs the main looper in 50 ms steps (frames are paused) until done, for at most 10 s. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The loop runs at most 200 steps of 50 ms of looper time, which is 10 s, and stops as
        // soon as done holds. The real 20 ms sleep lets background threads post their results
        // between steps.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }
}
