package cn.lorriren.lite.ui.secure;

import static app.testing.MainLooperWait.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.network.api.LocalApiServer;
import app.prefs2.SettingKey;
import app.prefs2.SettingsStore;
import tc.lorriren.R;

/**
 * Changing the secure space's password: a different repeat is refused; a confirmed one goes to the server, and while the
 * server can't be reached the error is shown, the page stays and the old password stays stored.
 */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordActivityTest {
    @Rule
    public final LocalApiServer api = new LocalApiServer();

    @After
    public void forgetThePassword() {
        SettingsStore.getInstance().sessionCache.remove(SettingKey.CUR_SECRET_PSW);
    }

    @Test
    public void refusesADifferentRepeatAndKeepsTheOldPasswordWhenTheChangeFails() throws Exception {
        SettingsStore.getInstance().setCurSecretPsw("1111");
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
}
