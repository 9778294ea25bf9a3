package lorriren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import lorriren.R;

/** The first-start video: skipping it sends a signed-out user on to sign in and closes the video. */
@RunWith(RobolectricTestRunner.class)
public class VideoSplashActivityTest {

    @Test
    public void skippingSendsASignedOutUserToSignIn() {
        VideoSplashActivity activity = Robolectric.setupActivity(VideoSplashActivity.class);
        activity.findViewById(R.id.skip).performClick();

        assertEquals(AuthActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
