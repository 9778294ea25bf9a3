/*
 * Robolectric tests open the add-to-album screen the way the program does. A plain host activity
 * calls AddMediaToAlbumActivity.start, and the test builds the screen from the intent the host was
 * asked to launch. setUp makes RxJava IO work run on the calling thread and stores two local media
 * in the session library. Each test creates albums through the session TagModel, taps rows found
 * by their shown album name, and checks membership with LibraryModel.queryAllPublicMedia. tearDown
 * tears down every controller the test opened and puts the saved IO hook back.
 */
package lorriren.ui.feature.personalalbum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import lorriren.BeanKeys;
import lorriren.R;
import lorriren.ServiceLocator;
import lorriren.model.LibraryModel;
import lorriren.model.TagModel;
import lorriren.model.data.Album;
import lorriren.model.data.LocalMedia;
import lorriren.model.data.Media;
import lorriren.model.data.StreamInfo;
import lorriren.model.data.TagItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import rx.Scheduler;
import rx.functions.Func1;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import rx.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
public class AddMediaToAlbumActivityTest {
    /**
     * The IO hook that was in place before the test; tearDown restores it so later tests get the
     * normal IO scheduler again.
     */
    private Func1<Scheduler, Scheduler> ioHook;
    /**
     * open inserts the screen at index 0 and appends its host, so tearDown destroys each screen
     * before the activity that started it.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    private LibraryModel library;
    private TagModel tags;
    /**
     * inAlbum (local id 71) is put into albums beforehand, while picked (local id 72) is the
     * selection open passes by default.
     */
    private LocalMedia inAlbum;
    private LocalMedia picked;

