/*
 * Checks that an AppReInitializer reacts to sign-out. A profile update event keeps the current
 * space component, while UserProfileManager.logout makes ServiceLocator.mySpace return a new one.
 */
package app.bootstrap;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import account.entity.UserProfileManager;
import app.space.di.ServiceLocator;
import app.space.di.SpaceComponent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppReInitializerTest {

    @Test
    public void signingOutMakesTheNextScreensBuildTheSpaceGraphAnew() {
        new AppReInitializer(RuntimeEnvironment.getApplication());
        SpaceComponent before = ServiceLocator.mySpace();
        // A profile update alone must not rebuild the graph, so the same instance is still
        // returned.
        UserProfileManager.events.onNext("updateProfile");
        assertSame(before, ServiceLocator.mySpace());

        UserProfileManager.logout();

        assertNotSame(before, ServiceLocator.mySpace());
    }
}
