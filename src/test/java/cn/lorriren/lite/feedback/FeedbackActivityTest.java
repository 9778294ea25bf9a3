/*
 * Tests the questions-and-feedback page against a mock API server. Each test queues a JSON reply,
 * opens the page through the navigator from a bare activity so it gets the app's own intent, and
 * then waits on the main looper for the list. The reply's data node is a tree whose top children
 * become the list's rows. One section therefore gives one row, an empty children array clears rows
 * already shown, and a node holding only a value gives none.
 */
package cn.lorriren.lite.feedback;

import static app.testing.MainLooperWait.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.feedback.adapter.FaqAdapter;
import app.misc.Navigator;
import app.network.api.LocalApiServer;
import okhttp3.mockwebserver.MockResponse;
import tc.lorriren.R;

/** Questions and feedback, opened as the mine tab's row opens it: the server's common questions listed by section. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {
    /**
     * Holds the mock server whose queued replies answer the page's requests, in the order they
     * were queued.
     */
    @Rule
    public final LocalApiServer api = new LocalApiServer();

    @Test
    public void listsTheCommonQuestionsSections() throws Exception {
        api.server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"name\":\"faq\",\"children\":"
                + "[{\"name\":\"Backup\",\"children\":[{\"name\":\"Why wait?\",\"value\":\"Wi-Fi only\"}]}]}}"));
        // A bare activity is the caller; its shadow records the intent the navigator starts, and
        // that intent then builds the page.
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.INSTANCE.openFeedback(mine);
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class,
                shadowOf(mine).getNextStartedActivity()).setup().get();

        RecyclerView list = activity.findViewById(R.id.frame_layout).findViewById(R.id.recycler_view);
        // The adapter count is polled first because the reply arrives later than setup, and rows
        // exist only after a layout pass.
        await(() -> list.getAdapter().getItemCount() == 1);
        // Measuring and laying out at 480 by 800 makes the RecyclerView bind its first row, so
        // getChildAt(0) is not null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals("Backup", ((TextView) list.getChildAt(0).findViewById(R.id.title_txt)).getText().toString());
    }

    /** Reopened (turned, say) when the server has no common questions any more: the rows shown before go. */
    @Test
    public void aReloadWithNoQuestionsLeftClearsTheRows() throws Exception {
        api.server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"name\":\"faq\",\"children\":"
                + "[{\"name\":\"Backup\",\"children\":[{\"name\":\"Why wait?\",\"value\":\"Wi-Fi only\"}]}]}}"));
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.INSTANCE.openFeedback(mine);
        ActivityController<FeedbackActivity> page = Robolectric.buildActivity(FeedbackActivity.class,
                shadowOf(mine).getNextStartedActivity()).setup();
        // Waits for the first load to reach the server before recreating, so the empty reply
        // queued below can only answer the second load.
        await(() -> api.server.getRequestCount() == 1);
        page.recreate(); // the page keeps its loaded questions and asks again
        RecyclerView list = page.get().findViewById(R.id.frame_layout).findViewById(R.id.recycler_view);
        await(() -> list.getChildCount() == 1); // the questions loaded before, shown again
        // The recreated page's request waits at the server until a reply is queued, which is why
        // the old rows can be checked first and the empty reply sent only now.
        api.server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"name\":\"faq\",\"children\":[]}}"));
        await(() -> list.getAdapter().getItemCount() == 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the next frame lays the list out

        // Checks the child views, not only the adapter, so rows still left on screen after the
        // empty reload would fail here.
        assertEquals(0, list.getChildCount());
    }

    /** A common question with no children below it (an answer alone) lists no sections and the page stays. */
    @Test
    public void aQuestionWithoutChildrenListsNoSections() throws Exception {
        // The data node has a value and no children array at all, unlike the empty array in the
        // test above.
        api.server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"name\":\"faq\",\"value\":\"Wi-Fi only\"}}"));
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.INSTANCE.openFeedback(mine);
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class,
                shadowOf(mine).getNextStartedActivity()).setup().get();

        RecyclerView list = activity.findViewById(R.id.frame_layout).findViewById(R.id.recycler_view);
        // Waits for a non-null item list as well as the request, so a count of 0 below means an
        // empty result that was loaded rather than one not yet delivered.
        await(() -> api.server.getRequestCount() == 1 && ((FaqAdapter) list.getAdapter()).getItems() != null);
        assertEquals(0, list.getAdapter().getItemCount());
        assertFalse(activity.isFinishing());
    }
}
