/*
 * Checks how FeedbackPosterActivity is started and how it leaves. The first test starts it for a
 * result from a plain activity, builds it from the recorded intent, reads the action bar title and
 * presses back. The second expects starting it with a null activity to throw
 * IllegalArgumentException.
 */
package tc.lorriren.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FeedbackPosterActivityTest {

    @Test
    public void startedForResultShowsTitleAndCancelsOnBack() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        FeedbackPosterActivity.startFeedbackPosterActivity(caller, FeedbackPosterActivity.FROM_FAQ, 7);
        // The screen is started for a result, so it is read from the for-result record; the origin
        // travels in the FROM extra.
        Intent started = shadowOf(caller).getNextStartedActivityForResult().intent;
        assertEquals(FeedbackPosterActivity.FROM_FAQ, started.getStringExtra(FeedbackPosterActivity.FROM));

        ActivityController<FeedbackPosterActivity> controller =
                Robolectric.buildActivity(FeedbackPosterActivity.class, started).setup();
        FeedbackPosterActivity poster = controller.get();
        assertEquals("Feedback", poster.getSupportActionBar().getTitle().toString());

        // Back finishes the screen with RESULT_CANCELED and hands no result to the caller.
        poster.onBackPressed();
        assertTrue(poster.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(poster).getResultCode());
    }

    @Test(expected = IllegalArgumentException.class)
    public void startingWithoutAnActivityIsRefused() {
        FeedbackPosterActivity.startFeedbackPosterActivity((Activity) null, FeedbackPosterActivity.FROM_IM, 1);
    }
}
