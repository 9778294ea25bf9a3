/*
 * Drives BindMobileFragment inside a Robolectric BaseActivity while the app's auth service
 * delegates to AccountServiceImpl. Typing a number and tapping the send link must put a code into
 * the PassportClient log. The confirm button is then checked with a three-digit and a four-digit
 * code, clicked, and the bind refusal is awaited. The teardown clears the delegate and the
 * database so the next test starts from an empty graph.
 */
package app.auth.ui;

import static app.testing.MainLooperWait.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
import app.space.di.ServiceLocator;
import cn.lorriren.presentation.base.BaseActivity;
import tc.lorriren.R;

/** Binding a phone number: a code is asked for the typed number, the button waits for a 4-digit code, and the service's refusal is shown. */
@RunWith(RobolectricTestRunner.class)
public class BindMobileFragmentTest {
    @After
    public void forgetGraphs() {
        // The delegate is reached through ServiceLocator rather than created per test, so it is
        // reset here after the test sets it.
        ServiceLocator.getAppComponent().getAuthService().setDelegate(null);
        ServiceLocator.clearDatabase();
    }

    @Test
    public void asksForACodeThenBindsAndShowsTheRefusal() throws Exception {
        // The send and bind requests below go through this delegate.
        ServiceLocator.getAppComponent().getAuthService().setDelegate(AccountServiceImpl.INSTANCE);
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views can be looked up right
        // after.
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new BindMobileFragment()).commitNow();
        Button confirm = activity.findViewById(R.id.btn_confirm);
        ((EditText) activity.findViewById(R.id.input_phone_num)).setText("13800000000");
        activity.findViewById(R.id.tv_send_sms).performClick();
        await(() -> !ShadowLog.getLogsForTag("PassportClient").isEmpty()); // the code sent, which the service's stand-in logs
        // The log shows +86 in front of the typed 13800000000, so the fragment sends the number
        // with the country code.
        assertTrue(ShadowLog.getLogsForTag("PassportClient").get(0).msg.startsWith("verification code for +8613800000000: "));

        ((EditText) activity.findViewById(R.id.input_sms)).setText("123");
        // Three digits leave the button disabled and four enable it, so the rule is tested on both
        // sides of length 4.
        assertFalse(confirm.isEnabled());
        ((EditText) activity.findViewById(R.id.input_sms)).setText("1234");
        assertTrue(confirm.isEnabled());
        confirm.performClick();
        // String.valueOf turns a null latest toast into "null", so the wait keeps polling instead
        // of throwing before any toast appears.
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("bindMobile"));

        assertTrue(ShadowToast.getTextOfLatestToast().contains("bindMobile"));
        // After the refusal the button shows the bind label again and the activity stays open.
        assertEquals(activity.getString(R.string.auth_bind_mobile), confirm.getText().toString());
        assertFalse(activity.isFinishing());
    }
}
