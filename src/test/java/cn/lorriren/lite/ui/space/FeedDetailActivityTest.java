/*
 * Tests a post's detail page for cloud space 5. openThePost saves post 9 with the caption "hello"
 * and one comment, "nice", into the space's repository, initialises the space's asset store, and
 * opens the page with the post id and the space context. It returns once the page's list has rows.
 * One test reads the adapter's items and expects the caption, then the comment. The other queues a
 * success reply, lays out the list, clicks the like button of the row with view type 32, and
 * expects the sent command to carry the activity_like action.
 */
package cn.lorriren.lite.ui.space;

import static app.testing.MainLooperWait.await;
import static cn.lorriren.repository.persistent.RoomThread.off;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import account.entity.UserProfileManager;
import app.network.api.LocalApiServer;
import app.space.SpaceContext;
import app.space.di.ServiceLocator;
import app.space.repository.SpaceRepository;
import app.space.ui.FeedAdapter;
import app.space.ui.FeedComment;
import app.space.ui.FeedItem;
import cn.lorriren.user.domain.entity.Profile;
import module.provider.ActivityComment;
import module.provider.SpaceActivity;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import support.app.global.AppContextHolder;
import tc.lorriren.R;

/** A post's page, opened as Navigator.openFeedDetail opens it: the post's caption, then its comments; a like of it. */
@RunWith(RobolectricTestRunner.class)
public class FeedDetailActivityTest {
    /**
     * The like command goes to api.server. The reply is queued before the page opens.
     */
    @Rule
    public final LocalApiServer api = new LocalApiServer();

    /**
     * Both tests use the same cloud space 5, which is also the space id on the saved comment.
     */
    private final SpaceContext space = SpaceContext.cloudSpace(5L);

    @Before
    public void signIn() throws Exception {
        AppContextHolder.INSTANCE.setAppContext(RuntimeEnvironment.getApplication()); // as the start does
        UserProfileManager.updateProfile(new Profile(1L));
    }

    @After
    public void forgetGraphs() {
        // Clears the database so the saved post and comment do not reach the next test.
        ServiceLocator.clearDatabase();
    }

    /** The post's page as Navigator.openFeedDetail opens it, once its rows are shown. */
    private FeedDetailActivity openThePost() throws Exception {
        // The repository comes from the same space component the page reads, so the rows saved
        // below are what the page lists.
        SpaceRepository repository = ServiceLocator.getSpaceComponent(space).getActivities().getSpaceRepository();
        SpaceActivity post = new SpaceActivity(9L, 1L, 100L, 0);
        post.updateCaption("hello");
        off(() -> {
            repository.saveActivities(Collections.singletonList(post));
            repository.saveComments(Collections.singletonList(new ActivityComment(1L, 9L, 5L, 2L, "nice", null)));
            ServiceLocator.getSpaceComponent(space).assetStore().init(); // as the space's asset-store stage does
            return null;
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedDetailActivity.class)
                .putExtra("feedId", 9L).putExtra("space_context", space);
        FeedDetailActivity activity = Robolectric.buildActivity(FeedDetailActivity.class, intent).setup().get();

        RecyclerView rows = activity.findViewById(R.id.rv_feed_detail);
        // A second wait happens only if the list is still empty after the first. When rows are
        // already there, no wait happens at all.
        for (int i = 0; i < 2 && rows.getAdapter().getItemCount() == 0; i++) {
            await(() -> rows.getAdapter().getItemCount() > 0);
        }
        return activity;
    }

    @Test
    public void thePostAndItsCommentsAreShown() throws Exception {
        RecyclerView rows = openThePost().findViewById(R.id.rv_feed_detail);
        FeedAdapter adapter = (FeedAdapter) rows.getAdapter();
        List<Object> shown = new ArrayList<>();
        // Adapter positions give the order. Rows of view type 4 carry the caption itself as
        // payload, and rows of type 256 carry a FeedComment. All other types are skipped, so the
        // expected list is the caption, then the comment's text.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            FeedItem<?> row = adapter.getItem(i);
            if (row.getViewType() == 4) shown.add(row.getPayload());
            if (row.getViewType() == 256) shown.add(((FeedComment) row.getPayload()).getContent());
        }
        assertEquals(List.of("hello", "nice"), shown);
    }

    @Test
    public void aLikeOfAPostNotLikedSendsALike() throws Exception {
        // One result with code 0 answers the single pushed command.
        api.server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"results\":[{\"code\":0}]}}"));
        RecyclerView rows = openThePost().findViewById(R.id.rv_feed_detail);
        // measure(0, 0) passes UNSPECIFIED specs. The 480×4000 layout then creates the row views
        // as children; without it getChildCount is 0 and no button is clicked.
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 4000);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildViewHolder(rows.getChildAt(i)).getItemViewType() == 32) {
                rows.getChildAt(i).findViewById(R.id.btn_like).performClick();
            }
        }

        // Waits up to 10 seconds. On timeout takeRequest returns null, and the test then fails on
        // the null request.
        RecordedRequest like = api.server.takeRequest(10, TimeUnit.SECONDS);
        String command = like.getBody().readUtf8();
        // The sent body is the failure message, so a mismatch shows what was actually sent.
        assertTrue(command, command.contains("\"action\":\"activity_like\""));
    }
}
