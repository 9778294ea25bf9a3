/*
 * Feeds screen-off, screen-on and unrelated intents to the receiver and reads back the activity
 * starts that Robolectric records for the application. Screen-off must start KeepAliveActivity
 * with a window one pixel wide. Screen-on must start it again with an intent that, delivered to
 * the running instance, makes it finish. Any other action, and a null intent, must start nothing.
 */
package lorriren.keepalive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class InteractiveStateReceiverTest {

    @Test
    public void screenOffOpensTheOnePixelActivityAndScreenOnClosesIt() {
        Application app = RuntimeEnvironment.getApplication();
        InteractiveStateReceiver receiver = new InteractiveStateReceiver();

        receiver.onReceive(app, new Intent(Intent.ACTION_SCREEN_OFF));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(KeepAliveActivity.class.getName(), opened.getComponent().getClassName());
        // The activity is built from the exact intent the receiver started, so it sees whatever
        // extras and flags the receiver set.
        ActivityController<KeepAliveActivity> controller =
                Robolectric.buildActivity(KeepAliveActivity.class, opened).setup();
        // The window width is read after setup, so it is the value left once the activity has been
        // created.
        assertEquals(1, controller.get().getWindow().getAttributes().width);
        assertFalse(controller.get().isFinishing());

        receiver.onReceive(app, new Intent(Intent.ACTION_SCREEN_ON));
        // The second start is handed to the existing instance through newIntent rather than
        // building a new activity, so it is that instance that must end up finishing.
        controller.newIntent(shadowOf(app).getNextStartedActivity());
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void otherActionsStartNothing() {
        Application app = RuntimeEnvironment.getApplication();
        new InteractiveStateReceiver().onReceive(app, new Intent(Intent.ACTION_BATTERY_LOW));
        // A null intent must not throw and must not start an activity.
        new InteractiveStateReceiver().onReceive(app, null);
        // Null here covers both calls above, since any recorded start would be returned first.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
