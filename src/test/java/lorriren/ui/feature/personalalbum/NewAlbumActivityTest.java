/*
 * Tests the new-album screen, opened the way Navigator2.toCreateAlbum opens it. The screen first
 * shows a CreateAlbumDialog; once a name is given it starts PickActivity, and it stores the album
 * when the picked media keys come back. setUp signs a user in, makes IO run immediately and stores
 * two local media. openAndName either names the album or closes the dialog, and album reads
 * type-100 albums back by name. tearDown destroys both activities, logs out and restores the IO
 * hook.
 */
package lorriren.ui.feature.personalalbum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import java.util.Arrays;
import java.util.List;

import lorriren.AccountManager;
import lorriren.BeanKeys;
import lorriren.Navigator2;
import lorriren.ServiceLocator;
import lorriren.model.LibraryModel;
import lorriren.model.TagModel;
import lorriren.model.data.LocalMedia;
import lorriren.model.data.Profile;
import lorriren.model.data.TagItem;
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
public class NewAlbumActivityTest {
    private Func1<Scheduler, Scheduler> ioHook;
    /**
     * Both controllers are set by openAndName, which every test calls; tearDown uses them.
     */
    private ActivityController<Activity> from;
    private ActivityController<NewAlbumActivity> controller;
    private LibraryModel library;
    private TagModel tags;
    private LocalMedia first;
    private LocalMedia second;

    @Before
    public void setUp() {
        ioHook = RxJavaHooks.getOnIOScheduler();
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        // the screen makes albums for a signed-in user
        AccountManager.getAppModel().login(1, "token", new Profile(42));
        library = (LibraryModel) ServiceLocator.getInstance().get(BeanKeys.BEAN_SESSION_LIB_MODEL);
        tags = (TagModel) ServiceLocator.getInstance().get(BeanKeys.BEAN_SESSION_TAG_MODEL);
        first = new LocalMedia(3211, "/sdcard/DCIM/n1.jpg", 1000, 1000, "jpg", 10, 1000, 0, 0, 0);
        second = new LocalMedia(3212, "/sdcard/DCIM/n2.jpg", 2000, 2000, "jpg", 10, 2000, 0, 0, 0);
        library.insertLocalMediaList(Arrays.asList(first, second));
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        from.pause().stop().destroy();
        AccountManager.getAppModel().logout();
        RxJavaHooks.setOnIOScheduler(ioHook);
    }

    /** Opens the screen as the main screen's "create album" does, and names the album in its dialog. */
    private NewAlbumActivity openAndName(String name) {
        from = Robolectric.buildActivity(Activity.class).setup();
        Navigator2.toCreateAlbum(from.get(), "tab");
        // Builds the screen from the intent the host was asked to start.
        controller = Robolectric.buildActivity(NewAlbumActivity.class, shadowOf(from.get()).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The latest dialog is the name dialog the screen showed during setup.
        CreateAlbumDialog dialog = (CreateAlbumDialog) ShadowDialog.getLatestDialog();
        // A null name makes the dialog close without a name instead of creating.
        if (name == null) {
            dialog.close.performClick();
        } else {
            dialog.edit.setText(name);
            dialog.create.performClick();
        }
        // Runs work the dialog's button posted, such as starting the picker.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private TagItem album(String name) {
        List<TagItem> items = tags.loadAlbums(100).toBlocking().last();
        // Returns null when no album has that name.
        return items.stream().filter(item -> item.album.name.equals(name)).findFirst().orElse(null);
    }

    @Test
    public void aNamedAlbumIsStoredWithTheMediaPickedForIt() {
        NewAlbumActivity activity = openAndName("Beach");

        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(PickActivity.class.getName(), pick.getComponent().getClassName());
        // The picker's answer carries the chosen media keys as strings made by
        // getKey().toString().
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("selected_media_keys",
                new String[]{first.getKey().toString(), second.getKey().toString()}));
        shadowOf(Looper.getMainLooper()).idle();

        TagItem beach = album("Beach");
        // Both picked media are counted in the stored album.
        assertEquals(2, beach.photoCount);
        assertTrue(library.queryAllPublicMedia(beach.album.id).contains(first));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closingTheNameDialogEndsWithoutAnAlbum() {
        NewAlbumActivity activity = openAndName(null);

        assertTrue(activity.isFinishing());
        // Closing the dialog starts no picker.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void leavingThePickerClosesTheScreen() {
        NewAlbumActivity activity = openAndName("Empty");

        Intent pick = shadowOf(activity).getNextStartedActivity();
        // A canceled result carries no data.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRestoredScreenWithItsAlbumAsksNoNameAgain() {
        openAndName("Trip");
        Dialog shown = ShadowDialog.getLatestDialog();

        // recreate rebuilds the screen from its saved state. The same dialog object still being
        // the latest shows that the rebuilt screen did not ask for a name again.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();

        assertSame(shown, ShadowDialog.getLatestDialog());
    }
}
