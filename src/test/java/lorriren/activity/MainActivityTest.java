/*
 * Checks MainActivity's tabs under Robolectric. Each test signs a user in, may seed the session
 * library, the tag model or a local stream API server, and builds the activity through setup. Most
 * checks use MainLooperWait to wait until an asynchronous load shows up in views, then read text
 * or adapter contents. The controller and server are fields, so the shared teardown can shut the
 * activity down, stop the server and reset RxJava hooks whichever test ran. Static helpers search
 * the library tab's child fragments for the type-4 tag grid, the people cluster page and the
 * library mosaic's media.
 */
package lorriren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import androidx.recyclerview.widget.RecyclerView;

import app.testing.MainLooperWait;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lorriren.App;
import lorriren.BeanKeys;
import lorriren.model.LibModel;
import lorriren.model.TagModel;
import lorriren.model.data.Album;
import lorriren.model.data.LocalMedia;
import lorriren.model.data.Media;
import lorriren.model.data.MediaKey;
import lorriren.ui.widget.mosaic.MosaicAdapter;

import lorriren.AccountManager;
import lorriren.model.data.Profile;
import lorriren.ui.main.MainPresenter;
import lorriren.ui.widget.ViewPager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import tc.lorriren.R;

/** The older main screen: its pager holds the suggestion, library, stream and mine tabs of the signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Kept in a field so the shared teardown can pause, stop and destroy the activity even when an
     * assertion fails.
     */
    private ActivityController<MainActivity> controller;
    /**
     * Stays null in tests that start no server, which is why teardown checks it first.
     */
    private StreamApiServer server;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        if (server != null) {
            server.stop();
        }
        // Undoes the inline IO hook that some tests install.
        RxJavaHooks.reset();
    }

    @Test
    public void theSuggestionTabShowsTheFeedsCards() throws Exception {
        // One introduction card on /feeds and no further pages.
        server = new StreamApiServer(200, "{\"code\":0}").reply("/feeds", "{\"code\":0,\"data\":[{\"introduction\":"
                + "{\"title\":\"Meet your library\",\"desc\":\"Sorted by day\",\"introduction_id\":1,"
                + "\"image_list\":[\"http://127.0.0.1/a.jpg\"]}}],\"pagination\":{\"has_more\":false}}");
        AccountManager.getAppModel().login(1, "token", new Profile(7));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();

        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(MainActivity.TAB_RECOMMEND);
        // The fragment, its view and the bound row appear at different moments, so all three are
        // polled. The card is expected at adapter position 1.
        MainLooperWait.await(() -> activity.recommendFragment != null && activity.recommendFragment.getView() != null
                && ((RecyclerView) activity.recommendFragment.getView().findViewById(R.id.list))
                        .findViewHolderForAdapterPosition(1) != null);
        RecyclerView cards = activity.recommendFragment.getView().findViewById(R.id.list);
        TextView title = cards.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.title);
        assertEquals("Meet your library", title.getText().toString());
    }

    @Test
    public void theMineTabShowsTheSignedInUser() throws Exception {
        Profile profile = new Profile(7);
        profile.name = "Lin";
        AccountManager.getAppModel().login(1, "token", profile);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // The pager shows its last tabs once the library's first section list has set the static init flag.
        MainLooperWait.await(() -> MainPresenter.isInitDone);

        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(MainActivity.TAB_MINE);
        // Right after the tab switch the fragment or its view may still be null, so the wait
        // covers both.
        MainLooperWait.await(() -> activity.mineFragment != null && activity.mineFragment.getView() != null);
        assertEquals("Lin", ((TextView) activity.mineFragment.getView().findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void theLibraryTabShowsTheLibrarysPhotos() throws Exception {
        // Inline IO lets the library load the inserted photo without another thread.
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        AccountManager.getAppModel().login(1, "token", new Profile(7));
        LocalMedia photo = new LocalMedia(3, "/sdcard/DCIM/a.jpg", 1000, 1000, "jpg", 10, 1000, 0, 0, 0);
        ((LibModel) App.getInstance().getBean(BeanKeys.BEAN_SESSION_LIB_MODEL))
                .insertLocalMediaList(Collections.singletonList(photo));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();

        // shownMedia checks nothing itself, so the fragment and view conditions have to come first
        // in this chain.
        MainLooperWait.await(() -> activity.tabLibFragment != null && activity.tabLibFragment.getLibFragment() != null
                && activity.tabLibFragment.getLibFragment().getView() != null
                && shownMedia(activity) != null && !shownMedia(activity).isEmpty());
        // Keys are compared instead of Media objects, so the check does not depend on how Media
        // defines equality.
        assertEquals(Collections.singletonList(photo.getKey()), keysOf(shownMedia(activity)));
    }

    @Test
    public void theEntitiesPageShowsTheLibrarysTags() throws Exception {
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        AccountManager.getAppModel().login(1, "token", new Profile(7));
        LocalMedia photo = new LocalMedia(3, "/sdcard/DCIM/a.jpg", 1000, 1000, "jpg", 10, 1000, 0, 0, 0);
        ((LibModel) App.getInstance().getBean(BeanKeys.BEAN_SESSION_LIB_MODEL))
                .insertLocalMediaList(Collections.singletonList(photo));
        TagModel tagModel = (TagModel) App.getInstance().getBean("session_tag_model");
        // Type 4 is the tag type tagGridItem searches for, so the album shows up on that grid
        // page.
        Album cat = tagModel.createAlbum("Cat", 4);
        tagModel.setMediaInAlbum(cat.id, Collections.singletonList(photo), true);
        try {
            controller = Robolectric.buildActivity(MainActivity.class).setup();
            MainActivity activity = controller.get();

            MainLooperWait.await(() -> tagGridItem(activity) != null);
            assertEquals("Cat", ((TextView) tagGridItem(activity).findViewById(R.id.description)).getText().toString());
        } finally {
            // Takes the photo out of the album again so this test's tag state does not stay in the
            // shared model.
            tagModel.setMediaInAlbum(cat.id, Collections.singletonList(photo), false);
        }
    }

    @Test
    public void thePeoplePageShowsTheFaceClusters() throws Exception {
        // One face cluster is enough to give the people list a row.
        server = new StreamApiServer(200, "{\"code\":0}").reply("/people/clusters",
                "{\"code\":0,\"data\":[{\"cluster_id\":5,\"cover_url\":\"http://127.0.0.1/f.jpg\",\"face_count\":3}]}");
        AccountManager.getAppModel().login(1, "token", new Profile(7));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();

        // Waits until the page exists, its empty view is hidden and its list has rows.
        MainLooperWait.await(() -> peoplePage(activity) != null
                && peoplePage(activity).findViewById(R.id.empty).getVisibility() == View.GONE
                && ((RecyclerView) peoplePage(activity).findViewById(R.id.list)).getAdapter().getItemCount() > 0);
        assertEquals(View.VISIBLE, peoplePage(activity).findViewById(R.id.list).getVisibility());
        assertEquals(View.GONE, peoplePage(activity).findViewById(R.id.empty).getVisibility());
        assertTrue(((RecyclerView) peoplePage(activity).findViewById(R.id.list)).getAdapter().getItemCount() > 0);
    }

    /**
     * Returns the first row of the type-4 tag grid. It returns null while the tab, the page, its
     * view or the row is missing, so callers can poll it.
     */
    private static View tagGridItem(MainActivity activity) {
        if (activity.tabLibFragment == null || activity.tabLibFragment.getView() == null) {
            return null;
        }
        for (Fragment page : activity.tabLibFragment.getChildFragmentManager().getFragments()) {
            if (page instanceof TagGridFragment && ((TagGridFragment) page).tagType == 4 && page.getView() != null) {
                RecyclerView.ViewHolder first = ((RecyclerView) page.getView().findViewById(R.id.mosaic_view))
                        .findViewHolderForAdapterPosition(0);
                return first == null ? null : first.itemView;
            }
        }
        return null;
    }

    /**
     * Returns the people cluster page's view, or null until the tab and that child fragment exist.
     */
    private static View peoplePage(MainActivity activity) {
        if (activity.tabLibFragment == null || activity.tabLibFragment.getView() == null) {
            return null;
        }
        for (Fragment page : activity.tabLibFragment.getChildFragmentManager().getFragments()) {
            if (page instanceof PeopleClusterListFragment) {
                return page.getView();
            }
        }
        return null;
    }

    /**
     * Expects tabLibFragment, its lib fragment and that fragment's view to be non-null.
     */
    private static List<Media> shownMedia(MainActivity activity) {
        RecyclerView mosaic = activity.tabLibFragment.getLibFragment().getView().findViewById(R.id.mosaic_view);
        return ((MosaicAdapter) mosaic.getAdapter()).getMediaList();
    }

    /**
     * Keys come out in list order.
     */
    private static List<MediaKey> keysOf(List<Media> media) {
        List<MediaKey> keys = new ArrayList<>();
        for (Media m : media) {
            keys.add(m.getKey());
        }
        return keys;
    }
}
