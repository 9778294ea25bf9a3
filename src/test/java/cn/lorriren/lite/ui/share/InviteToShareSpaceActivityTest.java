/*
 * Tests the invite screen of a shared space against a local API server. Each test queues one
 * server reply, opens the screen with a share-type SpaceContext built from 7 and 1, and checks how
 * the screen handles that reply. In the success case the invite code appears, the request path and
 * the share bar are checked, and tapping the code puts text containing it on the clipboard. In the
 * refused case the screen closes with a failure toast. signIn runs before each test and
 * forgetGraphs after it, so no state carries from one test to the next.
 */
package cn.lorriren.lite.ui.share;

import static app.testing.MainLooperWait.await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import account.entity.UserProfileManager;
import app.network.api.LocalApiServer;
import app.space.SpaceContext;
import app.space.di.ServiceLocator;
import cn.lorriren.user.domain.entity.Profile;
import okhttp3.mockwebserver.MockResponse;
import support.app.global.AppContextHolder;
import tc.lorriren.R;

/** The invite screen of a shared space, opened as the navigator opens it: with the space's context. */
@RunWith(RobolectricTestRunner.class)
public class InviteToShareSpaceActivityTest {
    /**
     * The screen's requests land on api.server. Each test queues its reply before calling open(),
     * so the reply is ready when the request made during setup arrives.
     */
    @Rule
    public final LocalApiServer api = new LocalApiServer();

    /**
     * Runs before each test, so the screen finds an application context and a signed-in profile
     * with id 1 when it is created.
     */
    @Before
    public void signIn() throws Exception {
        AppContextHolder.INSTANCE.setAppContext(RuntimeEnvironment.getApplication()); // as the start does
        UserProfileManager.updateProfile(new Profile(1L));
    }

    @After
    public void forgetGraphs() {
        // Clears the service locator's database after each test, so rows and state built in one
        // test never reach the next.
        ServiceLocator.clearDatabase();
    }

    /**
     * Puts the space context under "space_context", the extra the screen is opened with. setup()
     * drives the activity through create, start and resume, so the invite-code request is under
     * way when this returns.
     */
    private static ActivityController<InviteToShareSpaceActivity> open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InviteToShareSpaceActivity.class);
        intent.putExtra("space_context", new SpaceContext(7L, 1L, SpaceContext.SpaceType.SHARE));
        return Robolectric.buildActivity(InviteToShareSpaceActivity.class, intent).setup();
    }

    @Test
    public void showsTheSpacesInviteCodeAndCopiesTheInvite() throws Exception {
        // Code 0 with an invite_code of "K7Q2" for space 7 is the success case, set against the
        // nonzero code of the refused case below.
        api.server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"invite_code\":\"K7Q2\",\"space_id\":7}}"));
        InviteToShareSpaceActivity activity = open().get();
        TextView code = activity.findViewById(R.id.tv_invite_code);

        // The code arrives asynchronously, so the test waits for the text instead of asserting
        // straight after setup.
        await(() -> "K7Q2".equals(code.getText().toString()));
        assertTrue(api.server.takeRequest().getPath().endsWith("/v3/GetInviteForSpace"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottom_share).getVisibility());

        // The assertion uses contains rather than equals, so the copied invite may hold more text
        // around the code.
        code.performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("K7Q2"));
    }

    @Test
    public void aRefusedInviteCodeClosesTheScreen() throws Exception {
        // A nonzero code with a message is the refused reply; no data field is sent.
        api.server.enqueue(new MockResponse().setBody("{\"code\":4001,\"message\":\"no\"}"));
        InviteToShareSpaceActivity activity = open().get();

        // isFinishing turns true once the screen closes itself; only then is the latest toast
        // compared with the screen's failure text.
        await(activity::isFinishing);
        assertEquals("获取邀请码失败！", ShadowToast.getTextOfLatestToast());
    }
}
