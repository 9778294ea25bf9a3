/*
 * Opens the screenshot clean-up screen through the navigator from a plain host activity, and
 * builds OthersCleanActivity from the intent it started. Before the test, the app context, a
 * profile and the photo components factory are set. Afterward the factory is set back to null and
 * the database is cleared. The test checks that the activity's container holds an
 * OthersCleanFragment whose key_fragment_extra argument is 10017.
 */
package cn.lorriren.lite.ep5.ui.brineto.othersclean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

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
import others.clean.ui.OthersCleanFragment;
import support.app.global.AppContextHolder;
import tc.lorriren.R;

/** The screenshot clean-up page, as the tools open it: it hosts the clean-up grid, named as the screenshots' page. */
@RunWith(RobolectricTestRunner.class)
public class OthersCleanActivityTest {
    @Before
    public void signIn() throws Exception {
        AppContextHolder.INSTANCE.setAppContext(RuntimeEnvironment.getApplication()); // as the start does
        // Profile 1 is set so code that reads the current profile finds one.
        UserProfileManager.updateProfile(new Profile(1L));
        CommonUtils.photoComponentsFactory = SpaceFragmentFactory.INSTANCE; // as StartupInitializer.setupMediaDelegate does
    }

    @After
    public void forget() {
        // The factory is a static field, so it is reset here to keep it from carrying into tests
        // that do not set it.
        CommonUtils.photoComponentsFactory = null;
        ServiceLocator.clearDatabase();
    }

    @Test
    public void screenshotCleanUpHostsTheScreenshotGrid() {
        Activity tools = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.INSTANCE.openOthersCleanScreenshot(new SpaceContextWrapper(tools, SpaceContext.mySpace()));
        // getNextStartedActivity returns and removes the intent the navigator started, so it is
        // read once and reused.
        Intent opened = shadowOf(tools).getNextStartedActivity();
        ActivityController<OthersCleanActivity> controller = Robolectric.buildActivity(OthersCleanActivity.class, opened).setup();

        Fragment fragment = controller.get().getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(fragment instanceof OthersCleanFragment);
        // requireArguments throws when the fragment has no arguments, so this also checks that
        // they were set.
        assertEquals(10017, fragment.requireArguments().getInt("key_fragment_extra"));
        // Tearing the activity down ends its lifecycle before forget clears the database.
        controller.pause().stop().destroy();
    }
}
