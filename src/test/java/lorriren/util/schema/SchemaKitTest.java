/*
 * Exercises SchemaKit's link handling against the Robolectric application. kit() creates a kit and
 * calls onCreate before any action call. Each test then checks the boolean that action returns and
 * which activity, if any, the application was asked to start.
 */
package lorriren.util.schema;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import lorriren.activity.AuthActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's links (a push, a web page, a card) open the older screens through SchemaKit's routes. */
@RunWith(RobolectricTestRunner.class)
public class SchemaKitTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private SchemaKit kit() {
        SchemaKit kit = new SchemaKit();
        kit.onCreate();
        return kit;
    }

    @Test
    public void aLinkOpenedSignedOutLeadsToSignIn() {
        assertTrue(kit().action(app, "lorriren://settings"));

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(AuthActivity.class.getName(), started.getComponent().getClassName());
        assertFalse(started.getBooleanExtra("reset_password", true));
        // Only the one sign-in activity was started.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aLinkOutsideTheAppsAddressesOrRoutesOpensNothing() {
        assertFalse(kit().action(app, "https://other.example/settings"));
        assertFalse(kit().action(app, "lorriren://no-such-screen"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
