/*
 * Robolectric tests for the screen that plays a sample story in a WebView loaded from the
 * "play_url" extra. Everything is driven through the shadow WebView and its WebViewClient. The
 * first test checks the loaded URLs across the lifecycle, that the new-story link asks a guest to
 * sign in instead of opening anything, that a load error hides the web view until the next page
 * starts, and that the toolbar's button closes the screen. The second test checks that the screen
 * closes without a URL.
 */
package lorriren.ui.feature.story;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class SampleStoryPlayActivityTest {

    private static final String URL = "https://example.invalid/story/sample";

    @Test
    public void playsTheSampleAndAGuestIsAskedToSignInToMakeOne() {
        // Only create() runs first, so the initial load can be checked before start and resume.
        ActivityController<SampleStoryPlayActivity> controller = Robolectric.buildActivity(SampleStoryPlayActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SampleStoryPlayActivity.class).putExtra("play_url", URL)).create();
        SampleStoryPlayActivity activity = controller.get();
        assertEquals(URL, shadowOf(activity.webView).getLastLoadedUrl());
        assertEquals(View.GONE, activity.actionRightView.getVisibility());
        // Resuming makes the screen call the page's script to start the music, which replaces the
        // last loaded URL.
        controller.start().resume();
        assertEquals("javascript:startPlayMusic()", shadowOf(activity.webView).getLastLoadedUrl());

        // The client handles the app's new-story link itself, so it returns true and the WebView
        // does not load it.
        assertTrue(shadowOf(activity.webView).getWebViewClient()
                .shouldOverrideUrlLoading(activity.webView, "lorriren://new-story"));
        // No activity is started for a guest; a sign-in prompt is shown instead.
        assertNull(shadowOf(activity).getNextStartedActivity());
        Dialog join = ShadowDialog.getLatestDialog();
        assertTrue(join.isShowing());
        assertEquals(activity.getString(R.string.storeis_imageAlert_storiesLogin_subtitle),
                ((TextView) join.findViewById(R.id.description)).getText().toString());

        // -2 is passed as the error code; the error hides the web view.
        shadowOf(activity.webView).getWebViewClient().onReceivedError(activity.webView, -2, "offline", URL);
        assertEquals(View.GONE, activity.webView.getVisibility());
        // A new page start makes the web view visible again.
        shadowOf(activity.webView).getWebViewClient().onPageStarted(activity.webView, URL, null);
        assertEquals(View.VISIBLE, activity.webView.getVisibility());

        // The toolbar's buttons are ImageButtons with no id to look up, so each one is found by
        // type and clicked.
        for (int i = 0; i < activity.toolbar.getChildCount(); i++) {
            if (activity.toolbar.getChildAt(i) instanceof ImageButton) {
                activity.toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutAPlayUrlTheScreenCloses() {
        // With no "play_url" extra the screen finishes during setup.
        assertTrue(Robolectric.buildActivity(SampleStoryPlayActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SampleStoryPlayActivity.class)).setup().get().isFinishing());
    }
}
