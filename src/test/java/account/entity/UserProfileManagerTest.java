/*
 * Robolectric tests of the profile store: saving a profile makes it readable and writes its id
 * into SettingsStore, logout invalidates it, clears the token and publishes its events in call
 * order, and requireValid rejects an invalid or null profile.
 */
package account.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.error.EpException;
import app.prefs2.SettingsStore;
import cn.lorriren.user.domain.entity.Profile;
import io.reactivex.observers.TestObserver;
import multidex.support.context.MultiDexExtensions;

@RunWith(RobolectricTestRunner.class)
public class UserProfileManagerTest {

    @Test
    public void aSavedProfileIsReadBackUntilLogoutClearsTheSession() throws Exception {
        // Set before any store call so the code under test has an application context.
        MultiDexExtensions.appContext = RuntimeEnvironment.getApplication();
        // Subscribed before any call, so the observer sees both events in order.
        TestObserver<String> events = UserProfileManager.events.test();
        Profile profile = new Profile(42);
        profile.memberTill = 1700000000000L;
        SettingsStore.getInstance().setAccessToken("token");

        UserProfileManager.updateProfile(profile);
        assertEquals(42, UserProfileManager.getProfile().id);
        // The numeric id 42 is stored as the text "42".
        assertEquals("42", SettingsStore.getInstance().getUserId());

        UserProfileManager.logout();
        assertTrue(UserProfileManager.getProfile().isInValid());
        assertNull(SettingsStore.getInstance().getToken());
        events.assertValues("updateProfile", "logout");
    }

    @Test
    public void anInvalidOrMissingProfileIsRefused() {
        for (Profile rejected : new Profile[]{Profile.INVALID, null}) {
            try {
                UserProfileManager.requireValid(rejected);
                fail("accepted " + rejected);
            } catch (EpException e) {
                // INVALID and null must fail the same way, with the same error code.
                assertEquals(12001, e.getErrorCode());
            }
        }
    }
}
