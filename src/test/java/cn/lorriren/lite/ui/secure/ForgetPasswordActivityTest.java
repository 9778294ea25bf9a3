/*
 * Checks the page that sets a new secure-space password from a check code. The page hides its
 * forgot-password link and asks for the digits twice. After the second matching entry it calls the
 * local API server, and when that reset fails it is expected to toast, stay open and store no
 * password. The stored password is removed after the test.
 */
package cn.lorriren.lite.ui.secure;

import static app.testing.MainLooperWait.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.network.api.LocalApiServer;
import app.prefs2.SettingKey;
import app.prefs2.SettingsStore;
import tc.lorriren.R;

/** A forgotten secure-space password is set anew with the check code: asked twice, and nothing stored while the reset fails. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordActivityTest {
    /**
     * Serves the page's network calls locally. No response is queued in this test, and the reset
     * is expected to fail.
     */
    @Rule
    public final LocalApiServer api = new LocalApiServer();

    /**
     * The password lives in the shared session cache, so it is removed here to keep it from
     * reaching later tests.
     */
    @After
    public void forgetThePassword() {
        SettingsStore.getInstance().sessionCache.remove(SettingKey.CUR_SECRET_PSW);
    }

    @Test
    public void asksTwiceAndStoresNothingWhenTheResetFails() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForgetPasswordActivity.class)
                .putExtra("check_code", "code-9");
        ForgetPasswordActivity activity = Robolectric.buildActivity(ForgetPasswordActivity.class, intent).setup().get();
        // The forgot-password link is hidden on this page.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_forget_secure_password).getVisibility());

        // The first entry is only held. The hint then asks for the password again.
        activity.onInputFinish("2468");
        assertEquals(activity.getString(R.string.secret_input_password_again),
                ((TextView) activity.findViewById(R.id.tv_set_password_info)).getText().toString());
        activity.onInputFinish("2468");
        // The reset reply arrives asynchronously, so this waits on the main looper until a toast
        // is shown.
        await(() -> ShadowToast.getTextOfLatestToast() != null);

        assertNotNull(ShadowToast.getLatestToast());
        assertFalse(activity.isFinishing());
        assertNull(SettingsStore.getInstance().sessionCache.get(SettingKey.CUR_SECRET_PSW));
    }
}
