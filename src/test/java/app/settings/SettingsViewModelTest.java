/*
 * Builds SettingsViewModel after storing a profile and, once the main looper is idle, checks its
 * quota text and profile LiveData; the profile and database graph are cleared afterwards.
 */
package app.settings;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import account.entity.UserProfileManager;
import app.space.di.ServiceLocator;
import cn.lorriren.user.domain.entity.Profile;
import support.app.global.AppContextHolder;

/** The other-settings screen's model: the signed-in user's usage against the quota. */
@RunWith(RobolectricTestRunner.class)
public class SettingsViewModelTest {
    @After
    public void signOut() {
        UserProfileManager.logout();
        ServiceLocator.clearDatabase();
    }

    @Test
    public void showsTheUsersUsageAgainstTheirQuota() throws Exception {
        AppContextHolder.INSTANCE.setAppContext(RuntimeEnvironment.getApplication()); // as the start does
        Profile profile = new Profile(7);
        // 3L << 30 is 3 × 1,073,741,824 = 3,221,225,472 bytes. That must format as 3.00GB with two
        // decimals, followed by the quota display text as given.
        profile.usage = 3L << 30;
        profile.quotaDisplay = "10GB";
        UserProfileManager.updateProfile(profile);

        SettingsViewModel viewModel = new SettingsViewModel();
        ShadowLooper.idleMainLooper();

        assertEquals("3.00GB / 10GB", viewModel.quotaText.getValue());
        // The profile LiveData must hold the stored profile, id 7.
        assertEquals(7L, viewModel.getProfile().getValue().id);
    }
}
