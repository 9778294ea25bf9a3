package lorriren.ui.feature.auth.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import lorriren.AccountManager;
import lorriren.BeanKeys;
import lorriren.R;
import lorriren.ServiceLocator;
import lorriren.ShareBucket;
import lorriren.WelcomePresenter;
import lorriren.model.AppModel;
import lorriren.model.data.LoginResult;
import lorriren.model.data.UserInfo;
import lorriren.ui.feature.auth.presenter.WeixinWelcomePresenter;

@RunWith(RobolectricTestRunner.class)
public class AuthScenesTest {

    private AppCompatActivity show(int layout) {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        AppCompatActivity activity = controller.get();
        activity.setContentView(layout);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static ShareBucket bucket() {
        return (ShareBucket) ServiceLocator.getInstance().getBean(BeanKeys.BEAN_SHARE_BUCKET);
    }

    private static LoginResult newAccount(String name) {
        UserInfo profile = new UserInfo(7);
        profile.name = name;
        return new LoginResult(profile, "token-7", null);
    }

    @Test
    public void socialLoginOffersTheLastMethodAndStopsWithoutItsApp() {
        AppModel appModel = AccountManager.getAppModel();
        appModel.setIntProperty(AppModel.Property.LastLoginMethod, 3);
        UserInfo last = new UserInfo(5);
        last.name = "Ann";
        appModel.setProfile(last);

        AppCompatActivity activity = show(R.layout.screen_social_login);
        TextView userText = activity.findViewById(R.id.user_text);
        assertEquals(activity.getString(R.string.auth_last_account_label) + "Ann", userText.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.qq_btn).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.weixin_btn).getVisibility());

        // No QQ app on the device: the scene says so and stays.
        activity.findViewById(R.id.qq_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.auth_toast_qqIsNotInstalled), ShadowToast.getTextOfLatestToast());
        assertNotNull(activity.findViewById(R.id.register_btn));
    }

    @Test
    public void qqWelcomeSignsTheNewAccountInAndOpensTheAlbum() {
        bucket().put(WelcomePresenter.KEY_QQ_AUTH_RESULT, newAccount("Bo"));
        AppCompatActivity activity = show(R.layout.screen_qq_welcome);
        TextView name = activity.findViewById(R.id.name);
        assertEquals(activity.getString(R.string.auth_imageAlert_welcomeNewUser_title, "Bo"), name.getText().toString());

        activity.findViewById(R.id.next).performClick();
        AppModel appModel = AccountManager.getAppModel();
        assertTrue(appModel.hasLoggedIn());
        assertEquals(3, appModel.getIntProperty(AppModel.Property.LastLoginMethod));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("lorriren.activity.MainActivity", started.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void weixinWelcomeWhoseAccountIsGoneTellsTheFailureAndStays() {
        bucket().put(WeixinWelcomePresenter.KEY_WEIXIN_AUTH_RESULT, newAccount("Cy"));
        AppCompatActivity activity = show(R.layout.screen_weixin_welcome);
        // The WeChat sign-in's account is no longer waiting when the user continues.
        bucket().remove(WeixinWelcomePresenter.KEY_WEIXIN_AUTH_RESULT);

        activity.findViewById(R.id.next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.auth_alert_didNotLogInViaWechat_title), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.content).getVisibility());
        assertFalse(AccountManager.getAppModel().hasLoggedIn());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void forgotPasswordRejectsAnEmptyNumberAndBackLeavesTheFirstScene() {
        AppCompatActivity activity = show(R.layout.screen_forgot_password);
        TextView country = activity.findViewById(R.id.tv_country);
        assertEquals("+86", country.getText().toString());

        activity.findViewById(R.id.request_code_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.error_mobile_empty), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.progress).getVisibility());

        activity.findViewById(R.id.back_btn).performClick();
        assertTrue(activity.isFinishing());
    }
}
