/*
 * Drives the guest folder page in Robolectric. One test reaches it as a guest does: it taps the
 * first folder on the library's local page and checks the page's title and media. The other starts
 * the page straight from an intent and checks how back unwinds a selection. Both tests read media
 * from GuestMainActivityTest's DeviceMedia provider, and each activity built is kept so tearDown
 * can wind it down.
 */
package lorriren.guest.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import lorriren.App;
import lorriren.Navigator;
import lorriren.R;
import lorriren.guest.fragment.GuestTabHost;
import lorriren.guest.fragment.LocalMediaFragment;
import lorriren.model.data.LocalMedia;
import lorriren.model.data.Media;
import lorriren.ui.view.ViewState;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/** A folder tapped on the guest library's local page opens in GuestDirActivity, which lists that folder's media. */
@RunWith(RobolectricTestRunner.class)
public class GuestDirActivityTest {
    /**
     * Controllers of every activity built in a test, in start order, so tearDown can pause, stop
     * and destroy each one.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void setUp() {
        // Work scheduled on Schedulers.io() runs at once on the calling thread, so the media query
        // has finished by the time the main looper is idled.
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : controllers) {
            controller.pause().stop().destroy();
        }
        // Puts the default schedulers back, then registers the guest models again so a later test
        // does not see models made during this one.
        RxJavaHooks.reset();
        App.getInstance().initGuestModels();
    }

    @Test
    public void aFolderTapOpensTheFolderWithItsMedia() {
        // Registers DeviceMedia under the authority media; two of its three rows lie under
        // /sdcard/DCIM/Camera, which is why the folder page lists two.
        Robolectric.buildContentProvider(GuestMainActivityTest.DeviceMedia.class).create("media");
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        controllers.add(first);
        // Navigator's start is only recorded on the blank activity; that intent is replayed into a
        // real GuestMainActivity so it carries whatever Navigator puts in it.
        Navigator.startGuestMain(first.get());
        ActivityController<GuestMainActivity> main = Robolectric.buildActivity(GuestMainActivity.class,
                shadowOf(first.get()).getNextStartedActivity()).setup();
        controllers.add(main);
        shadowOf(Looper.getMainLooper()).idle();
        GuestTabHost library = find(main.get().getSupportFragmentManager().getFragments(), GuestTabHost.class);
        LocalMediaFragment local = find(library.getChildFragmentManager().getFragments(), LocalMediaFragment.class);
        RecyclerView folders = local.getView().findViewById(R.id.recycler_view);
        // A spec of 0 is unspecified, and the layout over 1080 by 1920 makes the list bind its
        // rows; before this, findViewByPosition finds nothing.
        folders.measure(0, 0);
        folders.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();

        // Position 0 is the Camera folder, the first of the two folders built from the provider's
        // rows.
        folders.getLayoutManager().findViewByPosition(0).performClick();
        Intent opened = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(GuestDirActivity.class.getName(), opened.getComponent().getClassName());
        ActivityController<GuestDirActivity> dir = Robolectric.buildActivity(GuestDirActivity.class, opened).setup();
        controllers.add(dir);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Camera", ((Toolbar) dir.get().findViewById(R.id.toolbar)).getTitle().toString());
        List<Media> medias = dir.get().screen.adapter.getMediaList();
        assertEquals(2, medias.size());
        for (Media media : medias) {
            assertTrue(((LocalMedia) media).localPath.startsWith("/sdcard/DCIM/Camera/"));
        }
    }

    /** Back first leaves the selection that a long press started; only then does it close the folder. */
    @Test
    public void backLeavesTheSelectionBeforeClosingTheFolder() {
        Robolectric.buildContentProvider(GuestMainActivityTest.DeviceMedia.class).create("media");
        // The dir_path extra names the folder to list, so this test skips the main screen
        // entirely.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GuestDirActivity.class)
                .putExtra("dir_path", "/sdcard/DCIM/Camera");
        ActivityController<GuestDirActivity> dir = Robolectric.buildActivity(GuestDirActivity.class, intent).setup();
        controllers.add(dir);
        shadowOf(Looper.getMainLooper()).idle();
        GuestDirActivity page = dir.get();
        RecyclerView grid = page.findViewById(R.id.grid_view);
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);

        // The header row and the day's row come before the first media.
        grid.findViewHolderForAdapterPosition(2).itemView.performLongClick();
        // The long press switches the adapter from View to Choice, and the edit toolbar counts the
        // one chosen item.
        assertEquals(ViewState.Choice, page.screen.adapter.getState());
        assertEquals(page.getString(R.string.select_count, 1),
                ((Toolbar) page.findViewById(R.id.edit_toolbar)).getTitle().toString());

        // The first back only leaves Choice and keeps the page open; the second, with no selection
        // left, finishes it.
        page.onBackPressed();
        assertEquals(ViewState.View, page.screen.adapter.getState());
        assertFalse(page.isFinishing());
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    /**
     * Returns the first fragment of the given type, or fails with an AssertionError naming the
     * type, so a missing fragment shows as a clear failure rather than a later
     * NullPointerException.
     */
    private static <T extends Fragment> T find(List<Fragment> fragments, Class<T> type) {
        for (Fragment fragment : fragments) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }
}
