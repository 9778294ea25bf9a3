/*
 * Hosts SmsAuthFragment for the login scene in an auth_container frame and registers a
 * com.tencent.mm package with Robolectric's package manager. It checks the confirm button with an
 * empty and then a filled number. A Weixin click before the terms are ticked shows only the terms
 * toast. After ticking, a toast naming weixinLogin must appear. No delegate is set on the auth
 * service, and the teardown only clears the database.
 */
package app.auth.ui;

import static app.testing.MainLooperWait.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.space.di.ServiceLocator;
import cn.lorriren.presentation.base.BaseActivity;
import tc.lorriren.R;

/** The phone number page of SMS sign-in: the number enables the button, and a WeChat sign-in waits for the terms, then shows the service's refusal. */
@RunWith(RobolectricTestRunner.class)
public class SmsAuthFragmentTest {
    @After
    public void forgetGraphs() {
        ServiceLocator.clearDatabase();
    }

    @Test
    public void weixinSignInWaitsForTheTermsThenShowsTheRefusal() throws Exception {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        container.setId(R.id.auth_container);
        activity.setContentView(container);
        activity.getSupportFragmentManager().beginTransaction()
                .add(R.id.auth_container, SmsAuthFragment.Companion.newInstance(SmsAuthFragment.SCENE_LOGIN)).commitNow();
        PackageInfo weixin = new PackageInfo();
        weixin.packageName = "com.tencent.mm";
        // With the package installed, the click does not stop at the install prompt that
        // OldUserLoginFragmentTest gets.
        shadowOf(activity.getPackageManager()).installPackage(weixin);

        // An empty number leaves the button disabled, and the eleven digits typed next enable it.
        assertFalse(activity.findViewById(R.id.btn_confirm).isEnabled());
        ((EditText) activity.findViewById(R.id.input_phone_num)).setText("13800000000");
        assertTrue(activity.findViewById(R.id.btn_confirm).isEnabled());

        activity.findViewById(R.id.btn_weixin_login).performClick();
        assertEquals("请先勾选阅读并同意相关协议", ShadowToast.getTextOfLatestToast());

        ((CheckBox) activity.findViewById(R.id.agree_policy_checkbox)).setChecked(true);
        activity.findViewById(R.id.btn_weixin_login).performClick();
        // The terms toast has already been shown, so the latest toast is never null here and
        // contains can be called without String.valueOf.
        await(() -> ShadowToast.getTextOfLatestToast().contains("weixinLogin"));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("weixinLogin"));
    }
}
