package lorriren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import lorriren.model.AppModel;
import lorriren.model.data.Profile;

@RunWith(RobolectricTestRunner.class)
public class AccountManagerTest {

    @Test
    public void loginShowsTheUserAndLogoutClearsTheSession() {
        AccountManager account = AccountManager.getInstance();
        assertFalse(account.isLoggedIn());

        Profile profile = new Profile(42);
        profile.name = "Ann";
        AccountManager.getAppModel().login(1, "token", profile);
        assertTrue(account.isLoggedIn());
        assertEquals(42, account.getUserId());
        assertEquals("Ann", account.getCurrentUser().name);

        // The session model opened now is the signed-in user's own store.
        AccountManager.getSessionModel().setSyncEnable(true);
        Context context = RuntimeEnvironment.getApplication();
        assertFalse(context.getSharedPreferences("account_42", Context.MODE_PRIVATE).getAll().isEmpty());

        AccountManager.getAppModel().logout();
        assertFalse(account.isLoggedIn());
        assertEquals(-1, account.getUserId());
        assertNull(account.getCurrentUser());
    }
}
