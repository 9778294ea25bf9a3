/*
 * Drives SpaceUsageFragment inside a Robolectric BaseActivity and checks how it shows storage use
 * for the signed-in user's spaces. Before each test, a profile for user id 1 with a 4096-byte
 * quota is registered. Each test stores spaces through the repository of the user's own space
 * graph from ServiceLocator and opens the fragment. It then waits on the main looper until the
 * fragment's view model has published a first space state, and only then reads views. Whether
 * storage permission is granted decides which text the empty state shows, and
 * ServiceLocator.clearDatabase runs after every test.
 */
package app.space;

import static app.testing.MainLooperWait.await;

import static cn.lorriren.repository.persistent.RoomThread.off;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import account.entity.UserProfileManager;
import app.settings.CancellationState;
import app.space.di.ServiceLocator;
import app.util3.Permissions;
import cn.lorriren.presentation.base.BaseActivity;
import cn.lorriren.lite.widget.CircularProgressBar;
import cn.lorriren.user.domain.entity.Profile;
import module.provider.Space2;
import support.app.global.AppContextHolder;
import tc.lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class SpaceUsageFragmentTest {
    private static Space2 space(long id, long ownerId, String name, long usage) {
        return new Space2(id, ownerId, name, "me", 1, 1, null, 0L, false, false, 0L, false,
                3, 12, 0, 0, usage, 0L, 0, 0, new ArrayList<>());
    }

    @Before
    public void signIn() throws Exception {
        AppContextHolder.INSTANCE.setAppContext(RuntimeEnvironment.getApplication()); // as the start does
        Profile me = new Profile(1L);
        // The usage ring's hint in the first test must end with this quota display.
        me.quota = 4096L;
        me.quotaDisplay = "4KB";
        UserProfileManager.updateProfile(me);
    }

    private static void grantStorage() {
        // Grants the permission set from Permissions; the last test skips this call to reach the
        // state without storage access.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Permissions.permissions);
    }

    @After
    public void forgetGraphs() {
        ServiceLocator.clearDatabase();
    }

    private SpaceUsageFragment open() throws InterruptedException {
        // setup() takes the activity through create, start and resume, so commitNow can attach the
        // fragment at once into the content view.
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get(); // the usage screen's base
        SpaceUsageFragment fragment = new SpaceUsageFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Every test reads views only after this wait returns.
        await(() -> fragment.mViewModel.getSpaceStateLiveData().getValue() != null); // the first load is done
        return fragment;
    }

    private void store(List<Space2> spaces) throws Exception {
        // Writes through the same own-space graph that the fragment reads, inside RoomThread.off;
        // the lambda returns null only because off expects a value.
        off(() -> {
            ServiceLocator.getSpaceComponent(SpaceContext.mySpace()).spaceRepository().saveSpaces(spaces);
            return null;
        });
    }

    private static String hint(SpaceUsageFragment fragment) {
        TextView hint = fragment.requireView().findViewById(R.id.tv_hint);
        // Gives an empty string when the layout has no tv_hint view, so await conditions can call
        // equals without a null check.
        return hint == null ? "" : hint.getText().toString();
    }

    @Test
    public void listsTheSpacesTheUserOwnsLargestFirstWithTheirTotalUsage() throws Exception {
        grantStorage();
        // Two spaces belong to owner 1 and one to owner 2, so two rows are expected, with Family
        // (2048) ahead of Trip (1024).
        store(Arrays.asList(space(7L, 1L, "Trip", 1024L), space(8L, 1L, "Family", 2048L),
                space(9L, 2L, "Friend's", 512L)));
        SpaceUsageFragment fragment = open();

        RecyclerView list = fragment.requireView().findViewById(R.id.rv_space_list);
        // The adapter is filled asynchronously, so its count is awaited before the list is
        // touched.
        await(() -> list.getAdapter().getItemCount() == 2);
        // The list is measured and laid out by hand so that the view at position 0 exists before
        // findViewByPosition is called.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals(2, list.getAdapter().getItemCount());
        View first = list.getLayoutManager().findViewByPosition(0);
        assertEquals("Family", ((TextView) first.findViewById(R.id.tv_space_name)).getText().toString());
        assertEquals("3个成员", ((TextView) first.findViewById(R.id.tv_members)).getText().toString());

        CircularProgressBar bar = fragment.requireView().findViewById(R.id.circularProgressBar);
        // The ring's hint is awaited on its own, because it may be set later than the list rows.
        await(() -> bar.getHints().endsWith("/4KB"));
        assertEquals("共享群总量", bar.getTitle());
        assertTrue(bar.getHints(), bar.getHints().endsWith("/4KB"));
    }

    @Test
    public void withOnlyJoinedSpacesItSaysTheyTakeNoRoom() throws Exception {
        grantStorage();
        // Only a space of owner 2 is stored, so user 1 owns none and the empty state with its hint
        // is expected.
        store(Arrays.asList(space(9L, 2L, "Friend's", 512L)));
        SpaceUsageFragment fragment = open();

        String noRoom = "您加入的共享群并不占用你的空间容量";
        await(() -> hint(fragment).equals(noRoom));
        assertEquals(noRoom, hint(fragment));
        View emptyView = fragment.requireView().findViewById(R.id.container);
        // Visibility is checked on the grandparent of the container view, not on the container
        // itself.
        assertEquals(View.VISIBLE, ((View) emptyView.getParent().getParent()).getVisibility());
    }

    @Test
    public void withoutStorageAccessTheOwnLibraryAsksForItInsteadOfItsMessage() throws Exception {
        store(Arrays.asList(space(9L, 2L, "Friend's", 512L)));
        SpaceUsageFragment fragment = open();

        // Without the grant, the first component of the space state becomes
        // CancellationState.NO_CREATE. The hint then starts with the permission text, and the
        // button asks for permission instead of showing the joined-spaces message.
        await(() -> fragment.mViewModel.getSpaceStateLiveData().getValue().getFirst() == CancellationState.NO_CREATE);
        assertTrue(hint(fragment).startsWith("无法正常显示和管理您的时光相册"));
        TextView button = fragment.requireView().findViewById(R.id.btn);
        assertEquals("去开启权限", button.getText().toString());
    }
}
