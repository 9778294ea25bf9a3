/*
 * Hosts ResetPasswordFragment in the forget-password scene inside a BaseActivity whose intent
 * carries the country code and the number. In the first test the intent also carries an SMS ticket
 * and the auth service delegates to AccountServiceImpl. That test checks the seven/eight-character
 * boundary on the confirm button, clicks it, and expects an updatePassword refusal toast while the
 * page stays open. Without the ticket the page finishes at once with RESULT_CANCELED.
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
import org.robolectric.shadows.ShadowToast;

import account.passport.impl.AccountServiceImpl;
import app.space.di.ServiceLocator;
import cn.lorriren.presentation.base.BaseActivity;
import tc.lorriren.R;

/** Setting a new password with the SMS ticket: the button waits for eight characters, a refusal is shown, and a missing ticket closes the page. */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordFragmentTest {
    @After
    public void forgetGraphs() {
        ServiceLocator.getAppComponent().getAuthService().setDelegate(null);
        ServiceLocator.clearDatabase();
    }

    @Test
    public void setsThePasswordWithTheTicketAndShowsTheRefusal() throws Exception {
        ServiceLocator.getAppComponent().getAuthService().setDelegate(AccountServiceImpl.INSTANCE);
        // newInstance receives only the scene, so the fragment gets the number and ticket from the
        // activity's intent.
        Intent intent = new Intent().putExtra("country_code", "+86").putExtra("phone_number", "13800000000")
                .putExtra("sms_ticket", "ticket-1");
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class, intent).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, ResetPasswordFragment.Companion.newInstance(ResetPasswordFragment.FORGET_PASSWORD_SCENE)).commitNow();
        Button confirm = activity.findViewById(R.id.btn_confirm);
        EditText password = activity.findViewById(R.id.input_password);
        // Seven characters keep the button disabled and eight enable it, so eight is the shortest
        // accepted password.
        password.setText("1234567");
        assertFalse(confirm.isEnabled());

        password.setText("12345678");
        assertTrue(confirm.isEnabled());
        confirm.performClick();
        // Any toast ends the wait. Its text is checked for the failing call afterwards.
        await(() -> ShadowToast.getTextOfLatestToast() != null);

        assertTrue(ShadowToast.getTextOfLatestToast().contains("updatePassword"));
        // After the refusal the button shows its idle label again.
        assertEquals("确定", confirm.getText().toString());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void closesWithoutTheTicket() {
        // This intent matches the first test's except that it has no sms_ticket, so the missing
        // ticket alone must close the page.
        Intent intent = new Intent().putExtra("country_code", "+86").putExtra("phone_number", "13800000000");
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class, intent).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, ResetPasswordFragment.Companion.newInstance(ResetPasswordFragment.FORGET_PASSWORD_SCENE)).commitNow();

        // The check runs right after commitNow with no wait, so the page closes during its own
        // creation.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
