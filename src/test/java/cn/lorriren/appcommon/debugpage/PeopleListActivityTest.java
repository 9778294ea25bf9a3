/*
 * Checks that the start and stop buttons of the people debug page toggle the started flag of the
 * CvManager held by the page's own space component.
 */
package cn.lorriren.appcommon.debugpage;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.pelnelia.CvManager;
import tc.lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class PeopleListActivityTest {

    @Test
    public void startAndStopSwitchThePeopleTask() {
        PeopleListActivity activity = Robolectric.buildActivity(PeopleListActivity.class).setup().get();
        // The pipeline is read before any click, so both assertions watch the same object the
        // buttons act on.
        CvManager pipeline = activity.getSpaceComponent2().getPeople().pipeline;
        activity.findViewById(R.id.btn_start).performClick();
        assertTrue(pipeline.getStarted());
        activity.findViewById(R.id.btn_stop).performClick();
        assertFalse(pipeline.getStarted());
    }
}
