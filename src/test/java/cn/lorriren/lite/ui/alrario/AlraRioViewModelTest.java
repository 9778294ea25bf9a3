/*
 * Checks that the view model follows pagination. The first answer reports more pages with a next
 * cursor, and the second reports none. The stories from both answers must end up in one list of
 * two, in page order.
 */
package cn.lorriren.lite.ui.alrario;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import app.network.api.LocalApiServer;
import cn.lorriren.network.entity.NStory;
import okhttp3.mockwebserver.MockResponse;

/** The music-album screen's stories, paged in from a local server that the API host setting points at. */
@RunWith(RobolectricTestRunner.class)
public class AlraRioViewModelTest {
    @Rule
    public final LocalApiServer api = new LocalApiServer();

    @Test
    public void theStoriesOfEveryPageAreShown() throws Exception {
        api.server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":[{\"story_id\":1,\"title\":\"Spring\"}],"
                + "\"pagination\":{\"has_more\":true,\"next\":\"c2\"}}"));
        api.server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":[{\"story_id\":2,\"title\":\"Summer\"}]}"));
        AlraRioViewModel viewModel = new AlraRioViewModel();

        viewModel.getAllAlraRio();
        // Taking two requests makes the test wait until the view model has asked for the second
        // page.
        api.server.takeRequest(5, TimeUnit.SECONDS);
        api.server.takeRequest(5, TimeUnit.SECONDS);
        List<NStory> stories = null;
        // The LiveData value stays null until it is posted. The loop idles the main looper between
        // 20 ms sleeps for at most 100 rounds.
        for (int i = 0; i < 100 && stories == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            stories = viewModel.getTemplates().getValue();
        }

        // Index 1 holds the second page's story, which shows the pages are appended in order.
        assertEquals(2, stories.size());
        assertEquals("Summer", stories.get(1).getTitle());
    }
}
