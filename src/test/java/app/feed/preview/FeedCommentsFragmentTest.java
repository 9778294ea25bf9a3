/*
 * Checks a post's comments page, the first tab of the preview's comments panel, against cloud
 * space 5. It first seeds post 9 with the comment "nice" and opens an activity that carries the
 * space. It then builds the panel the way the preview does, giving the panel and its comments page
 * the same feedId of 9. After the existing comment is listed, it types a comment in the input
 * dialog, checks the request the local server received and the success toast, and stores the
 * comment so the page lists it as a second row.
 */
package app.feed.preview;

import static app.testing.MainLooperWait.await;
import static cn.lorriren.repository.persistent.RoomThread.off;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import account.entity.UserProfileManager;
import app.network.api.LocalApiServer;
import app.space.SpaceContext;
import app.space.di.ServiceLocator;
import app.space.repository.SpaceRepository;
import cn.lorriren.presentation.base.BaseActivity;
import cn.lorriren.user.domain.entity.Profile;
import module.provider.ActivityComment;
import module.provider.SpaceActivity;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import support.app.global.AppContextHolder;
import tc.lorriren.R;

/** A post's comments page, the first tab of the preview's comments panel: lists the comments, sends a new one. */
@RunWith(RobolectricTestRunner.class)
public class FeedCommentsFragmentTest {
    @Rule
    public final LocalApiServer api = new LocalApiServer();
    /**
     * Every graph and the activity's extra use this one space, so all stored rows are seen by the
     * page.
     */
    private final SpaceContext space = SpaceContext.cloudSpace(5L);

    @Before
    public void signIn() throws Exception {
        AppContextHolder.INSTANCE.setAppContext(RuntimeEnvironment.getApplication()); // as the start does
        UserProfileManager.updateProfile(new Profile(1L));
    }

    @After
    public void forgetGraphs() {
        ServiceLocator.clearDatabase();
    }

    @Test
    public void thePostsCommentsAreListedAndATypedCommentIsSentAndListed() throws Exception {
        SpaceRepository repository = ServiceLocator.getSpaceComponent(space).getActivities().getSpaceRepository();
        // Writes go through off(...), as the later save does. The other tests here note that the
        // store's database refuses the main thread.
        off(() -> {
            repository.saveActivities(Collections.singletonList(new SpaceActivity(9L, 2L, 100L, 0)));
            // The comment's second argument, 9, matches both the post's id and the feedId the
            // pages receive.
            repository.saveComments(Collections.singletonList(new ActivityComment(1L, 9L, 5L, 2L, "nice", null)));
            ServiceLocator.getSpaceComponent(space).assetStore().init(); // as the space's asset-store stage does
            return null;
        });
        // The activity receives the space under the "space_context" extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseActivity.class).putExtra("space_context", space);
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class, intent).setup().get();

        // as FeedPreviewFragment.createDetailView builds the panel for the shown post
        FeedCommentsDetailFragment panel = new FeedCommentsDetailFragment();
        panel.setSpaceContext(space);
        panel.setArguments(feedArguments());
        // Only the comments page gets the feedId argument; any other page of the panel keeps its
        // own.
        for (Fragment page : panel.getFragments()) {
            if (page instanceof FeedCommentsFragment) {
                page.setArguments(feedArguments());
            }
        }
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, panel).commitNow();

        await(() -> activity.findViewById(R.id.comments_view) != null); // the panel's pager adds its pages on layout
        RecyclerView comments = activity.findViewById(R.id.comments_view);
        // If the list is still empty after the first wait, the loop waits once more before
        // asserting.
        for (int i = 0; i < 2 && comments.getChildCount() < 1; i++) {
            await(() -> comments.getChildCount() == 1);
        }
        assertEquals("nice", ((TextView) comments.getChildAt(0).findViewById(R.id.tv_comment_content)).getText().toString());

        // The queued response answers the next request the server receives, which is the comment
        // send. Its single result carries code 0.
        api.server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"results\":[{\"code\":0}]}}"));
        activity.findViewById(R.id.input_comments).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit_comment)).setText("thanks");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_commit).performClick();

        // takeRequest waits up to 10 s and returns null if nothing arrives, which makes the next
        // line fail.
        RecordedRequest sent = api.server.takeRequest(10, TimeUnit.SECONDS);
        String body = sent.getBody().readUtf8();
        // Substring checks make the assertion independent of field order. Passing the body as the
        // message prints it on failure.
        assertTrue(body, body.contains("\"action\":\"activity_comment\"") && body.contains("\"activity_id\":9")
                && body.contains("\"content\":\"thanks\""));
        await(() -> "Comment success".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Comment success", ShadowToast.getTextOfLatestToast());

        // the space's next pulled update stores the comment; the page lists it
        off(() -> {
            // The new comment has id 2 on the same post 9, so the page should add it after "nice".
            repository.saveComments(Collections.singletonList(new ActivityComment(2L, 9L, 5L, 1L, "thanks", null)));
            return null;
        });
        // The page picks up the stored row by itself, with no further action from the test.
        await(() -> comments.getChildCount() == 2);
        assertEquals("thanks", ((TextView) comments.getChildAt(1).findViewById(R.id.tv_comment_content)).getText().toString());
    }

    private static Bundle feedArguments() {
        Bundle arguments = new Bundle();
        arguments.putLong("feedId", 9L);
        return arguments;
    }
}
