/*
 * Builds the password-reset host with the reset step's page name, a country code, a phone number
 * and an SMS ticket. It checks that the host holds the reset fragment under a visible title bar
 * with the new-password title. It then feeds a result to a request the activity itself started and
 * expects the host to finish.
 */
package cn.lorriren.lite.ui.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.auth.ui.ResetPasswordFragment;
import app.space.di.ServiceLocator;
import tc.lorriren.R;

/** The password-reset host shows the step its extra names, with that step's title, and closes on any result. */
@RunWith(RobolectricTestRunner.class)
public class ResetPswActivityTest {
    /**
     * Clears the service-locator database after each test.
     */
    @After
    public void forgetGraphs() {
        ServiceLocator.clearDatabase();
    }

    @Test
    public void showsTheNewPasswordStepWithItsTitleAndClosesOnAResult() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResetPswActivity.class)
                .putExtra("auth_page", "reset_psw").putExtra("country_code", "+86")
                .putExtra("phone_number", "13800000000").putExtra("sms_ticket", "ticket-1");
        ResetPswActivity activity = Robolectric.buildActivity(ResetPswActivity.class, intent).setup().get();

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ResetPasswordFragment);
        assertEquals(activity.getString(R.string.auth_set_new_password),
                ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_title).getVisibility());

        // Any intent works here. Starting it for a result records a pending request on the shadow,
        // so receiveResult has a request to answer with code 1 and RESULT_OK.
        Intent smsPage = new Intent("sms");
        activity.startActivityForResult(smsPage, 1);
        shadowOf(activity).receiveResult(smsPage, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
    }
}
