/*
 * Exercises the guest home screen in Robolectric. Each test opens it through open(), which replays
 * the intent Navigator records, then drives the tabs, the library's ViewPager pages or the stream
 * tab's story page. Results are read from the started intents, toasts and dialogs that the
 * Robolectric shadows capture. Device media comes from the DeviceMedia provider below, and stories
 * from a proxy StoryApi swapped into the ServiceLocator. IO work runs at once through an RxJava
 * hook unless a test installs a TestScheduler, and tearDown restores the hooks and guest models
 * because they are shared across tests.
 */
package lorriren.guest.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import lorriren.App;
import lorriren.Navigator;
import lorriren.R;
import lorriren.guest.fragment.ClusterFragment;
import lorriren.guest.fragment.GuestStoryListFragment;
import lorriren.guest.fragment.GuestTabHost;
import lorriren.guest.fragment.GuestTabStreamFragment;
import lorriren.guest.fragment.LocalMediaFragment;
import lorriren.guest.fragment.PeopleFragment;
import lorriren.model.TagModel;
import lorriren.model.api.internal.StoryApi;
import lorriren.model.api.response.NStoryList;
import lorriren.model.data.Album;
import lorriren.model.data.LocalMedia;
import lorriren.model.data.Story;
import lorriren.model.guest.GuestModel;
import lorriren.ServiceLocator;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import rx.schedulers.TestScheduler;

/**
 * The guest home screen, opened when the guest's first run is done: its tabs (search, library, stream,
 * mine), the library's pages, the story list and the one-time join prompt.
 */
@RunWith(RobolectricTestRunner.class)
public class GuestMainActivityTest {
    /**
     * Controllers of every activity opened, in order; the story test reads the last one, which is
     * the home screen.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void setUp() {
        // Schedulers.io() is replaced by immediate execution so loads finish within the idle
        // calls; a test may install its own scheduler after this.
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : controllers) {
            // Pausing, stopping and destroying each activity keeps one test's screens from
            // lingering into the next.
            controller.pause().stop().destroy();
        }
        RxJavaHooks.reset();
        // The guest beans as the program registers them, whatever a test set.
        App.getInstance().initGuestModels();
    }

    /**
     * Navigator's start is only recorded on a blank activity; the recorded intent is replayed into
     * a real GuestMainActivity, and idling the looper lets its fragments and any first-run dialog
     * settle before it is returned.
     */
    private GuestMainActivity open() {
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        controllers.add(first);
        Navigator.startGuestMain(first.get());
        Intent started = shadowOf(first.get()).getNextStartedActivity();
        ActivityController<GuestMainActivity> controller = Robolectric.buildActivity(GuestMainActivity.class, started).setup();
        controllers.add(controller);
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /**
     * First fragment of the given type, or an AssertionError that names the type when none is
     * attached.
     */
    private static <T extends Fragment> T find(List<Fragment> fragments, Class<T> type) {
        for (Fragment fragment : fragments) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void opensOnTheLibraryTabWithItsPagesAndAsksToJoinOnlyTheFirstTime() {
        GuestMainActivity activity = open();
        // The join prompt shows by itself on the first open.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertEquals(activity.getString(R.string.join_title),
                ((TextView) prompt.findViewById(R.id.description)).getText().toString());
        prompt.dismiss();

        ViewPager tabs = activity.findViewById(R.id.viewpager);
        // The screen starts on tab 1, the library; search is 0 and mine is 3.
        assertEquals(1, tabs.getCurrentItem());
        GuestTabHost library = find(activity.getSupportFragmentManager().getFragments(), GuestTabHost.class);
        ViewPager pages = library.getView().findViewById(R.id.view_pager);
        // The library's pages run local at 0 and people at 2; the other tests use 1 for the entity
        // page and 3 for location.
        assertEquals(activity.getString(R.string.local), pages.getAdapter().getPageTitle(0).toString());
        assertEquals(activity.getString(R.string.people), pages.getAdapter().getPageTitle(2).toString());
        assertEquals(View.GONE, library.getView().findViewById(R.id.more_btn).getVisibility());

        activity.findViewById(R.id.tab_search).performClick();
        assertEquals(0, tabs.getCurrentItem());
        activity.findViewById(R.id.tab_mine).performClick();
        assertEquals(3, tabs.getCurrentItem());

        // Clearing the shadow's record means the null check below proves the second open showed no
        // dialog at all, so the first open's state outlives its activity.
        ShadowDialog.reset();
        open();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aFirstBackOnlyWarnsAndASecondWithinTwoSecondsGoesOn() {
        GuestMainActivity activity = open();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

        // The first press is consumed, returning true, and only shows the warning toast.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(activity.getString(R.string.toast_back_key), ShadowToast.getTextOfLatestToast());
        // The second press goes on to the default handling, which quits on its release, with no new toast.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        // Robolectric's clock does not move between the two presses, so the second falls well
        // inside the two-second window.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void theLibrarysPeoplePageAsksTheGuestToJoin() {
        GuestMainActivity activity = open();
        GuestTabHost library = find(activity.getSupportFragmentManager().getFragments(), GuestTabHost.class);
        ((ViewPager) library.getView().findViewById(R.id.view_pager)).setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        PeopleFragment people = find(library.getChildFragmentManager().getFragments(), PeopleFragment.class);
        // Forgets the first-run prompt, so the latest dialog below is the one the people page
        // opens.
        ShadowDialog.reset();

        people.getView().findViewById(R.id.state_content).performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.guest_login_scene_people_description),
                ((TextView) prompt.findViewById(R.id.description)).getText().toString());
    }

