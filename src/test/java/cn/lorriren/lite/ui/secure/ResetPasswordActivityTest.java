package cn.lorriren.lite.ui.secure;

import static app.testing.MainLooperWait.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import account.entity.UserProfileManager;
import app.misc.Navigator;
import app.network.api.LocalApiServer;
import app.prefs2.SettingKey;
import app.prefs2.SettingsStore;
import cn.lorriren.user.domain.entity.Profile;
import okhttp3.mockwebserver.MockResponse;
import tc.lorriren.R;

/**
 * Changing the secure space's password: a different repeat is refused; a confirmed one goes to the server, and while the
 * server can't be reached the error is shown, the page stays and the old password stays stored. The first password, as the
 * navigator opens the page for a user who has none, is set with the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordActivityTest {
    @Rule
    public final LocalApiServer api = new LocalApiServer(true);

    @After
    public void forgetThePassword() {
        SettingsStore.getInstance().sessionCache.remove(SettingKey.CUR_SECRET_PSW);
        SettingsStore.getInstance().clearProfile();
    }

    @Test
    public void refusesADifferentRepeatAndKeepsTheOldPasswordWhenTheChangeFails() throws Exception {
        SettingsStore.getInstance().setCurSecretPsw("1111");
        api.server.shutdown(); // the server can't be reached
        ResetPasswordActivity activity = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();

        activity.onInputFinish("1234");
        activity.onInputFinish("4321");
        TextView hint = activity.findViewById(R.id.tv_secret_psw_hint);
        assertEquals(View.VISIBLE, hint.getVisibility());
        assertEquals(activity.getString(R.string.secret_password_is_different_from_before), hint.getText().toString());

        activity.onInputFinish("5678");
        activity.onInputFinish("5678");
        await(() -> ShadowToast.getTextOfLatestToast() != null);

        assertNotNull(ShadowToast.getLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals("1111", SettingsStore.getInstance().sessionCache.get(SettingKey.CUR_SECRET_PSW));
    }

    @Test
    public void theFirstPasswordOfFourDigitsIsSetWithTheServer() throws Exception {
        UserProfileManager.updateProfile(new Profile(7L)); // signed in, no secret password yet
        api.server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"id\":7,\"secret_digit_enc\":\"e\"}}"));
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.INSTANCE.openSecretPassword(home, null);
        ResetPasswordActivity activity = Robolectric.buildActivity(ResetPasswordActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();

        EditText digits = (EditText) activity.gridPasswordView.getChildAt(0);
        digits.setText("1234"); // as many digits as the page asks for
        digits.setText("1234"); // and again
        await(activity::isFinishing);

        assertEquals("/users/self?secret_digit=1234", api.server.takeRequest(1, TimeUnit.SECONDS).getPath());
        assertTrue(activity.isFinishing());
        assertEquals("1234", SettingsStore.getInstance().sessionCache.get(SettingKey.CUR_SECRET_PSW));
    }
}
