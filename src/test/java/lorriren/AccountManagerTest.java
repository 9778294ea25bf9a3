/*
 * Walks one account through login and logout. It checks the logged-in flag, the user id and the
 * current profile at each stage. It also checks that the session model opened while logged in
 * writes to a preferences file named after the user, and that logout closes that session.
 */
package lorriren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import lorriren.model.SessionModel;
import lorriren.model.data.Profile;

@RunWith(RobolectricTestRunner.class)
public class AccountManagerTest {

    @Test
    public void loginShowsTheUserAndLogoutClearsTheSession() {
        AccountManager account = AccountManager.getInstance();
        // The test relies on starting from a logged-out state.
        assertFalse(account.isLoggedIn());

        Profile profile = new Profile(42);
        profile.name = "Ann";
        AccountManager.getAppModel().login(1, "token", profile);
        assertTrue(account.isLoggedIn());
        // The user id is taken from the profile passed to login (42), not from login's first
        // argument.
        assertEquals(42, account.getUserId());
        assertEquals("Ann", account.getCurrentUser().name);

        // The session model opened now is the signed-in user's own store.
        SessionModel session = AccountManager.getSessionModel();
        session.setPasswordUnlocked(true);
        Context context = RuntimeEnvironment.getApplication();
        // Setting the unlock writes to the preferences file "account_42", whose name ends in the
        // signed-in user's id.
        assertFalse(context.getSharedPreferences("account_42", Context.MODE_PRIVATE).getAll().isEmpty());

        AccountManager.getAppModel().logout();
        assertFalse(account.isLoggedIn());
        // -1 is the user id reported when nobody is logged in.
        assertEquals(-1, account.getUserId());
        assertNull(account.getCurrentUser());
        // The user's session is closed: its unlock is dropped and the next request opens another store.
        assertFalse(session.isPasswordStateUnlocked());
        assertNotSame(session, AccountManager.getSessionModel());
    }
}
