/*
 * Runs the invite-code join flow through InviteToSpacePresenter and InviteSpaceViewModel in a
 * Robolectric BaseActivity, with a LocalApiServer answering the calls. The view model comes from
 * SpaceViewModelFactory for the user's own space, and the presenter registers its observers before
 * each test. A good code takes two requests: the first reply fills a preview dialog, and a click
 * on its confirm button sends the join. The joined space is then read back from the own-space
 * repository. A refused code shows a failure toast and never opens a dialog.
 */
package app.space.ui;

import static app.testing.MainLooperWait.await;

import static cn.lorriren.repository.persistent.RoomThread.off;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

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

import account.entity.UserProfileManager;
import app.network.api.LocalApiServer;
import app.space.SpaceContext;
import app.space.di.ServiceLocator;
import app.space.ui2.SpaceViewModelFactory;
import cn.lorriren.presentation.base.BaseActivity;
import cn.lorriren.presentation.share.viewmodel.InviteSpaceViewModel;
import cn.lorriren.user.domain.entity.Profile;
import okhttp3.mockwebserver.MockResponse;
import support.app.global.AppContextHolder;
import tc.lorriren.R;

/** Joining a space by invite code as the space list and the QR scanner do: preview dialog, confirm, join. */
@RunWith(RobolectricTestRunner.class)
public class InviteToSpacePresenterTest {
    @Rule
    public final LocalApiServer api = new LocalApiServer();
    private BaseActivity activity;
    private InviteSpaceViewModel viewModel;

    @Before
    public void openTheInviteFlow() throws Exception {
        AppContextHolder.INSTANCE.setAppContext(RuntimeEnvironment.getApplication()); // as the start does
        UserProfileManager.updateProfile(new Profile(1L));
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        viewModel = new ViewModelProvider(activity, SpaceViewModelFactory.of(SpaceContext.mySpace()))
                .get(InviteSpaceViewModel.class);
        // Observers are registered before any request, so the dialog and toasts react to its
        // results.
        new InviteToSpacePresenter(activity, viewModel).registerObservers(2);
    }

    @After
    public void forgetGraphs() {
        ServiceLocator.clearDatabase();
    }

    @Test
    public void confirmingTheInvitedSpaceJoinsItAndKeepsIt() throws Exception {
        // Replies are served in queue order: this preview answers the first request, and the join
        // reply below answers the second.
        api.server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"id\":7,\"name\":\"Trip\","
                + "\"owner\":\"Ann\",\"members_count\":3,\"medias_count\":12,\"joined\":false}}"));
        api.server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"id\":7,\"owner_id\":42,"
                + "\"name\":\"Trip\",\"member_num\":4}}"));
        viewModel.requestSpaceInfoByInviteCode(activity, "ABCD");

        // Waits for the preview dialog, then checks that its media count shows the reply's 12.
        await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.tv_media_count)).getText().toString().contains("12"));
        // Clicking right_btn confirms the preview and sends the join request.
        dialog.findViewById(R.id.right_btn).performClick();

        await(() -> "成功加入共享群！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("成功加入共享群！", ShadowToast.getTextOfLatestToast());
        // The preview request is taken and dropped, so the next one taken is the join, whose body
        // must carry the code.
        api.server.takeRequest();
        assertTrue(api.server.takeRequest().getBody().readUtf8().contains("\"invite_code\":\"ABCD\""));
        // The joined space must be stored locally: reading id 7 from the own-space repository
        // gives its name.
        assertEquals("Trip", off(() -> ServiceLocator.getSpaceComponent(SpaceContext.mySpace())
                .spaceRepository().getSpace(7L)).getName());
    }

    @Test
    public void aCodeWithoutASpaceTellsTheUserTheJoinFailed() throws Exception {
        // Only this reply is queued: code 4001 with a message and no data.
        api.server.enqueue(new MockResponse().setBody("{\"code\":4001,\"message\":\"bad code\"}"));
        viewModel.requestSpaceInfoByInviteCode(activity, "WXYZ");

        await(() -> "加入共享群失败！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("加入共享群失败！", ShadowToast.getTextOfLatestToast());
        // No dialog was ever shown, so a refused code skips the preview entirely.
        assertEquals(null, ShadowDialog.getLatestDialog());
    }
}
