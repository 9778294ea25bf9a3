/*
 * Checks that the space message page lists a join application fetched from the local API server,
 * and that approving it sends the answer and fetches the list again. Responses are queued in the
 * order the page asks for them: the first list, then the approve reply, then an empty reload.
 * Setup clears ServiceLocator, signs in user 1 and grants the app's permissions; teardown clears
 * ServiceLocator again.
 */
package cn.lorriren.lite.ui.space;

import static app.testing.MainLooperWait.await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import account.entity.UserProfileManager;
import app.network.api.LocalApiServer;
import app.space.SpaceContext;
import app.space.di.ServiceLocator;
import app.util3.Permissions;
import cn.lorriren.user.domain.entity.Profile;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import support.app.global.AppContextHolder;
import tc.lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class SpaceMsgListActivityTest {
    @Rule
    public final LocalApiServer api = new LocalApiServer();

    @Before
    public void signIn() throws Exception {
        // Cleared before as well as after, so nothing stored by an earlier test shows up in this
        // list.
        ServiceLocator.clearDatabase();
        AppContextHolder.INSTANCE.setAppContext(RuntimeEnvironment.getApplication()); // as the start does
        UserProfileManager.updateProfile(new Profile(1L));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Permissions.permissions);
    }

    @After
    public void forgetGraphs() {
        ServiceLocator.clearDatabase();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void approvingAJoinApplicationAnswersTheServerAndReloadsTheMessages() throws Exception {
        // Answers the first list request; message_id 9 is the id expected back as application_id
        // when approving.
        api.server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"messages\":[{\"message_id\":9,"
                + "\"space_id\":7,\"message_type\":0,\"sent_at\":1700000000,\"from_user\":{\"id\":5,\"name\":\"Bo\"},"
                + "\"content\":\"Bo asks to join\"}]}}"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpaceMsgListActivity.class)
                .putExtra("space_context", SpaceContext.cloudSpace(7L));
        SpaceMsgListActivity activity = Robolectric.buildActivity(SpaceMsgListActivity.class, intent).setup().get();

        RecyclerView list = activity.findViewById(R.id.rv_msg_list);
        await(() -> list.getAdapter().getItemCount() == 1);
        // A measure spec of 0 is unspecified mode with size 0, enough for rows to be created
        // before the fixed layout.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        View row = list.getLayoutManager().findViewByPosition(0);
        assertEquals("Bo", text(row, R.id.title));
        assertEquals("Bo asks to join", text(row, R.id.content));
        assertEquals(View.VISIBLE, row.findViewById(R.id.msg_btn).getVisibility());
        // Takes the list request off the server's record, so the timed take below receives the
        // approve call and not this one.
        assertTrue(api.server.takeRequest().getBody().readUtf8().contains("\"space_id\":7"));

        // Both replies are queued before the click: the first answers the approve call, the second
        // the reload that follows it.
        api.server.enqueue(new MockResponse().setBody("{\"code\":0}"));
        api.server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"messages\":[]}}"));
        row.findViewById(R.id.msg_approve_btn).performClick();

        RecordedRequest answer = api.server.takeRequest(10, TimeUnit.SECONDS);
        String body = answer.getBody().readUtf8();
        assertTrue(body, body.contains("\"application_id\":9") && body.contains("\"agree\":true"));
        // The empty reload drops the count to 0, and the empty list is hidden as INVISIBLE, not
        // GONE.
        await(() -> list.getAdapter().getItemCount() == 0); // the list was fetched again
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.INVISIBLE, list.getVisibility());
    }
}
