/*
 * Runs SpaceListFragment inside a BaseActivity against a mock API server, after a set-up that
 * syncs the profile and saves two spaces, 7 Trip and 8 Family, to the space repository. The list
 * is a RecyclerView in the tab's first child fragment. Rows appear asynchronously, so `await`
 * waits on the main looper until the child count is reached. One test pins a space from a row's
 * menu and checks the toast and the request body. The other recreates the activity and checks that
 * the tab still has one child fragment and two rows.
 */
package app.share.space;

import static app.testing.MainLooperWait.await;

import static cn.lorriren.repository.persistent.RoomThread.off;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;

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

import app.network.api.LocalApiServer;
import app.prefs2.SettingsStore;
import app.space.SpaceContext;
import app.space.di.ServiceLocator;
import cn.lorriren.presentation.base.BaseActivity;
import module.provider.Space2;
import okhttp3.mockwebserver.MockResponse;
import support.app.global.AppContextHolder;
import tc.lorriren.R;

/** The space tab, with the user's profile as the server gives it: the user's spaces listed under its top bar, each row's menu acting on its space. */
@RunWith(RobolectricTestRunner.class)
public class SpaceListFragmentTest {
    @Rule
    public final LocalApiServer api = new LocalApiServer();

    /**
     * Every field but id and name is fixed, so only those two tell the rows apart.
     */
    private static Space2 space(long id, String name) {
        return new Space2(id, 1L, name, "me", 3, 1, null, 0L, false, false, 0L, false,
                3, 12, 0, 0, 0L, 0L, 0, 0, new ArrayList<>());
    }

    @Before
    public void signInWithTwoSpaces() throws Exception {
        AppContextHolder.INSTANCE.setAppContext(RuntimeEnvironment.getApplication()); // as the start does
        // The profile reply, with id 1, is queued before the sync that asks for it. `takeRequest`
        // then consumes that request, so the pin test's later `takeRequest` gets the pin call.
        api.server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"id\":1,\"quota\":1073741824}}"));
        ServiceLocator.getInstance().getProfile().observeProfile().blockingFirst(); // the start's profile sync
        api.server.takeRequest();
        // The spaces are saved through `off` because the repository writes to Room, which refuses
        // the main thread.
        off(() -> {
            ServiceLocator.getSpaceComponent(SpaceContext.mySpace()).spaceRepository()
                    .saveSpaces(Arrays.asList(space(7L, "Trip"), space(8L, "Family")));
            return null;
        });
    }

    @After
    public void forgetGraphs() {
        // Clears the synced profile and the database graph so that the next test's set-up starts
        // without them.
        SettingsStore.getInstance().clearProfile();
        ServiceLocator.clearDatabase();
    }

    @Test
    public void listsTheSpacesAndPinsOneFromItsRowMenu() throws Exception {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        SpaceListFragment tab = new SpaceListFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        RecyclerView list = (RecyclerView) tab.getChildFragmentManager().getFragments().get(0).requireView();
        // Waits until both saved spaces are bound as rows; their order is not fixed, so the name
        // check accepts either one.
        await(() -> list.getChildCount() == 2);

        TextView first = list.getChildAt(0).findViewById(R.id.tv_space_name);
        assertTrue(Arrays.asList("Trip", "Family").contains(first.getText().toString()));
        assertEquals("群主", ((TextView) list.getChildAt(0).findViewById(R.id.tv_level)).getText().toString());

        // The pin reply is queued before the tap so that the pin call finds it waiting.
        api.server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"id\":7,\"owner_id\":1,\"name\":\"Trip\",\"pin\":true}}"));
        list.getChildAt(0).findViewById(R.id.iv_more).performClick();
        // Opening the menu adds a third child to the list, and the pin button is looked up in the
        // child at index 1.
        await(() -> list.getChildCount() == 3);
        list.getChildAt(1).findViewById(R.id.btn_pin).performClick();

        await(() -> "置顶成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("置顶成功！", ShadowToast.getTextOfLatestToast());
        String request = api.server.takeRequest().getBody().readUtf8();
        // The body must carry the id of the tapped row, 7 if its name is Trip and otherwise 8; the
        // body itself is the failure message.
        assertTrue(request, request.contains(first.getText().toString().equals("Trip") ? "7" : "8"));
    }

    /** The space tab comes back after its activity is made again (a rotation): it keeps one list, the one it had. */
    @Test
    public void theTabMadeAgainKeepsOneList() throws Exception {
        ActivityController<BaseActivity> controller = Robolectric.buildActivity(BaseActivity.class).setup();
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new SpaceListFragment()).commitNow();

        // `recreate` destroys and rebuilds the activity, and the fragment manager restores the
        // tab, so the tab is read back from the new activity.
        controller.recreate();
        SpaceListFragment tab = (SpaceListFragment) controller.get().getSupportFragmentManager().getFragments().get(0);
        RecyclerView list = (RecyclerView) tab.getChildFragmentManager().getFragments().get(0).requireView();
        await(() -> list.getChildCount() == 2);
        assertEquals(2, list.getChildCount());
        // Exactly one child fragment: the tab made again must not add a second list beside the
        // restored one.
        assertEquals(1, tab.getChildFragmentManager().getFragments().size());
    }
}
