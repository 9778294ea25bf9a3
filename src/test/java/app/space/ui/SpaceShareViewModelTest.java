/*
 * Drives SpaceShareViewModel.shareAssets into a cloud space with id 5 while signed in as profile
 * 1. One test checks the post task the share leaves in that space's PosterManager; the other logs
 * out first and checks the error the view model publishes. The share finishes off the test thread,
 * so each test waits with MainLooperWait.await until the value it reads is there. Every test runs
 * between signIn and forgetGraphs, and forgetGraphs clears the ServiceLocator database.
 */
package app.space.ui;

import static app.testing.MainLooperWait.await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import account.entity.UserProfileManager;
import app.core.result.Result;
import app.error.EpException;
import app.share.usecase.PosterManager;
import app.space.SpaceContext;
import app.space.di.ServiceLocator;
import cn.lorriren.user.domain.entity.Profile;
import module.provider.PostTask;
import support.app.global.AppContextHolder;

/** Sharing photos from another space into a space: a post task for that space, or the account's error. */
@RunWith(RobolectricTestRunner.class)
public class SpaceShareViewModelTest {
    /**
     * The target space; its id 5 is what the first test expects as the task's destination.
     */
    private final SpaceContext space = SpaceContext.cloudSpace(5L);

    @Before
    public void signIn() throws Exception {
        AppContextHolder.INSTANCE.setAppContext(RuntimeEnvironment.getApplication()); // as the start does
        // Profile id 1 becomes the publisher id checked on the posted task.
        UserProfileManager.updateProfile(new Profile(1L));
    }

    @After
    public void forgetGraphs() {
        ServiceLocator.clearDatabase();
    }

    @Test
    public void sharingPostsATaskFromTheUserIntoThisSpace() throws Exception {
        SpaceShareViewModel viewModel = new SpaceShareViewModel(space);
        // Shares an empty asset list from mySpace with caption "hello" and the keep-original flag
        // set to true; the remaining string and numbers are empty or zero.
        viewModel.shareAssets(SpaceContext.mySpace(), Collections.emptyList(), "hello", true, "", 0, 0);

        PosterManager poster = ServiceLocator.getSpaceComponent(space).posterManager();
        await(() -> !poster.getTaskMap().isEmpty());
        // Only one share was made, so the first task in the map is the one under test.
        PostTask task = poster.getTaskMap().values().iterator().next();
        assertEquals("hello", task.getCaption());
        assertEquals(5L, task.getToSpace());
        assertEquals(1L, task.getPublisherId());
        assertTrue(task.getKeepOriginal());
    }

    @Test
    public void withoutAValidAccountNothingIsPostedAndTheResultCarriesTheError() throws Exception {
        // Logging out before the view model is created is what drives the error case.
        UserProfileManager.logout();
        SpaceShareViewModel viewModel = new SpaceShareViewModel(space);
        viewModel.shareAssets(SpaceContext.mySpace(), Collections.emptyList(), "hello", false, "", 0, 0);

        await(() -> viewModel.getShareResult().getValue() != null);
        Result<Object> result = viewModel.getShareResult().getValue();
        // The error must be an EpException with code 12001, and the poster for this space must
        // hold no task.
        assertEquals(12001, ((EpException) result.getError()).getErrorCode());
        assertTrue(ServiceLocator.getSpaceComponent(space).posterManager().getTaskMap().isEmpty());
    }
}
