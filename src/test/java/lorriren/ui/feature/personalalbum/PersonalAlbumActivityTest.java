/*
 * Tests an album's page, PersonalAlbumActivity, opened through Navigator2.openAlbum from a plain
 * host. setUp makes IO run immediately, stores three local media a day apart and creates "Trip"
 * holding the older two. Tests emit action codes into the page's screen subjects actionClicks and
 * fabClicks, as the page's controls would. They then check the library, TagModel, AlbumFavorites
 * and the mosaic adapter. Media are compared by key, not by object equality. tearDown destroys the
 * controllers, each page before its host, and restores the IO hook.
 */
package lorriren.ui.feature.personalalbum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.core.util.Pair;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import lorriren.AccountManager;
import lorriren.AlbumFavorites;
import lorriren.BeanKeys;
import lorriren.Navigator2;
import lorriren.ServiceLocator;
import lorriren.model.LibraryModel;
import lorriren.model.TagModel;
import lorriren.model.data.Album;
import lorriren.model.data.LocalMedia;
import lorriren.model.data.Media;
import lorriren.ui.feature.pick.PickActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import rx.Scheduler;
import rx.functions.Func1;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class PersonalAlbumActivityTest {
    /**
     * Base timestamp in milliseconds; newer and outside add one and two days of 86_400_000 ms.
     */
    private static final long DAY = 1_700_000_000_000L;
    private Func1<Scheduler, Scheduler> ioHook;
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    private LibraryModel library;
    private TagModel tags;
    private LocalMedia older;
    private LocalMedia newer;
    private LocalMedia outside;
    /**
     * Holds older and newer; outside is in the library but not in the album.
     */
    private Album trip;

    @Before
    public void setUp() {
        ioHook = RxJavaHooks.getOnIOScheduler();
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        library = (LibraryModel) ServiceLocator.getInstance().get(BeanKeys.BEAN_SESSION_LIB_MODEL);
        tags = (TagModel) ServiceLocator.getInstance().get(BeanKeys.BEAN_SESSION_TAG_MODEL);
        older = new LocalMedia(3201, "/sdcard/DCIM/a.jpg", DAY, DAY, "jpg", 10, DAY, 0, 0, 0);
        newer = new LocalMedia(3202, "/sdcard/DCIM/b.jpg", DAY + 86_400_000L, DAY, "jpg", 10, DAY, 0, 0, 0);
        outside = new LocalMedia(3203, "/sdcard/DCIM/c.jpg", DAY + 2 * 86_400_000L, DAY, "jpg", 10, DAY, 0, 0, 0);
        library.insertLocalMediaList(Arrays.asList(older, newer, outside));
        trip = tags.createAlbum("Trip", 100);
        tags.setMediaInAlbum(trip.id, Arrays.asList(older, newer), true);
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : controllers) {
            controller.pause().stop().destroy();
        }
        RxJavaHooks.setOnIOScheduler(ioHook);
    }

    /** Opens the album's page as the program does, through the navigator, from another screen. */
    private PersonalAlbumActivity open(Album album) {
        ActivityController<Activity> from = Robolectric.buildActivity(Activity.class).setup();
        controllers.add(from);
        // The navigator builds the intent, and the test reads it back from the host with
        // getNextStartedActivity.
        Navigator2.openAlbum(from.get(), album, "album");
        Intent intent = shadowOf(from.get()).getNextStartedActivity();
        ActivityController<PersonalAlbumActivity> controller = Robolectric.buildActivity(PersonalAlbumActivity.class, intent).setup();
        controllers.add(0, controller);
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /**
     * Gathers media keys into a set, so comparisons ignore order and object identity.
     */
    private static HashSet<Object> keys(List<? extends Media> medias) {
        HashSet<Object> keys = new HashSet<>();
        for (Media media : medias) {
            keys.add(media.getKey());
        }
        return keys;
    }

    private boolean albumHolds(long albumId, Media media) {
        return keys(library.queryAllPublicMedia(albumId)).contains(media.getKey());
    }

    @Test
    public void theAlbumOpensThroughTheNavigatorWithItsMedia() {
        PersonalAlbumActivity activity = open(trip);

        // The mosaic shows exactly the album's two media.
        assertEquals(keys(Arrays.asList(older, newer)), keys(activity.screen.mosaicAdapter.getMediaList()));
        assertEquals("Trip", activity.screen.albumTitle);
    }

    @Test
    public void anAlbumTheLibraryLacksClosesThePage() {
        Album gone = new Album();
        // No album with this id was created in setUp, so the library lacks it.
        gone.id = 987_654L;
        ActivityController<Activity> from = Robolectric.buildActivity(Activity.class).setup();
        controllers.add(from);
        Navigator2.openAlbum(from.get(), gone, "album");

        // Android goes from a finish() in onCreate straight to onDestroy
        ActivityController<PersonalAlbumActivity> controller = Robolectric.buildActivity(PersonalAlbumActivity.class,
                shadowOf(from.get()).getNextStartedActivity()).create();
        // Only create() has run, and the page is already finishing because it found no album.
        assertTrue(controller.get().isFinishing());
        // This controller is not in controllers, so the test destroys it here.
        controller.destroy();
    }

    @Test
    public void removingChosenMediaTakesThemOutOfTheAlbumButNotTheLibrary() {
        PersonalAlbumActivity activity = open(trip);

        // The pair of action 8199 and [older] is expected, as the asserts below show, to take
        // older out of the album and nowhere else.
        activity.screen.actionClicks.onNext(Pair.create(8199, Collections.<Media>singletonList(older)));
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(albumHolds(trip.id, older));
        assertTrue(albumHolds(trip.id, newer));
        // The library still has older's row after the removal.
        assertEquals(older.localId, library.queryLocalMediaById(older.localId).localId);
        assertEquals(keys(Collections.singletonList(newer)), keys(activity.screen.mosaicAdapter.getMediaList()));
    }

    @Test
    public void mediaPickedForTheAlbumAreAddedToIt() {
        PersonalAlbumActivity activity = open(trip);

        // Fab action 4098 makes the page start PickActivity.
        activity.screen.fabClicks.onNext(4098);
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(PickActivity.class.getName(), pick.getComponent().getClassName());
        // The answer also sends keys the album already holds. The set comparison below checks that
        // all three keys are shown, not how many times each appears.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("selected_media_keys",
                new String[]{older.getKey().toString(), newer.getKey().toString(), outside.getKey().toString()}));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(albumHolds(trip.id, outside));
        assertEquals(keys(Arrays.asList(older, newer, outside)), keys(activity.screen.mosaicAdapter.getMediaList()));
    }

    @Test
    public void renamingStoresTheNameGivenInTheDialog() {
        PersonalAlbumActivity activity = open(trip);

        // Fab action 4097 opens a CreateAlbumDialog that is used here to rename the album.
        activity.screen.fabClicks.onNext(4097);
        CreateAlbumDialog dialog = (CreateAlbumDialog) ShadowDialog.getLatestDialog();
        dialog.edit.setText("Beach");
        dialog.create.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The new name is stored in TagModel and shown as the page's title.
        assertEquals("Beach", tags.queryAlbum(trip.id).name);
        assertEquals("Beach", activity.screen.albumTitle);
    }

    @Test
    public void theAlbumJoinsAndLeavesTheFrequentAlbums() {
        PersonalAlbumActivity activity = open(trip);

        // Action 8208 adds the album to the session's favorites and 8209 removes it; the looper
        // runs between them so each change is applied.
        activity.screen.fabClicks.onNext(8208);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AlbumFavorites.isFavorite(AccountManager.getSessionModel(), trip.id));

        activity.screen.fabClicks.onNext(8209);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AlbumFavorites.isFavorite(AccountManager.getSessionModel(), trip.id));
    }

    @Test
    public void deletingTheAlbumAfterConfirmingForgetsItAndKeepsItsMedia() {
        PersonalAlbumActivity activity = open(trip);

        // Fab action 4096 shows a MaterialDialog, and the album is deleted only after its positive
        // button is clicked.
        activity.screen.fabClicks.onNext(4096);
        shadowOf(Looper.getMainLooper()).idle();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(tags.queryAlbum(trip.id));
        assertFalse(albumHolds(trip.id, older));
        // Deleting the album keeps its media in the library.
        assertEquals(older.localId, library.queryLocalMediaById(older.localId).localId);
        assertTrue(activity.isFinishing());
    }
}
