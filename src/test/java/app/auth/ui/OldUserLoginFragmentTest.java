/*
 * Opens OldUserLoginFragment over a stored last-user record and checks what it does for two
 * last-login methods. open writes the record to SettingsStore, saves the auth service's current
 * delegate, swaps in AccountServiceImpl, and hosts the fragment in an auth_container frame with
 * the method as its argument. The @After method puts back the saved delegate and clears the record
 * and the database. It uses the fields open sets, so every test must call open first.
 */
package app.auth.ui;

import static app.testing.MainLooperWait.await;
import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import account.entity.DelegatingAuthService;
import account.passport.impl.AccountServiceImpl;
import app.account.api.AccountService;
import app.prefs2.SettingKey;
import app.prefs2.SettingsStore;
import app.space.di.ServiceLocator;
import cn.lorriren.presentation.base.BaseActivity;
import tc.lorriren.R;

/** The last-login page: it shows who signed in last, waits for the terms, and signs in the way that user last did. */
@RunWith(RobolectricTestRunner.class)
public class OldUserLoginFragmentTest {
    /**
     * Set by open and used again by the teardown to restore the delegate.
     */
    private DelegatingAuthService accounts;
    /**
     * The delegate in place before open. The teardown restores it instead of setting null.
     */
    private AccountService startAccounts;

    @After
    public void forget() {
        accounts.setDelegate(startAccounts);
        // The record sits in the shared SettingsStore cache, so it is cleared to keep it from
        // reaching other tests.
        SettingsStore.getInstance().configCache.put(SettingKey.LAST_MIGRATED_USER, null);
        ServiceLocator.clearDatabase();
    }

    private BaseActivity open(int lastLoginMethod) {
        // The record carries both a name and a mobile. Method 7 shows the mobile and method 1
        // shows the name, as the two tests check.
        SettingsStore.getInstance().configCache.put(SettingKey.LAST_MIGRATED_USER,
                "{\"id\":7,\"name\":\"Ann\",\"mobile\":\"13800000000\"}");
        accounts = ServiceLocator.getAppComponent().getAuthService();
        startAccounts = accounts.getDelegate();
        accounts.setDelegate(AccountServiceImpl.INSTANCE); // as the start's initTTAccount step does
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        // The fragment is added to R.id.auth_container, so a frame with that id becomes the
        // activity's content.
        container.setId(R.id.auth_container);
        activity.setContentView(container);
        OldUserLoginFragment fragment = new OldUserLoginFragment();
        Bundle args = new Bundle();
        // The method reaches the fragment only as the last_login_method argument.
        args.putInt("last_login_method", lastLoginMethod);
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(R.id.auth_container, fragment).commitNow();
        return activity;
    }

    @Test
    public void oneKeySignInWaitsForTheTermsThenRestoresTheButtonOnRefusal() throws Exception {
        BaseActivity activity = open(7);
        assertEquals("13800000000", ((TextView) activity.findViewById(R.id.tv_display_name)).getText().toString());
        Button confirm = activity.findViewById(R.id.btn_confirm);
        // With the terms unticked, the click only shows the terms toast.
        confirm.performClick();
        assertEquals("请先勾选阅读并同意相关协议", ShadowToast.getTextOfLatestToast());

        ((CheckBox) activity.findViewById(R.id.agree_policy_checkbox)).setChecked(true);
        confirm.performClick();
        String operatorLabel = activity.getString(R.string.auth_login_by_operator);
        // The wait ends when the label is back to the operator sign-in text. The toast checked
        // below then holds the failure message.
        await(() -> operatorLabel.equals(confirm.getText().toString()));
        assertEquals(operatorLabel, confirm.getText().toString());
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast()); // the sign-in service refused
    }

    @Test
    public void aWeixinUserSeesTheNameAndIsToldToInstallWeixin() {
        // With method 1 and the terms ticked, the click stops at the Weixin install prompt. Unlike
        // SmsAuthFragmentTest, this test installs no package for it.
        BaseActivity activity = open(1);
        assertEquals("Ann", ((TextView) activity.findViewById(R.id.tv_display_name)).getText().toString());
        ((CheckBox) activity.findViewById(R.id.agree_policy_checkbox)).setChecked(true);
        activity.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
    }
}
