package cn.lorriren.lite.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import account.entity.UserProfileManager;
import app.misc.Navigator;
import app.misc.SpaceContextWrapper;
import app.moment.ui3.SpaceFragmentFactory;
import app.space.SpaceContext;
import app.space.di.ServiceLocator;
import app.util2.CommonUtils;
import cn.lorriren.user.domain.entity.Profile;
import support.app.global.AppContextHolder;
import tc.lorriren.R;

/** The recycler's page, as the album tab opens it: the bar over the grid tells how long deleted photos are kept. */
@RunWith(RobolectricTestRunner.class)
public class TypePhotosActivityTest {
    @Before
    public void signIn() throws Exception {
        AppContextHolder.INSTANCE.setAppContext(RuntimeEnvironment.getApplication()); // as the start does
        Profile profile = new Profile(1L);
        profile.trashShowDays = 30;
        UserProfileManager.updateProfile(profile);
        CommonUtils.photoComponentsFactory = SpaceFragmentFactory.INSTANCE; // as StartupInitializer.setupMediaDelegate does
    }

    @After
    public void forget() {
        CommonUtils.photoComponentsFactory = null;
        ServiceLocator.clearDatabase();
    }

    @Test
    public void recyclerPageTellsTheDaysDeletedPhotosAreKept() {
        Activity album = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.INSTANCE.openRecyclerPhotos(new SpaceContextWrapper(album, SpaceContext.mySpace()));
        Intent opened = shadowOf(album).getNextStartedActivity();
        // Created only: Robolectric's activity context has no display, which the recycler grid reads once started.
        ActivityController<TypePhotosActivity> controller = Robolectric.buildActivity(TypePhotosActivity.class, opened).create();
        TypePhotosActivity activity = controller.get();

        assertTrue(activity.getRecyclerMode());
        TextView bar = activity.findViewById(R.id.tv_info_pinned_bar);
        assertEquals(activity.getString(R.string.recycler_photos_will_be_deleted_in_x_days, 30), bar.getText().toString());
        controller.destroy();
    }
}
