/*
 * Shows the album tab in a BaseActivity for the user's own space. It checks the four tool cards,
 * the header text, and that the fourth card opens the recycle bin. Setup signs in a profile and
 * routes every SpaceNavigator call into a proxy that logs the method name. Teardown drops the
 * proxy and the service graphs.
 */
package app.album.child;

import static app.testing.MainLooperWait.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import account.entity.UserProfileManager;
import app.space.SpaceContext;
import app.space.di.ServiceLocator;
import app.space.ui2.SpaceNavigator;
import app.space.ui2.SpaceNavigatorProxy;
import cn.lorriren.presentation.base.BaseActivity;
import cn.lorriren.user.domain.entity.Profile;
import support.app.global.AppContextHolder;
import tc.lorriren.R;

/** The album tab: its tool cards over the user's own library, each opening its page. */
@RunWith(RobolectricTestRunner.class)
public class Ep5AlbumFragmentTest {
    /**
     * Names of the navigator methods called, in call order.
     */
    private final List<String> opened = new ArrayList<>();

    @Before
    public void signIn() throws Exception {
        AppContextHolder.INSTANCE.setAppContext(RuntimeEnvironment.getApplication()); // as the start does
        UserProfileManager.updateProfile(new Profile(1L));
        // The proxy records each navigator call by name and returns null, so no page is really
        // opened.
        SpaceNavigatorProxy.INSTANCE.setDelegate((SpaceNavigator) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{SpaceNavigator.class}, (proxy, method, args) -> {
                    opened.add(method.getName());
                    return null;
                }));
    }

    @After
    public void forget() {
        SpaceNavigatorProxy.INSTANCE.setDelegate(null);
        ServiceLocator.clearDatabase();
    }

    @Test
    public void showsTheToolCardsAndOpensTheRecycleBin() throws Exception {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        Ep5AlbumFragment tab = new Ep5AlbumFragment();
        tab.setSpaceContext(SpaceContext.mySpace());
        // commitNow attaches the tab synchronously, so its view exists before the looper is
        // advanced.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // the tab shows 200 ms after it resumes
        RecyclerView tools = tab.requireView().findViewById(R.id.album_tools);
        // The cards are not bound at once, so the test waits until all four are laid out.
        await(() -> tools.getChildCount() == 4);

        assertEquals(4, tools.getChildCount());
        // The second card shows 0 photos for the empty library.
        assertEquals("0 photos", ((TextView) tools.getChildAt(1).findViewById(R.id.size)).getText().toString());
        assertEquals("按照片数量排序", ((TextView) tab.requireView().findViewById(R.id.tv_header_extra)).getText().toString());
        // Clicking the fourth card must call openRecyclerPhotos and no other navigator method.
        tools.getChildAt(3).performClick();
        assertEquals("[openRecyclerPhotos]", opened.toString());
    }
}