    @Before
    public void setUp() {
        ioHook = RxJavaHooks.getOnIOScheduler();
        // With an immediate scheduler, the screen's IO work completes inside setup and inside
        // clicks, so a test can assert right after a tap without waiting.
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        library = (LibraryModel) ServiceLocator.getInstance().get(BeanKeys.BEAN_SESSION_LIB_MODEL);
        tags = (TagModel) ServiceLocator.getInstance().get(BeanKeys.BEAN_SESSION_TAG_MODEL);
        inAlbum = new LocalMedia(71, "/sdcard/DCIM/a.jpg", 1000, 1000, "jpg", 10, 1000, 0, 0, 0);
        picked = new LocalMedia(72, "/sdcard/DCIM/b.jpg", 1000, 1000, "jpg", 20, 1000, 0, 0, 0);
        // Both media must be in the library before albums reference them; otherwise
        // queryAllPublicMedia cannot return them.
        library.insertLocalMediaList(Arrays.asList(inAlbum, picked));
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : controllers) {
            controller.pause().stop().destroy();
        }
        RxJavaHooks.setOnIOScheduler(ioHook);
    }

    /**
     * Creates an album of the given type holding one media, so the album has content and a row in
     * the list. These tests use type 100 for albums and 101 for safes.
     */
    private Album albumWith(String name, int type, LocalMedia media) {
        Album album = tags.createAlbum(name, type);
        tags.setMediaInAlbum(album.id, Collections.singletonList(media), true);
        return album;
    }

    /** Starts the screen as the program does, from another screen, over the picked media. */
    private AddMediaToAlbumActivity open(long moveId, Media... medias) {
        ActivityController<Activity> from = Robolectric.buildActivity(Activity.class).setup();
        controllers.add(from);
        // With no medias given, the screen opens over picked alone. The true flag, "local" and
        // moveId are passed through unchanged; most tests use moveId 0.
        AddMediaToAlbumActivity.start(from.get(), medias.length == 0 ? Collections.singletonList(picked) : Arrays.asList(medias),
                true, "local", moveId);
        // This is the intent the host asked to start, carrying the selection and moveId that the
        // screen reads.
        Intent intent = shadowOf(from.get()).getNextStartedActivity();
        ActivityController<AddMediaToAlbumActivity> controller = Robolectric.buildActivity(AddMediaToAlbumActivity.class, intent).setup();
        controllers.add(0, controller);
        // Drains main-looper work the screen posted while setting up, such as delivering the
        // loaded albums to the list.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /**
     * Returns the list row whose album_name text equals text exactly. Because it throws
     * AssertionError when no row matches, calling it also asserts that the row is shown.
     */
    private static View row(Activity activity, String text) {
        RecyclerView list = activity.findViewById(R.id.list);
        // Robolectric does not lay views out on its own. Measuring and laying out at 1080x1920
        // makes the RecyclerView bind its visible children before they are searched, so rows below
        // that height are not found.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows without an album_name view give null and are skipped.
            TextView name = list.getChildAt(i).findViewById(R.id.album_name);
            if (name != null && text.equals(name.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    private boolean albumHolds(long albumId, Media media) {
        return library.queryAllPublicMedia(albumId).contains(media);
    }

    @Test
    public void tappingAnAlbumAddsTheSelectionToIt() {
        Album trip = albumWith("Trip", 100, inAlbum);
        AddMediaToAlbumActivity activity = open(0);

        // The tap adds the selection and keeps what the album already held, so both media are
        // checked afterwards.
        row(activity, "Trip").performClick();

        assertTrue(albumHolds(trip.id, picked));
        assertTrue(albumHolds(trip.id, inAlbum));
    }

    @Test
    public void albumsStillLoadingWhenTheScreenIsLeftShowOnReturn() {
        albumWith("Trip", 100, inAlbum);
        // The TestScheduler holds the album load until triggerActions, so the load is still
        // pending while the screen is stopped and restarted.
        TestScheduler io = new TestScheduler();
        RxJavaHooks.setOnIOScheduler(scheduler -> io);
        AddMediaToAlbumActivity activity = open(0);

        // controllers.get(0) is the screen, because open inserted it first; here it goes through a
        // full leave-and-return cycle.
        controllers.get(0).pause().stop().restart().start().resume();
        // The held load runs only after the screen has returned; row then asserts that the album
        // still appears.
        io.triggerActions();
        shadowOf(Looper.getMainLooper()).idle();

        row(activity, "Trip");
    }

    @Test
    public void anItemOfThePhotosTabIsAddedAsItsLibraryRow() {
        Album trip = albumWith("Trip", 100, inAlbum);
        // getByLocalId(72) gives the library's own entry for picked, and adding it must still
        // place picked in the album.
        AddMediaToAlbumActivity activity = open(0, library.getByLocalId(72));

        row(activity, "Trip").performClick();

        assertTrue(albumHolds(trip.id, picked));
    }

    @Test
    public void searchingForANewNameCreatesThatAlbumOfTheSelection() {
        albumWith("Trip", 100, inAlbum);
        AddMediaToAlbumActivity activity = open(0);

        ((EditText) activity.findViewById(R.id.search_input_et)).setText(" Beach ");
        // The click goes to the profile_album view inside the create row, not to the row itself.
        row(activity, "Create album \"Beach\"").findViewById(R.id.profile_album).performClick();

        // Takes the last list that loadAlbums(100) emits. get() fails the test if no album named
        // Beach was created.
        TagItem beach = tags.loadAlbums(100).toBlocking().last().stream()
                .filter(item -> item.album.name.equals("Beach")).findFirst().get();
        assertTrue(albumHolds(beach.album.id, picked));
        // The new album holds only the selection, not media that other albums hold.
        assertFalse(albumHolds(beach.album.id, inAlbum));
    }

    @Test
    public void movingOutOfASafeListsTheOtherSafesAndClosesOnceMoved() {
        // picked starts in the safe named from, and the screen opens with moveId = from.id.
        Album from = albumWith("Old safe", 101, picked);
        Album to = albumWith("New safe", 101, inAlbum);
        albumWith("Trip", 100, inAlbum);
        AddMediaToAlbumActivity activity = open(from.id);

        RecyclerView list = activity.findViewById(R.id.list);
        List<String> names = new ArrayList<>();
        // Called first so the list is measured and laid out before its children are read.
        row(activity, "New safe");
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.album_name);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        // While moving out of a safe, the list holds only the create-safe row and the other safe:
        // the source safe and the type-100 album are absent.
        assertEquals(Arrays.asList("Create safe", "New safe"), names);

        row(activity, "New safe").performClick();

        assertTrue(albumHolds(to.id, picked));
        // The move takes picked out of the source safe, and the screen finishes once the move is
        // done.
        assertFalse(albumHolds(from.id, picked));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theStoryRowOpensTheStoryEditorOverTheSelectionAndCloses() {
        AddMediaToAlbumActivity activity = open(0, picked, inAlbum);

        row(activity, "Stories").performClick();

        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals("lorriren.activity.StoryEditActivity", editor.getComponent().getClassName());
        // Keys follow the order of the selection passed to open, picked (72) before inAlbum (71).
        assertEquals(Arrays.asList("local-72", "local-71"), Arrays.asList(editor.getStringArrayExtra("keys")));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theStoryRowNeedsTwoPhotosAndIsLeftOutForVideos() {
        // The adapter is built directly over one photo, and setGroups(null) gives it no album
        // groups; the expected list holds one view type per position.
        AddMediaToAlbumAdapter photos = new AddMediaToAlbumAdapter(Robolectric.buildActivity(Activity.class).get(),
                Collections.singletonList(picked), true, false, false);
        photos.setGroups(null);
        assertEquals(Arrays.asList(3, 6, 4, 7, 5), types(photos));

        AddMediaToAlbumAdapter video = new AddMediaToAlbumAdapter(Robolectric.buildActivity(Activity.class).get(),
                Arrays.asList(picked, new StreamInfo(1, 2, 0, "", (byte) 0, 0, 0, 0, "", 0, 0, 0, "", 3000, "", 0, 0, 0, 0, 0)), true, false, false);
        video.setGroups(null);
        assertEquals(Arrays.asList(3, 6, 5), types(video));
    }

    /**
     * Collects getItemViewType for each position in order, so the assertions compare the exact row
     * sequence.
     */
    private static List<Integer> types(RecyclerView.Adapter<?> adapter) {
        List<Integer> types = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            types.add(adapter.getItemViewType(i));
        }
        return types;
    }
}
