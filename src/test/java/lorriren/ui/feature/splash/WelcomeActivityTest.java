/*
 * Robolectric tests for the welcome screen. The "welcome_type" extra selects how it behaves. Type
 * 1 shows a slogan that hides after a delay, opens sign-in from its login button, and switches to
 * guest mode on "later". Type 3 posts an event to SplashEventBus on skip and only closes when the
 * splash posts its own event back. Type 0 closes at once. Listeners are registered on the shared
 * bus singleton and always unregistered in finally blocks.
 */
package lorriren.ui.feature.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

import lorriren.App;
import lorriren.R;
import lorriren.model.AppModel;
import lorriren.util.SplashEventBus;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    private static ActivityController<WelcomeActivity> start(int type) {
        Intent intent = new Intent(App.getInstance(), WelcomeActivity.class).putExtra("welcome_type", type);
        // setup() takes the activity to resumed, so timers and views it sets up on start are
        // already running.
        return Robolectric.buildActivity(WelcomeActivity.class, intent).setup();
    }

    @Test
    public void theSloganGivesWayToTheVideoAndLaterGoesOnAsAGuest() {
        WelcomeActivity activity = start(1).get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.slogan_layout).getVisibility());
        // After 2000 ms of main-looper time the slogan is hidden.
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, activity.findViewById(R.id.slogan_layout).getVisibility());

        activity.findViewById(R.id.login_btn).performClick();
        assertEquals("lorriren.ui.feature.auth.AuthActivity",
                Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Runs any work queued by the login click before the next step.
        ShadowLooper.idleMainLooper();

        List<Integer> events = new ArrayList<>();
        SplashEventBus.Event.Listener listener = events::add;
        // The listener goes onto the shared bus singleton, so it is unregistered in finally to
        // keep it from seeing events from later tests.
        SplashEventBus.getInstance().register(listener);
        try {
            activity.findViewById(R.id.tv_later).performClick();
        } finally {
            SplashEventBus.getInstance().unregister(listener);
        }
        // "later" is checked through the app model's stored flags: guest mode set, video splash
        // off.
        AppModel appModel = App.getInstance().getBean("app_model");
        assertTrue(appModel.getBooleanProperty(AppModel.Property.GuestMode));
        assertFalse(appModel.getBooleanProperty(AppModel.Property.ShowVideoSplash));
        // 11 is the event the screen posts to the bus when the user chooses "later".
        assertTrue(events.contains(11));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void skippingTheVideoEndsTheWelcomeButLeavesClosingToTheSplash() {
        ActivityController<WelcomeActivity> controller = start(3);
        List<Integer> events = new ArrayList<>();
        SplashEventBus.Event.Listener listener = events::add;
        SplashEventBus.getInstance().register(listener);
        try {
            controller.get().findViewById(R.id.skip).performClick();
            // Skipping posts 4 and nothing else, and leaves the screen open.
            assertEquals(List.of(4), events);
            assertFalse(controller.get().isFinishing());

            // The screen closes only when the bus delivers 3, which stands in here for the
            // splash's reply.
            SplashEventBus.getInstance().post(3);
            assertTrue(controller.get().isFinishing());
        } finally {
            SplashEventBus.getInstance().unregister(listener);
            // Destroying the activity here keeps its bus registration, if it has one, from
            // outliving the test.
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void anUnknownWelcomeTypeClosesAtOnce() {
        // Type 0 is not handled, so the screen finishes during setup.
        assertTrue(start(0).get().isFinishing());
    }
}
