/*
 * Checks the space member list page against four members stored for space 42 while user 1 is
 * signed in. Setup writes the members into the space's member store. Each test starts the page
 * with an intent carrying the space context and a page type, waits for the expected row count,
 * then lays the list out so rows can be looked up by position. The remove test also picks a row,
 * confirms through the adapter's action mode callback and reads the request the page sends to the
 * local API server. ServiceLocator is cleared after each test.
 */
package cn.lorriren.lite.ui.space;

import static app.testing.MainLooperWait.await;
import static cn.lorriren.repository.persistent.RoomThread.off;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import account.entity.UserProfileManager;
import app.network.api.LocalApiServer;
import app.space.SpaceContext;
import app.space.di.ServiceLocator;
import app.space.ui.SpaceMemberAdapter;
import cn.lorriren.standard.ui.widget.CheckableImageView;
import cn.lorriren.user.domain.entity.Profile;
import module.provider.SpaceMember;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import support.app.global.AppContextHolder;
import tc.lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class SpaceMemberListActivityTest {
    /**
     * One cloud space context, id 42, used by setup, by the intent and by the expected request
     * body, so all three refer to the same space.
     */
    private static final SpaceContext SPACE = SpaceContext.Companion.cloudSpace(42L);

    @Rule
    public final LocalApiServer api = new LocalApiServer();

    @Before
    public void signInAsOwner() throws Exception {
        AppContextHolder.INSTANCE.setAppContext(RuntimeEnvironment.getApplication()); // as the start does
        // User id 1 matches the first stored member, Me, whose row the remove test expects to be
        // disabled as the signed-in user's own.
        UserProfileManager.updateProfile(new Profile(1L));
        off(() -> {
            // Four members are saved but both tests wait for only three rows, so one of the four
            // is expected to stay off the list. The assertions below expect Me, Bob and Ann at
            // positions 0, 1 and 2.
            ServiceLocator.getSpaceComponent(SPACE).getSpaceMember().getMemberStore().saveMembers(Arrays.asList(
                    new SpaceMember(1L, "Me", 3, "", 0L, false, 0),
                    new SpaceMember(2L, "Bob", 1, "", 0L, false, 2),
                    new SpaceMember(3L, "Ann", 2, "", 0L, false, 0),
                    new SpaceMember(4L, "Gone", 1, "", 0L, true, 0)));
            // off takes a block that returns a value, hence the null.
            return null;
        });
    }

    @After
    public void forgetGraphs() {
        ServiceLocator.clearDatabase();
    }

    /**
     * Builds and starts the page, waits until the adapter reports the given number of rows, then
     * measures and lays out a 480 by 800 list. Without that layout pass, findViewByPosition finds
     * no row views.
     */
    private static RecyclerView open(int pageType, int rows) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpaceMemberListActivity.class)
                .putExtra("space_context", SPACE) // as SpaceNavigator.startIntentInSpace hands it on
                .putExtra("space_member_page_type", pageType);
        SpaceMemberListActivity activity = Robolectric.buildActivity(SpaceMemberListActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_member_list);
        await(() -> list.getAdapter().getItemCount() == rows);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    /**
     * Gives null for a position that has no laid-out view, so it is used only after open has run
     * the layout.
     */
    private static View row(RecyclerView list, int position) {
        return list.getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void theMemberPageListsTheMembersWhoStayWithTheirRankAndBadge() throws Exception {
        RecyclerView list = open(0, 3);

        assertEquals(3, list.getAdapter().getItemCount());
        View ann = row(list, 2);
        assertEquals("Ann", ((TextView) ann.findViewById(R.id.tv_member_name)).getText().toString());
        assertEquals("管理员", ((TextView) ann.findViewById(R.id.tv_level)).getText().toString());
        View bob = row(list, 1);
        // Bob has no rank label but shows the badge, and the pick box stays hidden on this page
        // type.
        assertEquals(View.GONE, bob.findViewById(R.id.tv_level).getVisibility());
        assertEquals(View.VISIBLE, bob.findViewById(R.id.vip_member_badge).getVisibility());
        assertEquals(View.GONE, bob.findViewById(R.id.check_status).getVisibility());
    }

    @Test
    public void theRemovePageLetsTheOwnerPickLowerRanksButNotThemselfAndSendsThePicked() throws Exception {
        // The remove page, opened with page type 4, lists the same three rows.
        RecyclerView list = open(4, 3);
        SpaceMemberAdapter adapter = (SpaceMemberAdapter) list.getAdapter();

        View me = row(list, 0);
        // The signed-in user's own row is disabled; the click on it must not add a selection,
        // which the size check below confirms.
        assertFalse(me.isEnabled());
        me.performClick();
        View bob = row(list, 1);
        assertTrue(bob.isEnabled());
        bob.performClick();

        assertTrue(((CheckableImageView) bob.findViewById(R.id.check_status)).isChecked());
        assertEquals(1, adapter.getSelectedMembers().size());
        assertEquals(2L, adapter.getSelectedMembers().get(0).getSpaceMember().getUserId());

        // Queued before confirming so the delete call gets a successful reply; MockWebServer
        // serves queued responses in order.
        api.server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"id\":42,\"name\":\"Trip\"}}"));
        // Confirm is driven through the callback directly, with a null action mode and a fake menu
        // item carrying the confirm id.
        adapter.getActionModeCallBack().onActionItemClicked(null, new RoboMenuItem(R.id.confirm));
        // Waits up to ten seconds; a null result on timeout makes the next line fail.
        RecordedRequest request = api.server.takeRequest(10, java.util.concurrent.TimeUnit.SECONDS);
        String body = request.getBody().readUtf8();
        // The body must name space 42 and list only id 2, Bob, the one row picked.
        assertTrue(body, body.contains("\"space_id\":42") && body.contains("\"delete_member_ids\":[2]"));
    }
}