    /** Opens the stream tab's story page over a server that lists these stories, and lays out its rows. */
    private RecyclerView openStories(Story... data) {
        NStoryList list = new NStoryList();
        list.data = data;
        // A dynamic proxy serves as the StoryApi: getStoryList answers with the prepared list and
        // any other method answers null.
        StoryApi api = (StoryApi) Proxy.newProxyInstance(StoryApi.class.getClassLoader(), new Class<?>[] {StoryApi.class},
                (proxy, method, args) -> method.getName().equals("getStoryList") ? list : null);
        // The guest library's models stand already (the screen would make them all again otherwise).
        App.getInstance().initGuestModels();
        ServiceLocator locator = ServiceLocator.getInstance();
        // Asking the locator for each of these makes it build them now, before guest_model is
        // replaced by one over the proxy.
        for (String made : new String[] {"guest_lib_model", "guest_device_media_model", "guest_tag_model"}) {
            locator.get(made);
        }
        // Later lookups of guest_model get a GuestModel built on the proxy API.
        locator.register("guest_model", () -> new GuestModel(api));

        GuestMainActivity activity = open();
        activity.findViewById(R.id.tab_stream).performClick();
        GuestTabStreamFragment stream = find(activity.getSupportFragmentManager().getFragments(), GuestTabStreamFragment.class);
        // Page 1 of the stream tab holds the story list; false switches without a scroll
        // animation, so the page exists after one idle.
        stream.viewPager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        GuestStoryListFragment stories = find(stream.getChildFragmentManager().getFragments(), GuestStoryListFragment.class);
        RecyclerView rows = stories.getView().findViewById(R.id.list);
        // Laying out over 1080 by 1920 makes the list bind its rows; until then it has no
        // children.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
        return rows;
    }

