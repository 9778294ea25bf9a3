/*
 * Launches QrCodeLoginCheckActivity with a token, a CSRF token and a timestamp in its intent,
 * while the auth service delegates to AccountServiceImpl. The test presses the confirm button and
 * waits for the activity to finish. With nobody signed in the decision is refused, and the toast
 * must show the qrDecision error after the failure prefix. The teardown clears the delegate and
 * the database.
 */
package app.auth.ui;

import static app.testing.MainLooperWait.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import account.passport.impl.AccountServiceImpl;
import app.space.di.ServiceLocator;
import cn.lorriren.lite.ui.auth.QrCodeLoginCheckActivity;
import tc.lorriren.R;

/** The QR sign-in check sends the decision for the scanned code and closes with its outcome. */
@RunWith(RobolectricTestRunner.class)
public class QrLoginCheckFragmentTest {
    @After
    public void forgetGraphs() {
        ServiceLocator.getAppComponent().getAuthService().setDelegate(null);
        ServiceLocator.clearDatabase();
    }

    @Test
    public void confirmingSendsTheDecisionAndARefusalClosesWithTheFailure() throws Exception {
        // as the start does: the sign-in service is the account service's delegate
        ServiceLocator.getAppComponent().getAuthService().setDelegate(AccountServiceImpl.INSTANCE);
        // The explicit component makes this the intent Robolectric hands to
        // QrCodeLoginCheckActivity on launch.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QrCodeLoginCheckActivity.class)
                .putExtra("qr_code_token", "t").putExtra("qr_code_csrf_token", "c").putExtra("qr_code_csrf_ts", "1");
        QrCodeLoginCheckActivity activity = Robolectric.buildActivity(QrCodeLoginCheckActivity.class, intent).setup().get();

        activity.findViewById(R.id.btn_confirm_login).performClick();
        // Finishing marks the decision's return, so the wait polls isFinishing rather than a
        // toast.
        await(activity::isFinishing);

        assertTrue(activity.isFinishing());
        // The toast is the failure prefix followed by the service's own message, which here
        // reports that no one is signed in.
        assertEquals("登录失败：qrDecision: not signed in", ShadowToast.getTextOfLatestToast());
    }
}
