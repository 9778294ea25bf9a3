/*
 * Opens the one-key backup page from a plain activity through the navigator, with a profile set
 * and the space fragment factory installed. It then taps the backup button with nothing picked and
 * expects the toast asking for at least one photo. The factory lives in a static field, so the
 * @After method clears it along with the locator's databases.
 */
package cn.lorriren.lite.ui.homepage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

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

@RunWith(RobolectricTestRunner.class)
public class OneKeyBackUpActivityTest {
    @After
    public void forget() {
        ServiceLocator.clearDatabase();
        CommonUtils.photoComponentsFactory = null;
    }

    /** The one-key backup page, opened through the navigator, asks for at least one photo before it backs anything up. */
    @Test
    public void withNothingPickedTheBackupAsksForAPhoto() throws Exception {
        AppContextHolder.INSTANCE.setAppContext(RuntimeEnvironment.getApplication()); // as the start does
        // A profile with id 1 is set first, so the page is opened as for a signed-in user.
        UserProfileManager.updateProfile(new Profile(1L));
        CommonUtils.photoComponentsFactory = SpaceFragmentFactory.INSTANCE; // as StartupInitializer.setupMediaDelegate does
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.INSTANCE.openOneKeyBackUp(new SpaceContextWrapper(home, SpaceContext.mySpace()), "home");
        // Frames are paused before the page is built, so setup and the idle below can finish.
        ShadowChoreographer.setPaused(true); // the grid's frames keep the looper from going idle
        OneKeyBackUpActivity activity = Robolectric.buildActivity(OneKeyBackUpActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // A bounded 300 ms of looper time lets the page settle before the tap; a plain idle()
        // could keep running.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        activity.findViewById(R.id.btn_one_key_backup).performClick();
        assertEquals("请选择至少一张照片", ShadowToast.getTextOfLatestToast());
    }
}
