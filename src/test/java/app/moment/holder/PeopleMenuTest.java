/*
 * Checks the options menu of a person's page for two kinds of person. For a person known only by
 * its people tag, hide is offered. Choosing it stores a hidden mark over that tag and closes the
 * page. For a person the user created as a mark, unmark is offered. Choosing it deletes the mark
 * and closes the page. Setup stores one image in people tag 100 in the background and loads the
 * persons.
 */
package app.moment.holder;

import static app.testing.MainLooperWait.await;
import static cn.lorriren.repository.persistent.RoomThread.off;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import account.entity.UserProfileManager;
import app.domain.people.MarkOperation;
import app.domain.people.People;
import app.moment.ui3.SpaceFragmentFactory;
import app.space.SpaceContext;
import app.space.di.ServiceLocator;
import app.space.di.SpaceComponent;
import app.util2.CommonUtils;
import cn.lorriren.domain.core.entity.Asset;
import cn.lorriren.domain.core.entity.Tag;
import cn.lorriren.domain.core.entity.TagAssetRelation;
import cn.lorriren.lite.ui.TagPhotosActivity;
import cn.lorriren.user.domain.entity.Profile;
import support.app.global.AppContextHolder;
import tc.lorriren.R;

/** A person's page, as the people list opens it ("//photos/people"): its menu hides the person, or unmarks a person the user marked. */
@RunWith(RobolectricTestRunner.class)
public class PeopleMenuTest {
    /**
     * Set in setup and used by both tests to read and write the persons' marks.
     */
    private SpaceComponent space;

    @Before
    public void signInWithOnePerson() throws Exception {
        AppContextHolder.INSTANCE.setAppContext(RuntimeEnvironment.getApplication()); // as the start does
        UserProfileManager.updateProfile(new Profile(1L));
        CommonUtils.photoComponentsFactory = SpaceFragmentFactory.INSTANCE; // as StartupInitializer.setupMediaDelegate does
        space = ServiceLocator.getSpaceComponent(SpaceContext.mySpace());
        off(() -> {
            // A single image in people tag 100 is enough for the tag to count as a person.
            space.assetStore().saveAssets(Arrays.asList(new Asset("a", 0, Asset.TYPE_IMAGE, 0L, 0L, 0, 0, (byte) 0, 0, 0, 0)), true);
            space.tagStore().insertTag(Tag.create(100L, "", Tag.TYPE_PEOPLE));
            space.tagStore().addAssetsToTag(new TagAssetRelation(100L, Arrays.asList("a")));
            space.peopleMgr().load(); // as the people list loads the persons it shows
            return null;
        });
    }

    @After
    public void forget() {
        CommonUtils.photoComponentsFactory = null;
        ServiceLocator.clearDatabase();
    }

    @Test
    public void hideMarksThePersonHiddenAndClosesThePage() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TagPhotosActivity.class)
                .putExtra("peopleId", 100L).putExtra("space_context", SpaceContext.mySpace());
        // Opened by tag id 100, which has no user mark yet, so hide is the item expected to be
        // shown.
        TagPhotosActivity activity = Robolectric.buildActivity(TagPhotosActivity.class, intent).setup().get();
        assertTrue(shadowOf(activity).getOptionsMenu().findItem(R.id.people_hide).isVisible());

        shadowOf(activity).clickMenuItem(R.id.people_hide);
        // Hiding finishes the page, perhaps after background work, so the test waits for the page
        // to finish before reading the store.
        await(activity::isFinishing);
        List<People> marks = off(() -> space.peopleMgr().getPeopleRepository().getAll());
        // Hiding an unmarked person creates exactly one mark, over tag 100, in the hidden state.
        assertEquals(1, marks.size());
        assertEquals(Arrays.asList(100L), marks.get(0).getTagIds());
        assertEquals(MarkOperation.STATE_HIDDEN, marks.get(0).getMarkState());
    }

    @Test
    public void unmarkRemovesTheUsersMarkAndClosesThePage() throws Exception {
        // Creates a user mark with id 7 over tag 100 before the page opens, so the page finds a
        // marked person.
        off(() -> space.peopleMgr().execute(new MarkOperation.Create(new People(7L, "Mum", null, 0, Arrays.asList(100L)))));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TagPhotosActivity.class)
                .putExtra("peopleId", 7L).putExtra("space_context", SpaceContext.mySpace());
        TagPhotosActivity activity = Robolectric.buildActivity(TagPhotosActivity.class, intent).setup().get();
        assertTrue(shadowOf(activity).getOptionsMenu().findItem(R.id.people_unmark).isVisible());

        shadowOf(activity).clickMenuItem(R.id.people_unmark);
        await(activity::isFinishing);
        // Unmark deletes the only mark, leaving the repository empty.
        assertTrue(off(() -> space.peopleMgr().getPeopleRepository().getAll()).isEmpty());
    }
}
