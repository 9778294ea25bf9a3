/*
 * Opens the video player on a local file URI and checks that its controller stays hidden before
 * playback. It then fires the VideoView's error listener through the Robolectric shadow. The test
 * expects a VIEW intent with the same URI and a video wildcard type to start from the application,
 * and expects the player to finish.
 */
package lorriren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import tc.lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {

    /** A video the player can't play is handed to the system's player, and the screen closes. */
    @Test
    public void unplayableVideoOpensTheSystemPlayer() {
        Uri video = Uri.parse("file:///sdcard/DCIM/clip.mp4");
        ActivityController<VideoPlayerActivity> controller = Robolectric.buildActivity(VideoPlayerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class).setData(video)).setup();
        VideoPlayerActivity activity = controller.get();
        // The controls stay hidden until playback starts.
        assertEquals(View.GONE, activity.findViewById(R.id.video_controller).getVisibility());

        VideoView videoView = activity.findViewById(R.id.video_view);
        // Robolectric plays no media, so the error is raised by calling the stored listener
        // directly, with null in place of the player argument.
        shadowOf(videoView).getOnErrorListener().onError(null, 1, 0);

        Intent viewer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        // The URI is handed to the other player unchanged.
        assertEquals(video, viewer.getData());
        assertEquals("video/*", viewer.getType());
        assertTrue(activity.isFinishing());
    }
}
