/*
 * Tests the secure-space session by replacing the SpaceNavigatorProxy delegate with a dynamic
 * proxy that records the arguments of each openSecretPassword call. startSession opens one prompt,
 * passing the activity and a callback. Running that callback unlocks the session, so a later
 * startSession prompts nothing. A foreground app event opens the prompt again, and
 * finishActivities finishes the session's activity. A signed-out user gets no prompt.
 */
package app.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import account.entity.UserProfileManager;
import app.activity.ActivityRegistry;
import app.activity.AppEvent;
import app.space.ui2.SpaceNavigator;
import app.space.ui2.SpaceNavigatorProxy;
import cn.lorriren.user.domain.entity.Profile;
import kotlin.jvm.functions.Function0;

/** The secure space's session: the password prompt opens once, unlocks, and locks again when the app returns. */
@RunWith(RobolectricTestRunner.class)
public class PrivacySessionManagerTest {
    /**
     * Each entry is the argument array of one prompt call, in call order.
     */
    private final List<Object[]> prompts = new ArrayList<>();

    @After
    public void dropNavigator() {
        // The proxy singleton outlives the test, so the recording delegate is removed after each
        // test.
        SpaceNavigatorProxy.INSTANCE.setDelegate(null);
    }

    private void recordPrompts() {
        SpaceNavigatorProxy.INSTANCE.setDelegate((SpaceNavigator) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{SpaceNavigator.class}, (proxy, method, args) -> {
                    if (method.getName().equals("openSecretPassword")) prompts.add(args);
                    // Any navigator method reaching the proxy is answered with null; only prompt
                    // calls are recorded.
                    return null;
                }));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void unlockedSessionLocksAgainOnForegroundAndEndsWithItsActivities() throws Exception {
        // A profile with a user id makes the user signed in, which startSession requires before
        // prompting.
        UserProfileManager.updateProfile(new Profile(7L));
        recordPrompts();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        assertTrue(PrivacySessionManager.INSTANCE.startSession(activity));
        assertEquals(1, prompts.size());
        assertSame(activity, prompts.get(0)[0]);

        ((Function0<Object>) prompts.get(0)[1]).invoke();
        // Once unlocked, startSession returns false and adds no prompt, since the count is still 1
        // before the foreground event.
        assertFalse(PrivacySessionManager.INSTANCE.startSession(activity));

        ActivityRegistry.INSTANCE.getAppEvents().onNext(AppEvent.APP_UI_EVENT_FG);
        // Idling the main looper lets work posted in reaction to the event run before the prompts
        // are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, prompts.size());

        PrivacySessionManager.INSTANCE.finishActivities();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void signedOutUserGetsNoPrompt() {
        // Logging out first keeps a profile set by the other test from leaking into this one.
        UserProfileManager.logout();
        recordPrompts();

        assertFalse(PrivacySessionManager.INSTANCE.startSession(Robolectric.buildActivity(Activity.class).setup().get()));
        assertTrue(prompts.isEmpty());
    }
}
