/*
 * Checks that Navigator2.openMain, given the Application rather than an Activity, starts
 * MainActivity with FLAG_ACTIVITY_NEW_TASK. Android requires this flag when an activity is started
 * from a non-activity context.
 */
package lorriren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class Navigator2Test {

    @Test
    public void aScreenOpenedFromTheApplicationStartsInATaskOfItsOwn() {
        Application app = RuntimeEnvironment.getApplication();
        Navigator2.openMain(app);
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals("lorriren.activity.MainActivity", started.getComponent().getClassName());
        // Masks out the one bit, so other flags on the intent do not affect the check.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
