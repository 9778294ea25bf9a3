/*
 * Tests FeedsViewModel for cloud space 5 with user 1 signed in. It covers how stored posts become
 * feed rows, what expanding a post's comments leaves on its publisher row, who may delete a
 * comment, and who may publish. Data reaches the view model through the space's ServiceLocator
 * graph, written inside RoomThread.off or a runBlocking block on the IO dispatcher. Results are
 * read from its LiveData after waiting on the main looper. Member roles are set by putting
 * SpaceMember entries straight into the member store's cache, and the graphs are cleared after
 * each test.
 */
package app.space.ui;

import module.provider.Space2;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.BuildersKt;
import java.util.ArrayList;
import static app.testing.MainLooperWait.await;
import static cn.lorriren.repository.persistent.RoomThread.off;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import account.entity.UserProfileManager;
import app.space.SpaceContext;
import app.space.di.ServiceLocator;
import cn.lorriren.user.domain.entity.Profile;
import module.provider.SpaceActivity;
import module.provider.SpaceMember;
import support.app.global.AppContextHolder;

/** A space's feed: the posts stored for the space come out as the feed's rows, newest first. */
@RunWith(RobolectricTestRunner.class)
public class FeedsViewModelTest {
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
    public void theStoredPostsOfTheSpaceBecomeTheFeedsRows() throws Exception {
        // Post 8 at time 100 and post 9 at time 200, so newest first puts "second" ahead of
        // "first".
        SpaceActivity older = new SpaceActivity(8L, 1L, 100L, 0);
        older.updateCaption("first");
        SpaceActivity newer = new SpaceActivity(9L, 1L, 200L, 0);
        newer.updateCaption("second");
        off(() -> {
            ServiceLocator.getSpaceComponent(space).getActivities().getSpaceRepository()
                    .saveActivities(Arrays.asList(older, newer));
            ServiceLocator.getSpaceComponent(space).assetStore().init(); // as the space's asset-store stage does
            return null;
        });

        FeedsViewModel viewModel = new FeedsViewModel(space);
        // reSubscribe starts the queries whose output ends up in getDiffResults.
        viewModel.reSubscribe();

        // the asset query behind the feed settles over several debounces (about 9 s)
        for (int i = 0; i < 2 && viewModel.getDiffResults().getValue() == null; i++) {
            // The loop allows up to two waits, stopping as soon as a diff result is present.
            await(() -> viewModel.getDiffResults().getValue() != null);
        }
        // The first component of the diff result holds the rows.
        List<FeedItem<?>> rows = viewModel.getDiffResults().getValue().getFirst();
        assertEquals(2, rows.size());
        assertEquals("second", rows.get(0).getPayload());
        assertEquals("first", rows.get(1).getPayload());
        // Both posts give rows of view type 4; nCopies(2, 4) builds the expected pair.
        assertEquals(Collections.nCopies(2, 4), Arrays.asList(rows.get(0).getViewType(), rows.get(1).getViewType()));
    }

    @Test
    public void expandingAPostsCommentsLeavesThePostUnliked() throws Exception {
        // Post 9 has author id 2, not the signed-in user 1.
        SpaceActivity post = new SpaceActivity(9L, 2L, 200L, 0);
        off(() -> {
            ServiceLocator.getSpaceComponent(space).getActivities().getSpaceRepository()
                    .saveActivities(Collections.singletonList(post));
            return null;
        });
        FeedsViewModel viewModel = new FeedsViewModel(space);
        // A single "more comments" row with count 0 and no comments becomes the view model's
        // current feed.
        FeedItem<CommentMorePayload> more = new FeedItem<>(post, new CommentMorePayload("more", 0, Collections.emptyList()), 512, 6);
        viewModel.setCurrentFeeds(Collections.singletonList(more));

        // expandComments runs for post 9, then FeedPostDataCoroutine for post 9 runs to completion
        // on IO before feedsState is awaited.
        ExpandCommentsCoroutineKt.expandComments(viewModel, 9L, more, 0);
        BuildersKt.runBlocking(Dispatchers.getIO(), (scope, done) -> new FeedPostDataCoroutine(viewModel, 9L).run(done));
        await(() -> viewModel.getFeedsState().getValue() != null);

        // The first row with a PublisherInfo payload must be unchecked; if no such row exists, the
        // test fails.
        for (FeedItem<?> row : viewModel.getFeedsState().getValue()) {
            if (row.getPayload() instanceof PublisherInfo) {
                assertFalse(((PublisherInfo) row.getPayload()).getChecked());
                return;
            }
        }
        throw new AssertionError("no publisher row");
    }

    @Test
    public void aCommentMayBeDeletedByItsAuthorOrAManagerOnly() throws Exception {
        FeedsViewModel viewModel = new FeedsViewModel(space);
        // With role value 1, user 1 may delete only a comment whose author id is 1.
        viewModel.getSpaceMember().getMemberStore().getCache().put(1L, new SpaceMember(1L, "me", 1, "", 0L, false, 1));
        FeedComment others = new FeedComment(3L, 2L, "them", "nice");
        FeedComment mine = new FeedComment(4L, 1L, "me", "thanks");

        assertFalse(CommentDeletePermissionCheckKt.CommentDeletePermissionCheck(others, viewModel));
        assertTrue(CommentDeletePermissionCheckKt.CommentDeletePermissionCheck(mine, viewModel));

        // With role value 2, the same user may also delete another member's comment.
        viewModel.getSpaceMember().getMemberStore().getCache().put(1L, new SpaceMember(1L, "me", 2, "", 0L, false, 1));
        assertTrue(CommentDeletePermissionCheckKt.CommentDeletePermissionCheck(others, viewModel));
    }
    @Test
    public void onlyTheRolesTheSpaceLetsPostMayPublish() throws Exception {
        FeedsViewModel viewModel = new FeedsViewModel(space);
        // permissionAddActivity 2: the owner only
        Space2 ownerOnly = new Space2(5L, 2L, "Family", "me", 0, 1, null, 0L, false, false, 0L, false,
                2, 0, 0, 0, 0L, 0L, 2, 0, new ArrayList<>());
        // User 1 with role 1 is not the space's owner (owner id 2), so under the owner-only rule
        // FeedsPermissionJob must leave isRefreshing false.
        viewModel.getSpaceMember().getMemberStore().getCache().put(1L, new SpaceMember(1L, "me", 1, "", 0L, false, 1));
        // The space is saved and the job is run in one blocking coroutine, so the job reads the
        // stored rule.
        BuildersKt.runBlocking(Dispatchers.getIO(), (scope, done) -> {
            viewModel.getSpaces().getSpaceRepository().saveSpaces(Collections.singletonList(ownerOnly));
            return new FeedsPermissionJob(viewModel).invoke(done);
        });
        assertFalse(viewModel.isRefreshing());

        // With role value 3, the same owner-only rule lets the job set isRefreshing true.
        viewModel.getSpaceMember().getMemberStore().getCache().put(1L, new SpaceMember(1L, "me", 3, "", 0L, false, 1));
        BuildersKt.runBlocking(Dispatchers.getIO(), (scope, done) -> new FeedsPermissionJob(viewModel).invoke(done));
        assertTrue(viewModel.isRefreshing());
    }
}
