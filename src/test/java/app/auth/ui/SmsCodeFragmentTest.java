/*
 * Hosts SmsCodeFragment from newInstance(0) in a BaseActivity and checks two starts. In the first,
 * the intent has a country code and number and the auth service delegates to AccountServiceImpl.
 * Opening the page sends a code that shows up in the PassportClient log, and signing in with a
 * different code ends in an smsLogin refusal toast while the page stays open. In the second, the
 * intent is empty and the page finishes at once with RESULT_CANCELED. The teardown clears the
 * delegate and the database.
 */
package app.auth.ui;

import static app.testing.MainLooperWait.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import account.passport.impl.AccountServiceImpl;
import app.prefs2.SettingKey;
import app.prefs2.SettingsStore;
import app.space.di.ServiceLocator;
import cn.lorriren.presentation.base.BaseActivity;
import tc.lorriren.R;

/** The SMS code page: it asks for a code on opening, signs in with the typed code, and closes when the number is missing. */
@RunWith(RobolectricTestRunner.class)
public class SmsCodeFragmentTest {
    @After
    public void forgetGraphs() {
        ServiceLocator.getAppComponent().getAuthService().setDelegate(null);
        ServiceLocator.clearDatabase();
    }

    @Test
    public void sendsACodeAndShowsTheRefusalOfAnotherCode() throws Exception {
        ServiceLocator.getAppComponent().getAuthService().setDelegate(AccountServiceImpl.INSTANCE);
        SettingsStore.getInstance().sessionCache.remove(SettingKey.SMS_CODE_MOBILE); // the store outlives a test: no code sent within the minute
        Intent intent = new Intent().putExtra("country_code", "+86").putExtra("phone_number", "13800000000");
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class, intent).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, SmsCodeFragment.Companion.newInstance(0)).commitNow();
        await(() -> !ShadowLog.getLogsForTag("PassportClient").isEmpty()); // the code sent, which the service's stand-in logs
        // The logged message is kept so the test can pick a code different from the one sent.
        String sent = ShadowLog.getLogsForTag("PassportClient").get(0).msg;
        assertTrue(sent, sent.startsWith("verification code for +8613800000000: "));

        Button login = activity.findViewById(R.id.btn_confirm);
        ((EditText) activity.findViewById(R.id.input_sms)).setText(sent.endsWith("1111") ? "2222" : "1111"); // not that code
        // Four digits are enough to enable the button.
        assertTrue(login.isEnabled());
        login.performClick();
        // String.valueOf turns a null latest toast into "null", so polling does not throw before
        // the first toast.
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("smsLogin"));

        assertTrue(ShadowToast.getTextOfLatestToast().contains("smsLogin"));
        // After the refusal the sign-in button shows its idle label again.
        assertEquals("登录", login.getText().toString());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void closesWithoutThePhoneNumber() {
        // The intent has no extras, so both the country code and the number are missing.
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, SmsCodeFragment.Companion.newInstance(0)).commitNow();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
