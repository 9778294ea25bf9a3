/*
 * Drives the play page's delete action against a local server, once for a success and once for a
 * refusal. The open helper builds the page from an intent that carries a story link, id 42 and a
 * name. Each test queues one server answer, fires the options item and waits for the request. It
 * then waits on the main looper until the page finishes or a toast appears.
 */
package cn.lorriren.lite.ui.alrario;

import static app.testing.MainLooperWait.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import app.network.api.LocalApiServer;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/** A music album's play page, opened as the navigator's openAlraRioPlay opens it: its menu deletes the story. */
@RunWith(RobolectricTestRunner.class)
public class AlraRioPlayActivityTest {
    @Rule
    public final LocalApiServer api = new LocalApiServer();

    /**
     * The name extra becomes the title that the first test checks, and the id 42 must appear in
     * the delete request's body.
     */
    private static AlraRioPlayActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlraRioPlayActivity.class)
                .setData(Uri.parse("https://web.photos.example/stories/42"))
                .putExtra("storyId", 42L)
                .putExtra("storyName", "Spring");
        return Robolectric.buildActivity(AlraRioPlayActivity.class, intent).setup().get();
    }

    @Test
    public void deletingTheStoryAsksTheServerAndClosesThePage() throws Exception {
        // Queued before the page opens, so the first request the server receives gets this success
        // answer.
        api.server.enqueue(new MockResponse().setBody("{\"code\":0}"));
        AlraRioPlayActivity activity = open();
        assertEquals("Spring", activity.getTitle().toString());

        // A plain RoboMenuItem is enough to start the delete; the test does not pick a menu entry
        // by id.
        activity.onOptionsItemSelected(new RoboMenuItem());
        RecordedRequest request = api.server.takeRequest(5, TimeUnit.SECONDS);
        // takeRequest only proves the request was sent. await then runs the main looper until the
        // answer is handled and the page is finishing.
        await(activity::isFinishing);

        assertTrue(request.getPath(), request.getPath().endsWith("/v4/DeleteStory"));
        assertTrue(request.getBody().readUtf8().contains("\"story_id\":42"));
        assertTrue(activity.isFinishing());
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRefusedDeleteShowsTheServersAnswerAndStays() throws Exception {
        // A nonzero code with a message: the toast is expected to join the two, as in 7 followed
        // by not yours.
        api.server.enqueue(new MockResponse().setBody("{\"code\":7,\"message\":\"not yours\"}"));
        AlraRioPlayActivity activity = open();

        activity.onOptionsItemSelected(new RoboMenuItem());
        // The request is taken only to wait for it; its content is checked in the first test.
        api.server.takeRequest(5, TimeUnit.SECONDS);
        await(() -> ShadowToast.getTextOfLatestToast() != null);

        assertFalse(activity.isFinishing());
        assertEquals("删除失败：7 not yours", ShadowToast.getTextOfLatestToast());
    }
}
