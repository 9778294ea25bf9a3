/*
 * Drives AlbumListFragment inside a Robolectric BaseActivity against the real space database.
 * Before each test a profile is signed in, and the space navigator is replaced by a dynamic proxy
 * that only records method names, so navigation can be asserted without starting screens. After
 * each test the proxy is unset and the database is cleared. Each test adds the fragment with
 * commitNow and advances the main looper so the page can show. It then polls with await until the
 * RecyclerViews hold the expected rows.
 */
package app.album.list;

import static app.testing.MainLooperWait.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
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
import cn.lorriren.domain.core.entity.Album;
import cn.lorriren.presentation.base.BaseActivity;
import cn.lorriren.user.domain.entity.Profile;
import support.app.global.AppContextHolder;
import tc.lorriren.R;

/** The album list page: its category tiles and its albums, under their headers. */
@RunWith(RobolectricTestRunner.class)
public class AlbumListFragmentTest {
    /**
     * Holds the names of SpaceNavigator methods the page called, in call order; the proxy
     * installed in signIn fills it.
     */
    private final List<String> opened = new ArrayList<>();

    @Before
    public void signIn() throws Exception {
        AppContextHolder.INSTANCE.setAppContext(RuntimeEnvironment.getApplication()); // as the start does
        UserProfileManager.updateProfile(new Profile(1L));
        // Each navigator call is recorded by name and returns null, so a navigator method with a
        // primitive return type would fail when the null is unboxed.
        SpaceNavigatorProxy.INSTANCE.setDelegate((SpaceNavigator) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{SpaceNavigator.class}, (proxy, method, args) -> {
                    opened.add(method.getName());
                    return null;
                }));
    }

    @After
    public void forget() {
        // Unsetting the delegate and clearing the database keep one test's navigator and stored
        // albums out of the next.
        SpaceNavigatorProxy.INSTANCE.setDelegate(null);
        ServiceLocator.clearDatabase();
    }

    /**
     * May return null before that part of the page exists, which is why each await tests for null
     * before using the result.
     */
    private static RecyclerView grid(View page, int id) {
        return page.findViewById(id);
    }

    @Test
    public void showsTheCategoriesAndTheAlbumsAndOpensACategory() throws Exception {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        AlbumListFragment page = new AlbumListFragment();
        page.setSpaceContext(SpaceContext.mySpace());
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // Advancing the main looper's clock lets the page's delayed posts run before its view is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        View root = page.requireView();

        // getChildCount counts only laid-out children, so this wait covers layout as well as data.
        await(() -> grid(root, R.id.rv_category_list) != null && grid(root, R.id.rv_category_list).getChildCount() == 7);
        RecyclerView categories = grid(root, R.id.rv_category_list);
        assertEquals(7, categories.getChildCount()); // the own library shows the folder tile too
        // The fourth tile must call openVideoPhotos and nothing else, because opened is compared
        // as a whole. Idling the looper first runs any work the click posted.
        categories.getChildAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[openVideoPhotos]", opened.toString());

        // The albums wait for the tags to stay unchanged for 5 s.
        await(() -> grid(root, R.id.album_recycler_view) != null && grid(root, R.id.album_recycler_view).getChildCount() > 0);
        await(() -> grid(root, R.id.album_recycler_view).getChildCount() > 0);
        RecyclerView albums = grid(root, R.id.album_recycler_view);
        assertEquals(1, albums.getAdapter().getItemCount()); // no album yet: only the entry that creates one
        // The header's extra text must be the photo-count sort label.
        assertEquals("按照片数量排序", ((TextView) root.findViewById(R.id.tv_header_extra)).getText().toString());
    }

    @Test
    public void anAlbumMadeAfterThePageCameBackIsListed() throws Exception {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        AlbumListFragment page = new AlbumListFragment();
        page.setSpaceContext(SpaceContext.mySpace());
        FragmentManager fragments = activity.getSupportFragmentManager();
        fragments.beginTransaction().add(android.R.id.content, page).commitNow();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // the page shows 200 ms after it resumes
        // Leaving the tab and coming back rebuilds the page's view; the page and its model stay.
        fragments.beginTransaction().detach(page).commitNow();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        fragments.beginTransaction().attach(page).commitNow();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        // blockingFirst blocks until createAlbum's observable emits once. The rebuilt view must
        // then pick up the new album on its own.
        ServiceLocator.getSpaceComponent(SpaceContext.mySpace()).getAlbumTagList().createAlbum(Album.create("Trip", 1L)).blockingFirst();
        View root = page.requireView();
        // The adapter's item count reflects the data even before any layout pass, so this wait
        // does not depend on frames.
        await(() -> grid(root, R.id.album_recycler_view) != null && grid(root, R.id.album_recycler_view).getAdapter().getItemCount() == 2);
        assertEquals(2, grid(root, R.id.album_recycler_view).getAdapter().getItemCount()); // the entry that creates one, then the new album
    }
}
