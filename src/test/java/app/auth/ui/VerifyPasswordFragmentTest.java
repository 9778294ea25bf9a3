/*
 * Hosts VerifyPasswordFragment in a BaseActivity with the auth service delegating to
 * AccountServiceImpl. It types a number with a seven-character and then an eight-character
 * password, and clicks confirm. The refusal must appear in a showing dialog while the button keeps
 * its verify label and the activity stays open. The teardown clears the delegate and the database.
 */
package app.auth.ui;

import static app.testing.MainLooperWait.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.Button;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import account.passport.impl.AccountServiceImpl;
import app.space.di.ServiceLocator;
import cn.lorriren.presentation.base.BaseActivity;
import tc.lorriren.R;

/** Verifying the account's phone and password: the button waits for eight characters, and a refusal keeps the screen open with the error. */
@RunWith(RobolectricTestRunner.class)
public class VerifyPasswordFragmentTest {
    @After
    public void forgetGraphs() {
        ServiceLocator.getAppComponent().getAuthService().setDelegate(null);
        ServiceLocator.clearDatabase();
    }

    @Test
    public void aRefusedVerificationShowsTheErrorAndKeepsTheScreen() throws Exception {
        ServiceLocator.getAppComponent().getAuthService().setDelegate(AccountServiceImpl.INSTANCE);
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new VerifyPasswordFragment()).commitNow();
        Button confirm = activity.findViewById(R.id.btn_confirm);
        ((EditText) activity.findViewById(R.id.input_phone_num)).setText("13800000000");
        ((EditText) activity.findViewById(R.id.input_password)).setText("1234567");
        // The number is filled, so only the seven-character password keeps the button disabled.
        assertFalse(confirm.isEnabled());

        ((EditText) activity.findViewById(R.id.input_password)).setText("12345678");
        assertTrue(confirm.isEnabled());
        confirm.performClick();
        // The page shows the refusal in a dialog, so any dialog ends the wait.
        await(() -> ShadowDialog.getLatestDialog() != null);

        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(error.isShowing());
        // The label is compared with a literal rather than a string resource.
        assertEquals("验证", confirm.getText().toString());
        assertFalse(activity.isFinishing());
    }
}
