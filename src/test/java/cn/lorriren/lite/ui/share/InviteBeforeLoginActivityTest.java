/*
 * Checks the screen that previews a shared space from an invite code before sign-in. With a code,
 * it posts the code to the local API server and shows the returned space's name in its title.
 * Joining stores the code in the life cache for after login and finishes with RESULT_OK. A blank
 * code finishes the screen as cancelled, with a message and without any request. The database and
 * life cache are cleared after each test.
 */
package cn.lorriren.lite.ui.share;

import static app.testing.MainLooperWait.await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.network.api.LocalApiServer;
import app.prefs2.SettingKey;
import app.prefs2.SettingsStore;
import app.space.di.ServiceLocator;
import okhttp3.mockwebserver.MockResponse;
import support.app.global.AppContextHolder;
import tc.lorriren.R;

/**
 * Tests of the invite screen shown to a user who is not yet signed in.
 */
@RunWith(RobolectricTestRunner.class)
public class InviteBeforeLoginActivityTest {
    /**
     * Local API server. Each test queues its own responses.
     */
    @Rule
    public final LocalApiServer api = new LocalApiServer();

    /**
     * The invite code is kept in the life cache, so the cache is cleared to keep it from reaching
     * later tests.
     */
    @After
    public void forget() {
        ServiceLocator.clearDatabase();
        SettingsStore.getInstance().clearLifeCache();
    }

    @Test
    public void anInviteCodeShowsItsSpaceAndJoiningKeepsTheCodeForAfterLogin() throws Exception {
        AppContextHolder.INSTANCE.setAppContext(RuntimeEnvironment.getApplication()); // as the start does
        // The space details the screen is expected to show: the name feeds the title, and joined
        // false leaves the join button to act.
        api.server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"id\":7,\"name\":\"Trip\","
                + "\"owner\":\"Ann\",\"members_count\":3,\"joined\":false}}"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InviteBeforeLoginActivity.class)
                .putExtra("inviteCode", "ABCD");
        InviteBeforeLoginActivity activity =
                Robolectric.buildActivity(InviteBeforeLoginActivity.class, intent).setup().get();

        View preview = activity.findViewById(R.id.space_preview_layout);
        // The preview appears only after the asynchronous reply, so this waits on the main looper
        // for it.
        await(() -> preview.getVisibility() == View.VISIBLE);
        // The code is sent in the request body.
        assertTrue(api.server.takeRequest().getBody().readUtf8().contains("ABCD"));
        // The title is expected to read Join followed by the space's name.
        assertEquals("Join Trip", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());

        // Joining before sign-in only stores the code and closes the screen. Nothing is sent to
        // the server.
        activity.findViewById(R.id.btn_login_and_join_space).performClick();
        assertEquals("ABCD", SettingsStore.getInstance().lifeCache.get(SettingKey.INVITE_CODE_BEFORE_LOGIN));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aBlankCodeClosesTheScreenWithoutAskingTheServer() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InviteBeforeLoginActivity.class)
                .putExtra("inviteCode", " ");
        InviteBeforeLoginActivity activity =
                Robolectric.buildActivity(InviteBeforeLoginActivity.class, intent).setup().get();

        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertEquals("The invite code is empty",
                shadowOf(activity).getResultIntent().getStringExtra("extra_result_msg"));
        // Zero requests shows that the screen never asked the server for a blank code.
        assertEquals(0, api.server.getRequestCount());
    }
}
