/*
 * Tests the tag page using the app's real space components. Setup signs in user 1 and installs the
 * photo components factory, and teardown removes it and clears the database so each test starts
 * empty. The first test opens a built-in tag by id and waits for its name to become the title over
 * the photo grid. The second stores an album with a tag of the same id and opens it by album id,
 * then renames it and deletes it through the menu's dialogs. Database work goes through off(...),
 * and UI changes are polled for on the main looper.
 */
package cn.lorriren.lite.ui;

import static app.testing.MainLooperWait.await;
import static cn.lorriren.repository.persistent.RoomThread.off;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import account.entity.UserProfileManager;
import app.asset.entry.TagStore;
import app.space.SpaceContext;
import app.moment.ui3.SpaceFragmentFactory;
import app.space.di.ServiceLocator;
import app.util2.CommonUtils;
import cn.lorriren.domain.core.entity.Album;
import cn.lorriren.domain.core.entity.Tag;
import cn.lorriren.standard.ui.widget.dialog.StandardDialog;
import cn.lorriren.user.domain.entity.Profile;
import support.app.global.AppContextHolder;
import tc.lorriren.R;

/** A tag's page, as the search and the album tab open it: the tag's name as the title over its photo grid. */
@RunWith(RobolectricTestRunner.class)
public class TagPhotosActivityTest {
    @Before
    public void signIn() throws Exception {
        AppContextHolder.INSTANCE.setAppContext(RuntimeEnvironment.getApplication()); // as the start does
        // A signed-in profile with id 1 is needed before the space components are reached.
        UserProfileManager.updateProfile(new Profile(1L));
        CommonUtils.photoComponentsFactory = SpaceFragmentFactory.INSTANCE; // as StartupInitializer.setupMediaDelegate does
    }

    @After
    public void forget() {
        CommonUtils.photoComponentsFactory = null;
        // Clearing the database drops the album and tag stored by one test so the next starts
        // empty.
        ServiceLocator.clearDatabase();
    }

    @Test
    public void showsTheTagsNameOverItsGrid() throws Exception {
        SpaceContext space = SpaceContext.mySpace();
        // The same tag store is used for both setup and checks, so what the page changes can be
        // read back from it.
        TagStore tags = ServiceLocator.getSpaceComponent(space).getTags().tagRepo;
        // Opening before tag 98 exists would leave the page no name to show, so the test polls
        // until it is stored.
        await(() -> tags.getTagById(98L) != null); // the built-in category tags are stored at the start
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TagPhotosActivity.class)
                .putExtra("tagId", 98L).putExtra("space_context", space);
        // The controller is kept so the page's lifecycle can be ended at the close of the test.
        ActivityController<TagPhotosActivity> controller = Robolectric.buildActivity(TagPhotosActivity.class, intent).setup();
        TagPhotosActivity activity = controller.get();

        await(() -> "微笑".contentEquals(activity.getTitle()));
        assertEquals("微笑", activity.getTitle().toString());
        assertNotNull(activity.getPhotosFragment().requireView().findViewById(R.id.grid));
        assertEquals(10001, activity.getPhotosFragment().requireArguments().getInt("key_fragment_extra")); // named as a thing's page
        // Ends the page's lifecycle here, before teardown clears the database.
        controller.pause().stop().destroy();
    }

    /** An album's page, as the album list opens it ("//photos/album" with "albumId"): its menu renames the album, then deletes it. */
    @Test
    public void anAlbumsMenuRenamesTheAlbumAndDeletesIt() throws Exception {
        SpaceContext space = SpaceContext.mySpace();
        TagStore tags = ServiceLocator.getSpaceComponent(space).getTags().tagRepo;
        // The inserts run inside off(...), which hands back the block's result, as the get below
        // relies on; this block has nothing to return, so it returns null.
        off(() -> {
            ServiceLocator.forSpace(space).albumUseCase().albumRepo.insert(new Album(7L, "Trip", Album.TYPE_ALBUM, 5L, 1L));
            // The tag shares id 7 with the album, and that tag is also what the delete check below
            // looks for.
            tags.insertTag(Tag.create(7L, "Trip", 100)); // an album's photos carry the tag of its id
            return null;
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TagPhotosActivity.class)
                .putExtra("albumId", 7L).putExtra("space_context", space);
        TagPhotosActivity activity = Robolectric.buildActivity(TagPhotosActivity.class, intent).setup().get();
        // Polling on the title ensures the album has been read before its menu is used.
        await(() -> "Trip".contentEquals(activity.getTitle()));

        shadowOf(activity).clickMenuItem(R.id.album_change_name);
        StandardDialog rename = (StandardDialog) ShadowDialog.getLatestDialog();
        // The rename dialog keeps its input as the first child of its custom panel, filled at
        // first with the current name.
        TextInputLayout input = (TextInputLayout) ((ViewGroup) rename.findViewById(R.id.custom_panel)).getChildAt(0);
        assertEquals("Trip", input.getEditText().getText().toString());
        // The new name has a leading and a trailing space. The title and the stored name both
        // being "Trip 2025" shows the name is trimmed before it is used.
        input.getEditText().setText(" Trip 2025 ");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> "Trip 2025".contentEquals(activity.getTitle()));
        assertEquals("Trip 2025", activity.getTitle().toString());
        // Reads album 7 back through the repository, so the new name must be stored and not only
        // shown.
        assertEquals("Trip 2025", off(() -> ServiceLocator.forSpace(space).albumUseCase().albumRepo.get(7L)).name);

        shadowOf(activity).clickMenuItem(R.id.delete_album);
        StandardDialog delete = (StandardDialog) ShadowDialog.getLatestDialog();
        // The positive button of the delete dialog is labelled with the confirm string.
        assertEquals(activity.getString(R.string.confirm), delete.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        delete.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(activity::isFinishing);
        // After confirming, the page finishes and tag 7 is gone from the tag store.
        assertNull(off(() -> tags.getTagById(7L)));
    }
}
