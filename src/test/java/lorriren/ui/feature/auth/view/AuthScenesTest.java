/*
 * Robolectric tests for the sign-in scenes: social login, the QQ and WeChat sign-ins and welcomes,
 * forgot-password, the new-account video and the manual password reset. Each test either inflates
 * a scene's layout into a bare AppCompatActivity, or pushes it through SceneRouter when the scene
 * must be able to go back to an earlier one. It then clicks views and idles the main looper before
 * asserting. State is shared through the ServiceLocator: the AppModel holds the profile and last
 * login method, the ShareBucket holds pending sign-in results, and the Api bean is the account
 * server.
 */
package lorriren.ui.feature.auth.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import lorriren.AccountManager;
import lorriren.BeanKeys;
import lorriren.R;
import lorriren.SceneRouter;
import lorriren.ServiceLocator;
import lorriren.ShareBucket;
import lorriren.WechatAuthHelper;
import lorriren.WelcomePresenter;
import lorriren.model.AppModel;
import lorriren.model.api.Api;
import lorriren.model.api.response.NResponse;
import lorriren.model.data.LoginResult;
import lorriren.model.data.UserInfo;
import lorriren.model.data.WeixinAuthResult;
import lorriren.ui.feature.auth.presenter.WeixinWelcomePresenter;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import rx.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
public class AuthScenesTest {

    /**
     * The activity itself is a plain AppCompatActivity, so inflating the layout is what builds the
     * scene; idling the main looper afterwards lets anything the scene posts while attaching run
     * before the test looks at its views.
     */
    private AppCompatActivity show(int layout) {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        AppCompatActivity activity = controller.get();
        activity.setContentView(layout);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * The welcome scenes read pending sign-in results from this shared bucket; tests put a result
     * before inflating a scene and may remove it later.
     */
    private static ShareBucket bucket() {
        return (ShareBucket) ServiceLocator.getInstance().getBean(BeanKeys.BEAN_SHARE_BUCKET);
    }

    /**
     * A freshly signed-up account: profile id 7 with the given name, a fixed token and a null
     * third argument. The welcome scenes greet it by that name.
     */
    private static LoginResult newAccount(String name) {
        UserInfo profile = new UserInfo(7);
        profile.name = name;
        return new LoginResult(profile, "token-7", null);
    }

    @Test
    public void socialLoginOffersTheLastMethodAndStopsWithoutItsApp() {
        AppModel appModel = AccountManager.getAppModel();
        // With the stored last login method set to 3, the social scene offers only the QQ button
        // and hides WeChat's, as the assertions below check.
        appModel.setIntProperty(AppModel.Property.LastLoginMethod, 3);
        UserInfo last = new UserInfo(5);
        last.name = "Ann";
        appModel.setProfile(last);

        AppCompatActivity activity = show(R.layout.screen_social_login);
        TextView userText = activity.findViewById(R.id.user_text);
        // The expected text is the label resource followed directly by the stored profile's name,
        // with nothing between them.
        assertEquals(activity.getString(R.string.auth_last_account_label) + "Ann", userText.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.qq_btn).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.weixin_btn).getVisibility());

