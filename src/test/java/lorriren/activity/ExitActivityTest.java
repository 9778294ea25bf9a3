package lorriren.activity;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExitActivityTest {

    /** Started on top of the task to close it: it finishes as soon as it is created. */
    @Test
    public void finishesAtOnce() {
        ExitActivity activity = Robolectric.buildActivity(ExitActivity.class).create().get();
        assertTrue(activity.isFinishing());
    }
}
