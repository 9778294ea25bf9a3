/*
 * A Robolectric test for WelcomeBScreen, which drives the pages of the activity_welcome_b layout.
 * The layout is set on a bare activity and the screen is built over its decor view. The test
 * checks that the pager has four pages and that the start button opens the main screen and
 * finishes the activity.
 */
package lorriren.ui.feature.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class WelcomeBScreenTest {

    @Test
    public void theWelcomePagesLeadToTheMainScreenOnStart() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.activity_welcome_b);
        // The screen finds its views in the decor view, so the layout must be set on the activity
        // first.
        WelcomeBScreen screen = new WelcomeBScreen(activity, activity.getWindow().getDecorView(), 2);
        assertEquals(4, screen.getViewPager().getAdapter().getCount());
        activity.findViewById(R.id.start_btn).performClick();
        assertEquals("lorriren.activity.MainActivity",
                Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