    @Test
    public void theStoryTabListsTheServersStoriesAndATapPlaysOne() {
        Story story = new Story();
        story.title = "Summer";
        story.shareUrl = "https://www.photos.example/s/1";
        RecyclerView rows = openStories(story);
        // The last controller added is the home screen that openStories opened.
        Activity activity = (Activity) controllers.get(controllers.size() - 1).get();

        // One story gives two rows: the story's row at position 0 and one more after it.
        assertEquals(2, rows.getAdapter().getItemCount());
        View first = rows.getLayoutManager().findViewByPosition(0);
        assertEquals("Summer", ((TextView) first.findViewById(R.id.title)).getText().toString());
        first.performClick();
        // The tap starts the sample story player with the story's share URL as play_url, while the
        // home screen stays open.
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals("lorriren.activity.SampleStoryPlayActivity", play.getComponent().getClassName());
        assertEquals(story.shareUrl, play.getStringExtra("play_url"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aStoryListThatArrivesEmptyAfterTheFirstLayoutShowsTheJoinCard() {
        // Holds all IO work until triggerActions, so openStories lays the list out before any data
        // has arrived.
        TestScheduler io = new TestScheduler();
        RxJavaHooks.setOnIOScheduler(scheduler -> io);
        RecyclerView rows = openStories();
        assertEquals(0, rows.getChildCount());

        // Delivers the empty list now; idling the looper applies it, and a second layout is needed
        // before the new row is bound.
        io.triggerActions();
        shadowOf(Looper.getMainLooper()).idle();
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        assertEquals(1, rows.getChildCount());
    }

    /** The device's media store: two photos of the camera's folder, newest first, and one screenshot. */
    public static class DeviceMedia extends ContentProvider {
        @Override public boolean onCreate() {
            return true;
        }

        /**
         * Answers every query with the same three rows, whatever the URI, selection or order.
         * MatrixCursor rejects a row whose length differs from its column count, so the caller's
         * projection must have exactly ten columns, in the order these values follow.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[] {3L, "/sdcard/DCIM/Camera/b.jpg", 30L, 30L, "image/jpeg", 10L, 30000L, 0d, 0d, 0L});
            cursor.addRow(new Object[] {2L, "/sdcard/Pictures/Screenshots/s.png", 20L, 20L, "image/png", 10L, 20000L, 0d, 0d, 0L});
            cursor.addRow(new Object[] {1L, "/sdcard/DCIM/Camera/a.jpg", 10L, 10L, "image/jpeg", 10L, 10000L, 0d, 0d, 0L});
            return cursor;
        }

        /**
         * The remaining operations change nothing; these tests only read from the provider.
         */
        @Override public String getType(Uri uri) {
            return null;
        }

        @Override public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void theLibrarysLocalPageListsTheDevicesFoldersAndItsBackupAsksTheGuestToJoin() {
        // Registers DeviceMedia under the authority media for this test only.
        Robolectric.buildContentProvider(DeviceMedia.class).create("media");
        GuestMainActivity activity = open();
        GuestTabHost library = find(activity.getSupportFragmentManager().getFragments(), GuestTabHost.class);
        LocalMediaFragment local = find(library.getChildFragmentManager().getFragments(), LocalMediaFragment.class);
        RecyclerView folders = local.getView().findViewById(R.id.recycler_view);
        folders.measure(0, 0);
        folders.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();

        // The three rows fall into two folders by directory: Camera, holding two, first, and
        // Screenshots second.
        assertEquals(2, folders.getAdapter().getItemCount());
        View camera = folders.getLayoutManager().findViewByPosition(0);
        assertEquals("Camera", ((TextView) camera.findViewById(R.id.album_content)).getText().toString());
        assertEquals("Screenshots", ((TextView) folders.getLayoutManager().findViewByPosition(1)
                .findViewById(R.id.album_content)).getText().toString());
        // Clears the first-run prompt so the latest dialog is the one the backup icon opens.
        ShadowDialog.reset();
        camera.findViewById(R.id.sync_state_image).performClick();
        assertEquals(activity.getString(R.string.guest_login_scene_backup_description),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.description)).getText().toString());
    }

    @Test
    public void theLibrarysEntityPageShowsTheGuestsTagsAndAPlacelessLocationPageAsksForLocation() {
        // Fresh guest models, so the tag model holds only the Beach tag made here.
        App.getInstance().initGuestModels();
        TagModel guestTags = ServiceLocator.getInstance().get("guest_tag_model");
        Album beach = guestTags.createAlbum("Beach", 4);
        List<LocalMedia> photo = Collections.singletonList(
                new LocalMedia(7, "/sdcard/DCIM/Camera/sea.jpg", 10, 10, "jpeg", 10, 10, 0, 0, 0));
        guestTags.setMediaInAlbum(beach.id, photo, true);
        try {
            GuestMainActivity activity = open();
            GuestTabHost library = find(activity.getSupportFragmentManager().getFragments(), GuestTabHost.class);
            ViewPager pages = library.getView().findViewById(R.id.view_pager);
            pages.setCurrentItem(1, false);
            shadowOf(Looper.getMainLooper()).idle();
            ClusterFragment entity = (ClusterFragment) pages.getAdapter().instantiateItem(pages, 1);
            RecyclerView grid = entity.getView().findViewById(R.id.mosaic_view);
            grid.measure(0, 0);
            grid.layout(0, 0, 1080, 1920);
            shadowOf(Looper.getMainLooper()).idle();
            // One tag, with placeholders filling its row of three.
            assertEquals(3, grid.getAdapter().getItemCount());
            assertEquals("Beach", ((TextView) grid.getLayoutManager().findViewByPosition(0)
                    .findViewById(R.id.description)).getText().toString());

            pages.setCurrentItem(3, false);
            shadowOf(Looper.getMainLooper()).idle();
            ClusterFragment location = (ClusterFragment) pages.getAdapter().instantiateItem(pages, 3);
            View empty = location.getView().findViewById(R.id.empty);
            // The location page shows its empty view here, titled to turn on GPS; its button
            // starts the system location settings screen.
            assertEquals(View.VISIBLE, empty.getVisibility());
            assertEquals(activity.getString(R.string.turn_on_gps),
                    ((TextView) empty.findViewById(R.id.tv_title)).getText().toString());
            empty.findViewById(R.id.btn_action).performClick();
            assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        } finally {
            // Takes the photo back out of the tag whether or not the assertions passed.
            guestTags.setMediaInAlbum(beach.id, photo, false);
        }
    }
}