        // No QQ app on the device: the scene says so and stays.
        activity.findViewById(R.id.qq_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.auth_toast_qqIsNotInstalled), ShadowToast.getTextOfLatestToast());
        // The register button is still found, so the social scene has not been replaced.
        assertNotNull(activity.findViewById(R.id.register_btn));
    }

    @Test
    public void qqSignInThatQqCannotAnswerReturnsToTheSocialScene() {
        AccountManager.getAppModel().setIntProperty(AppModel.Property.LastLoginMethod, 3);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The scene is pushed through SceneRouter rather than inflated, so there is a scene for
        // the QQ sign-in to go back to; the lambda only supplies the layout.
        SceneRouter.of(activity).push(() -> R.layout.screen_social_login);
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // Installing a package under QQ's name gets past the installed-app check that stopped the
        // previous test.
        shadowOf(activity.getPackageManager()).installPackage(qq);

        // QQ is asked to sign in: its scene waits for the answer.
        activity.findViewById(R.id.qq_btn).performClick();
        // This is checked before idling: the QQ scene replaces the social one as soon as the
        // button is clicked, while QQ's answer is only handled once the looper runs.
        assertNotNull(activity.findViewById(R.id.back_btn));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progress).getVisibility());

        // QQ's stand-in answers that it can't be reached: the sign-in goes back a scene.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.findViewById(R.id.back_btn));
        assertNotNull(activity.findViewById(R.id.qq_btn));
        // The failed sign-in pops back a scene instead of finishing the activity.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void qqWelcomeSignsTheNewAccountInAndOpensTheAlbum() {
        // The result is put in before the scene is inflated, because the welcome scene reads it
        // while setting up its name text.
        bucket().put(WelcomePresenter.KEY_QQ_AUTH_RESULT, newAccount("Bo"));
        AppCompatActivity activity = show(R.layout.screen_qq_welcome);
        TextView name = activity.findViewById(R.id.name);
        // The title resource is a format string that takes the new account's name.
        assertEquals(activity.getString(R.string.auth_imageAlert_welcomeNewUser_title, "Bo"), name.getText().toString());

        activity.findViewById(R.id.next).performClick();
        // Continuing signs the account in, stores 3 as the last login method, starts the main
        // activity and finishes this one.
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

        // The result is looked up again on the click, not only when the scene was built, so
        // removing it makes the sign-in fail.
        activity.findViewById(R.id.next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.auth_alert_didNotLogInViaWechat_title), ShadowToast.getTextOfLatestToast());
        // The scene's content stays visible and nothing is stored as logged in.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.content).getVisibility());
        assertFalse(AccountManager.getAppModel().hasLoggedIn());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void forgotPasswordRejectsAnEmptyNumberAndBackLeavesTheFirstScene() {
        AppCompatActivity activity = show(R.layout.screen_forgot_password);
        TextView country = activity.findViewById(R.id.tv_country);
        // With nothing picked, the country code shows +86.
        assertEquals("+86", country.getText().toString());

        activity.findViewById(R.id.request_code_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // An empty number is refused with a toast before any request is made, so the progress view
        // never appears.
        assertEquals(activity.getString(R.string.error_mobile_empty), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.progress).getVisibility());

        activity.findViewById(R.id.back_btn).performClick();
        // This scene is the only one in the window, so back finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wechatSignInFromTheSocialSceneReturnsToItWhenWechatRefuses() {
        // The stored last login method is set before the social scene is pushed, because that
        // scene reads it when it appears.
        AccountManager.getAppModel().setIntProperty(AppModel.Property.LastLoginMethod, 1);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Signed by another key than WeChat's, so the request never reaches it.
        wechat.signatures = new Signature[] {new Signature(new byte[] {1, 2, 3})};
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        shadowOf(activity.getPackageManager()).installPackage(wechat);
        // The social scene is the first of the sign-in screen's scenes.
        SceneRouter.of(activity).push(() -> R.layout.screen_social_login);
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.weixin_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The WeChat scene waits for WeChat's answer.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progress).getVisibility());
        // user_text belongs to the social scene; its absence shows that the WeChat scene has
        // replaced it.
        assertEquals(null, activity.findViewById(R.id.user_text));

        // Feeds a cancel answer with no data straight to the auth helper, as the answer the WeChat
        // scene is waiting for.
        WechatAuthHelper.onAuthResponse(new WeixinAuthResult(WeixinAuthResult.CANCEL, null));
        shadowOf(Looper.getMainLooper()).idle();
        // A cancel shows a dialog and pops back to the social scene rather than finishing the
        // activity.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(activity.findViewById(R.id.user_text));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void newAccountVideoTurnsThePageWhenItsVideoEndsAndLaterOpensTheAlbum() {
        AppCompatActivity activity = show(R.layout.screen_new_account_video);
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // The pager starts on its first page.
        assertEquals(0, pager.getCurrentItem());

        VideoView video = activity.findViewById(R.id.video_view);
        // The completion listener the scene set on the VideoView is fetched from its shadow and
        // invoked by hand; it turns the pager from page 0 to page 1.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertEquals(1, pager.getCurrentItem());

        activity.findViewById(R.id.tv_later).performClick();
        assertTrue(activity.isFinishing());
        // Pressing later finishes the activity and starts another one; the test only checks that
        // one was started.
        assertNotNull(shadowOf(activity.getApplication()).getNextStartedActivity());
    }

    @Test
    public void newAccountVideoStopsWhenPausedAndPlaysAgainWhenResumed() {
        AppCompatActivity activity = show(R.layout.screen_new_account_video);
        // The layout's root is the scene view itself, which is the first child of the window's
        // content frame.
        NewAccountVideoSceneView scene = (NewAccountVideoSceneView)
                ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        VideoView video = activity.findViewById(R.id.video_view);

        scene.pause();
        // pause stops the video and resume starts it again, as recorded by the VideoView's shadow.
        assertEquals(ShadowVideoView.STOP, shadowOf(video).getCurrentVideoState());
        scene.resume();
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
    }

    @Test
    public void manualResetChecksTheCodeAndPasswordBeforeResettingTheAccountsPassword() {
        UserInfo user = new UserInfo(9);
        user.mobile = "13812345678";
        // The scene takes the mobile number from the stored profile.
        AccountManager.getAppModel().setProfile(user);
        // The account server answers every request of the scene; the calls are recorded.
        List<String> calls = new ArrayList<>();
        // Answers every Api method with an empty NResponse, which the scene treats as success, and
        // records each call as the method name and its first argument. args is null for a
        // parameterless method, so only methods with at least one argument can be recorded this
        // way.
        Api server = (Api) Proxy.newProxyInstance(Api.class.getClassLoader(), new Class<?>[] {Api.class},
                (proxy, method, args) -> {
                    calls.add(method.getName() + " " + args[0]);
                    return new NResponse();
                });
        ServiceLocator.getInstance().put(BeanKeys.BEAN_API, server);
        // Requests run on the calling thread, so each call is recorded by the time the click
        // returns.
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        // The resend countdown ticks on this clock; its first tick disables resend.
        TestScheduler clock = new TestScheduler();
        RxJavaHooks.setOnComputationScheduler(scheduler -> clock);
        // The hooks are global, so the try/finally puts the default schedulers back even when an
        // assertion fails.
        try {
            AppCompatActivity activity = show(R.layout.screen_manul_reset_password);
            // Runs the actions due at the clock's current time, which is the countdown's first
            // tick, without advancing the clock.
            clock.triggerActions();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("13812345678", ((TextView) activity.findViewById(R.id.mobile)).getText().toString());
            // Opening the scene asks for a reset code for the profile's number straight away.
            assertEquals("getResetPasswordCode 13812345678", calls.get(0));
            assertFalse(activity.findViewById(R.id.resend_btn).isEnabled());

            ((TextView) activity.findViewById(R.id.code_edit)).setText("1234");
            ((TextView) activity.findViewById(R.id.password_edit)).setText("short");
            // A five-character password is refused with a dialog and no request, so the call list
            // still holds only the code request.
            activity.findViewById(R.id.btn_ok).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            assertEquals(1, calls.size());

            ((TextView) activity.findViewById(R.id.password_edit)).setText("long enough");
            // The eleven-character password passes: the reset call carries the profile's number,
            // then a success toast is shown and the activity finishes.
            activity.findViewById(R.id.btn_ok).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("resetPassword 13812345678", calls.get(1));
            assertEquals(activity.getString(R.string.settings_toast_didResetPassword_title), ShadowToast.getTextOfLatestToast());
            assertTrue(activity.isFinishing());
            // The scene leaves the window, which stops its resend countdown.
            ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).removeAllViews();
        } finally {
            RxJavaHooks.reset();
        }
    }
}
