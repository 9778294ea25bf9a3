/*
 * Builds the music-album activity against a local mock server and checks that its list ends up
 * with one row titled from the single queued answer. The wait loop alternates real 20 ms sleeps,
 * which give the network thread time to answer, with 50 ms of main-looper time.
 */
package cn.lorriren.lite.ui.alrario;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.network.api.LocalApiServer;
import okhttp3.mockwebserver.MockResponse;
import tc.lorriren.R;

/** The music-album screen lists the stories that the server gives, each under its title. */
@RunWith(RobolectricTestRunner.class)
public class AlraRioActivityTest {
    @Rule
    public final LocalApiServer api = new LocalApiServer();

    @Test
    public void listsTheServersStories() throws Exception {
        // the list subscribes once the screen has been visible for 200 ms
        api.server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":[{\"story_id\":1,\"title\":\"Spring\"}]}"));
        AlraRioActivity activity = Robolectric.buildActivity(AlraRioActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.templates_view);
        // The loop is bounded to 100 rounds. If the list stays empty, the count assertion below
        // fails instead of the test hanging.
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        // Measures the list and lays it out in a 1080 by 1920 box so that its first child view
        // exists for getChildAt(0).
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);

        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Spring", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
    }
}
