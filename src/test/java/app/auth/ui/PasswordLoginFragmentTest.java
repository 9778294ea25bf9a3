/*
 * Hosts PasswordLoginFragment in a BaseActivity with the auth service delegating to
 * AccountServiceImpl. It fills a phone number and an eight-character password, then clicks sign-in
 * twice. The first click, before the terms are ticked, must give only a toast and no dialog. The
 * second click, after ticking, must leave the refusal showing in a dialog. The teardown clears the
 * delegate and the database.
 */
package app.auth.ui;

import static app.testing.MainLooperWait.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import account.passport.impl.AccountServiceImpl;
import app.space.di.ServiceLocator;
import cn.lorriren.presentation.base.BaseActivity;
import tc.lorriren.R;

/** Signing in with phone and password: nothing is sent before the terms are ticked, and a refusal keeps the screen with the error. */
@RunWith(RobolectricTestRunner.class)
public class PasswordLoginFragmentTest {
    @After
    public void forgetGraphs() {
        ServiceLocator.getAppComponent().getAuthService().setDelegate(null);
        ServiceLocator.clearDatabase();
    }

    @Test
    public void asksForTheTermsFirstThenShowsTheRefusal() throws Exception {
        ServiceLocator.getAppComponent().getAuthService().setDelegate(AccountServiceImpl.INSTANCE);
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new PasswordLoginFragment()).commitNow();
        Button login = activity.findViewById(R.id.btn_confirm);
        ((EditText) activity.findViewById(R.id.input_phone_num)).setText("13800000000");
        ((EditText) activity.findViewById(R.id.input_password)).setText("12345678");
        // The button is enabled before the terms are ticked, so the terms are checked on click,
        // not through the enabled state.
        assertTrue(login.isEnabled());

        login.performClick();
        assertEquals("请先勾选阅读并同意相关协议", ShadowToast.getTextOfLatestToast());
        // With no dialog yet, the first click went no further than the terms toast.
        assertNull(ShadowDialog.getLatestDialog());

        ((CheckBox) activity.findViewById(R.id.agree_policy_checkbox)).setChecked(true);
        login.performClick();
        // The refusal appears as a dialog, so the wait watches ShadowDialog rather than toasts.
        await(() -> ShadowDialog.getLatestDialog() != null);

        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // After the refusal the button keeps its sign-in label and the activity stays open.
        assertEquals(activity.getString(R.string.auth_login), login.getText().toString());
        assertFalse(activity.isFinishing());
    }
}
