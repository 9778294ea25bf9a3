package cn.lorriren.lite.ui;

import static app.testing.MainLooperWait.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import account.entity.UserProfileManager;
import app.asset.entry.TagStore;
import app.space.SpaceContext;
import app.moment.ui3.SpaceFragmentFactory;
import app.space.di.ServiceLocator;
import app.util2.CommonUtils;
import cn.lorriren.user.domain.entity.Profile;
import support.app.global.AppContextHolder;
import tc.lorriren.R;

/** A tag's page, as the search and the album tab open it: the tag's name as the title over its photo grid. */
@RunWith(RobolectricTestRunner.class)
public class TagPhotosActivityTest {
    @Before
    public void signIn() throws Exception {
        AppContextHolder.INSTANCE.setAppContext(RuntimeEnvironment.getApplication()); // as the start does
        UserProfileManager.updateProfile(new Profile(1L));
        CommonUtils.photoComponentsFactory = SpaceFragmentFactory.INSTANCE; // as StartupInitializer.setupMediaDelegate does
    }

    @After
    public void forget() {
        CommonUtils.photoComponentsFactory = null;
        ServiceLocator.clearDatabase();
    }

    @Test
    public void showsTheTagsNameOverItsGrid() throws Exception {
        SpaceContext space = SpaceContext.mySpace();
        TagStore tags = ServiceLocator.getSpaceComponent(space).getTags().tagRepo;
        await(() -> tags.getTagById(98L) != null); // the built-in category tags are stored at the start
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TagPhotosActivity.class)
                .putExtra("tagId", 98L).putExtra("space_context", space);
        ActivityController<TagPhotosActivity> controller = Robolectric.buildActivity(TagPhotosActivity.class, intent).setup();
        TagPhotosActivity activity = controller.get();

        await(() -> "微笑".contentEquals(activity.getTitle()));
        assertEquals("微笑", activity.getTitle().toString());
        assertNotNull(activity.getPhotosFragment().requireView().findViewById(R.id.grid));
        assertEquals(10001, activity.getPhotosFragment().requireArguments().getInt("key_fragment_extra")); // named as a thing's page
        controller.pause().stop().destroy();
    }
}
