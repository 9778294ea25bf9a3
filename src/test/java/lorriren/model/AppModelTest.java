/*
 * Writes a login and a profile through one AppModel and reads them through a fresh instance on the
 * same context, so the data must outlive the object that stored it. Logout must clear the session
 * and the profile but keep the last user's display name readable. A setting stored by an instance
 * built with 3 must read back from another instance built with 3, and come back empty from one
 * built with 40.
 */
package lorriren.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import lorriren.model.data.Profile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppModelTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aLoginIsStoredAndALogoutKeepsOnlyTheLastUser() {
        Profile profile = new Profile(42);
        profile.name = "Han Meimei";
        profile.mobile = "13812345678";
        profile.quota = 1000;
        AppModel model = new AppModel(context, 40);
        model.login(1, "token-1", profile);
        model.setProfile(profile);

        // A new instance on the same context must see what the first one wrote.
        AppModel reopened = new AppModel(context, 40);
        assertTrue(reopened.hasLoggedIn());
        assertEquals(42, reopened.getProfile().id);
        assertEquals(1000, reopened.getProfile().quota);
        // The masked mobile keeps the first three and last four digits and stars the four between
        // them.
        assertEquals("138****5678", reopened.getProfile().getMaskedMobile());

        reopened.logout();
        assertFalse(reopened.hasLoggedIn());
        assertNull(reopened.getProfile());
        // The last-login record still answers with the profile's name after the session is gone.
        assertEquals("Han Meimei", reopened.getUserProperty(AppModel.Property.LastLoginUser).getShowName());
    }

    @Test
    public void anUpgradeFromAVeryOldVersionWipesTheStoredSettings() {
        new AppModel(context, 3).setTestingServerAddress("http://localhost:9");
        assertEquals("http://localhost:9", new AppModel(context, 3).getTestingServerAddress());
        // Building with 40 after data was stored under 3 leaves this setting as the empty string.
        assertEquals("", new AppModel(context, 40).getTestingServerAddress());
    }
}
