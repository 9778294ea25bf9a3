/*
 * Follows a guest from a tag on the library's entity page to the search result page and checks
 * what it lists. The guest library gets two photos but only one is tagged Beach. A result of one
 * item carrying that photo's key therefore shows the page lists the tag's media, not the whole
 * library. No scheduler hook is installed, so the test waits on the progress bar rather than
 * assuming loads finish at once.
 */
package lorriren.guest.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import lorriren.App;
import lorriren.Navigator;
import lorriren.R;
import lorriren.ServiceLocator;
import lorriren.guest.fragment.GuestTabHost;
import lorriren.model.LibModel;
import lorriren.model.TagModel;
import lorriren.model.data.Album;
import lorriren.model.data.LocalMedia;
import lorriren.model.data.Media;
import lorriren.ui.adapter.SearchResultAdapter;
import lorriren.ui.bean.DataStore;
import lorriren.ui.widget.mosaic.MosaicView;

/** The guest search result: the page that a tag of the guest library opens, listing the tag's media. */
@RunWith(RobolectricTestRunner.class)
public class GuestSearchResultActivityTest {
    /**
     * Controllers of every activity started, kept so tearDown can destroy each one.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @After
    public void tearDown() {
        for (ActivityController<?> controller : controllers) {
            controller.pause().stop().destroy();
        }
        // DataStore is a singleton, so its search media list is emptied for the next test before
        // the guest models are registered again.
        DataStore.getInstance().replaceList(DataStore.KEY_SEARCH_MEDIA_LIST, Collections.emptyList());
        App.getInstance().initGuestModels();
    }

    /**
     * Builds and fully starts an activity from an intent, records its controller, and idles the
     * main looper so posted work has run before the activity is returned.
     */
    private <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /**
     * Measures with an unspecified spec and lays out over 1080 by 1920, which makes a RecyclerView
     * bind the rows that fit, then idles so posted updates apply.
     */
    private static void layOut(RecyclerView view) {
        view.measure(0, 0);
        view.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aTagOfTheLibrarysEntityPageOpensTheResultsListingThatTagsMedia() throws Exception {
        App.getInstance().initGuestModels();
        LocalMedia sea = new LocalMedia(7, "/sdcard/DCIM/Camera/sea.jpg", 10, 10, "jpeg", 10, 10, 0, 0, 0);
        LocalMedia cat = new LocalMedia(8, "/sdcard/DCIM/Camera/cat.jpg", 20, 20, "jpeg", 10, 20, 0, 0, 0);
        // Both photos go into the guest library; only sea is put into the Beach tag below.
        ServiceLocator.getInstance().<LibModel>get("guest_lib_model").insertLocalMediaList(Arrays.asList(sea, cat));
        TagModel guestTags = ServiceLocator.getInstance().get("guest_tag_model");
        Album beach = guestTags.createAlbum("Beach", 4);
        guestTags.setMediaInAlbum(beach.id, Collections.singletonList(sea), true);

        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        controllers.add(first);
        Navigator.startGuestMain(first.get());
        GuestMainActivity main = start(GuestMainActivity.class, shadowOf(first.get()).getNextStartedActivity());
        GuestTabHost library = null;
        // Picks the library tab host out of the home screen's fragments.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof GuestTabHost) {
                library = (GuestTabHost) fragment;
            }
        }
        ViewPager pages = library.getView().findViewById(R.id.view_pager);
        pages.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment entity = (Fragment) pages.getAdapter().instantiateItem(pages, 1);
        RecyclerView tags = entity.getView().findViewById(R.id.mosaic_view);
        layOut(tags);
        // Position 0 of the entity grid is the Beach tag.
        tags.getLayoutManager().findViewByPosition(0).performClick();

        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(GuestSearchResultActivity.class.getName(), opened.getComponent().getClassName());
        GuestSearchResultActivity results = start(GuestSearchResultActivity.class, opened);
        View progress = results.findViewById(R.id.progressBar);
        // Polls at most 100 times, 20 ms apart, about two seconds in all, idling the main looper
        // each round so posted results reach the page; it stops early once the progress bar is
        // gone.
        for (int i = 0; i < 100 && progress.getVisibility() != View.GONE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        MosaicView grid = results.findViewById(R.id.mosaic_view);
        layOut(grid);

        assertEquals("Beach", ((Toolbar) results.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals(View.VISIBLE, grid.getVisibility());
        List<Media> listed = ((SearchResultAdapter) grid.getAdapter()).getMediaList();
        assertEquals(1, listed.size());
        assertEquals(sea.getKey(), listed.get(0).getKey());
    }
}
