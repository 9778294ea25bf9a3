/*
 * Tests the feedback poster from typing to the network. It enters feedback with surrounding spaces
 * and a contact, taps the post menu item, and polls the main looper until the screen finishes with
 * RESULT_OK. It then reads the request the mock server recorded. The checks are that the source
 * set in settings appears in the path and that the feedback was sent trimmed, together with the
 * contact.
 */
package cn.lorriren.lite.feedback.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.network.api.LocalApiServer;
import app.prefs2.SettingsStore;
import cn.lorriren.lite.feedback.FeedbackPosterActivity;
import tc.lorriren.R;

/** The feedback poster, opened as the feedback list opens it: typed feedback and a contact go to the server, and the screen closes with RESULT_OK. */
@RunWith(RobolectricTestRunner.class)
public class MessagePosterFragmentTest {
    @Rule
    public final LocalApiServer api = new LocalApiServer();

    @After
    public void clearTheSource() {
        // The source is stored in the shared settings singleton and is cleared after each test so
        // it cannot leak into others.
        SettingsStore.getInstance().setSourceFrom(null);
    }

    @Test
    public void postsTheFeedbackAndCloses() throws Exception {
        // The source "3" set here must appear as the /sf/3/ part of the request path checked
        // below.
        SettingsStore.getInstance().setSourceFrom("3");
        // The only queued reply is a code 0 success, which is what lets the screen close with
        // RESULT_OK.
        api.server.enqueue(new MockResponse().setBody("{\"code\":0}"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedbackPosterActivity.class);
        FeedbackPosterActivity activity = Robolectric.buildActivity(FeedbackPosterActivity.class, intent).setup().get();

        ((EditText) activity.findViewById(R.id.setting_help_feedback)).setText("  The album does not open ");
        ((EditText) activity.findViewById(R.id.setting_help_email)).setText("me@example.com");
        shadowOf(activity).clickMenuItem(R.id.action_post_feedback);

        // Up to 250 rounds of 20 ms, about 5 s, idling the main looper so the posted reply can
        // reach the screen.
        for (int i = 0; i < 250 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Takes the first request the server recorded, which here is the post itself.
        RecordedRequest request = api.server.takeRequest();
        assertTrue(request.getPath(), request.getPath().contains("/sf/3/v4/PostUserFeedback"));
        String body = request.getBody().readUtf8();
        // The text was typed with two leading spaces, so the body must hold the words but not
        // those spaces; that shows the feedback was trimmed before posting.
        assertTrue(body, body.contains("The album does not open") && !body.contains("  The album"));
        assertTrue(body, body.contains("me@example.com"));
    }
}
