/*
 * Checks SampleStoryPlayActivity with the page given in the play_url extra. The web view's music
 * follows the activity's lifecycle, the page title becomes the toolbar title, and destroy blanks
 * the view. A missing URL closes the activity during create.
 */
package lorriren.music.feature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SampleStoryPlayActivityTest {

    /**
     * Builds the controller without running any lifecycle step, so each test chooses how far to
     * drive it.
     */
    private static ActivityController<SampleStoryPlayActivity> controller(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SampleStoryPlayActivity.class)
                .putExtra("play_url", url);
        return Robolectric.buildActivity(SampleStoryPlayActivity.class, intent);
    }

    @Test
    public void playsTheGivenPageAndPausesItsMusicWithTheScreen() {
        ActivityController<SampleStoryPlayActivity> controller = controller("https://stories.example/sample/3").setup();
        SampleStoryPlayActivity activity = controller.get();
        // setup runs through resume, so the last URL loaded is the music start call rather than
        // the page itself.
        assertEquals("javascript:startPlayMusic()", shadowOf(activity.webView).getLastLoadedUrl());

        controller.pause();
        assertEquals("javascript:pausePlayMusic()", shadowOf(activity.webView).getLastLoadedUrl());
        // The title arrives through the WebChromeClient callback, so the test fires it by hand.
        shadowOf(activity.webView).getWebChromeClient().onReceivedTitle(activity.webView, "Summer");
        assertEquals("Summer", activity.toolbar.getTitle().toString());
        controller.destroy();
        assertEquals("about:blank", shadowOf(activity.webView).getLastLoadedUrl());
    }

    @Test
    public void closesWithoutAPage() {
        // create alone is enough for the activity to be finishing when play_url is null.
        assertTrue(controller(null).create().get().isFinishing());
    }
}
