/*
 * Two checks on the first-start video screen. After a full setup, a skip click must start
 * AuthActivity and finish the screen. With IO made immediate, a screen that is only created and
 * then skipped must leave its VideoView without a path, so playback never begins.
 */
package lorriren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import lorriren.R;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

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

    @Test
    public void skippingWhileTheVideoIsCopiedNeverStartsIt() {
        // Work scheduled on the IO scheduler then runs on the calling thread, so the copy finishes
        // inside create; the finally block resets the hook for later tests.
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        try {
            // Only create runs, so the skip happens before the screen is ever started or resumed.
            ActivityController<VideoSplashActivity> controller = Robolectric.buildActivity(VideoSplashActivity.class).create();
            controller.get().findViewById(R.id.skip).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            // A null path means no video path was ever set on the view.
            assertNull(shadowOf((VideoView) controller.get().findViewById(R.id.video)).getVideoPath());
        } finally {
            RxJavaHooks.reset();
        }
    }
}
