package lorriren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import tc.lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class SampleStoryPlayActivityTest {

    /**
     * A reserved .invalid host; the tests only compare this URL string.
     */
    private static final String URL = "https://example.invalid/story/sample";

    private static SampleStoryPlayActivity start(Intent intent) {
        return Robolectric.buildActivity(SampleStoryPlayActivity.class, intent).setup().get();
    }

    @Test
    public void playsTheSampleAndAGuestIsAskedToJoinToMakeOne() {
        // Only created, not resumed, so the first check sees the URL loaded in onCreate before
        // resume replaces the last loaded URL with the script call.
        ActivityController<SampleStoryPlayActivity> controller = Robolectric.buildActivity(SampleStoryPlayActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SampleStoryPlayActivity.class).putExtra("play_url", URL)).create();
        SampleStoryPlayActivity activity = controller.get();
        assertEquals(URL, shadowOf(activity.webView).getLastLoadedUrl());
        controller.start().resume();
        assertEquals("javascript:startPlayMusic()", shadowOf(activity.webView).getLastLoadedUrl());

        // Calls the client as the WebView would for a link tap. True means the activity handled
        // the link itself instead of loading it.
        assertTrue(shadowOf(activity.webView).getWebViewClient()
                .shouldOverrideUrlLoading(activity.webView, "lorriren://new-story"));
        Dialog join = ShadowDialog.getLatestDialog();
        assertTrue(join.isShowing());
        TextView title = join.findViewById(R.id.title_text);
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals(activity.getString(R.string.guest_login_scene_story), title.getText().toString());
    }

    @Test
    public void aFailedPageShowsTheErrorUntilTheNextLoadStarts() {
        SampleStoryPlayActivity activity = start(new Intent(RuntimeEnvironment.getApplication(),
                SampleStoryPlayActivity.class).putExtra("play_url", URL));
        // Error -2 is WebViewClient.ERROR_HOST_LOOKUP. The test then sends onPageFinished, as a
        // WebView does after a failed load, before checking which view is visible.
        shadowOf(activity.webView).getWebViewClient().onReceivedError(activity.webView, -2, "offline", URL);
        shadowOf(activity.webView).getWebViewClient().onPageFinished(activity.webView, URL);
        assertEquals(View.VISIBLE, activity.error.getVisibility());
        assertEquals(View.GONE, activity.webView.getVisibility());

        shadowOf(activity.webView).getWebViewClient().onPageStarted(activity.webView, URL, null);
        assertEquals(View.GONE, activity.error.getVisibility());
    }

    @Test
    public void withoutAPlayUrlTheScreenCloses() {
        // No play_url extra is given, so the activity is expected to finish within setup.
        assertTrue(start(new Intent(RuntimeEnvironment.getApplication(), SampleStoryPlayActivity.class)).isFinishing());
    }
}
