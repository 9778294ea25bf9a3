/*
 * Drives the sign-in screen as the program opens it. The navigator's intent is taken from a plain
 * starter activity, extras are added to it, and the stage view shows which scene is current. serve
 * swaps the API bean for a proxy that records each call and answers by return type. resetHooks
 * removes the opened windows, resets the click debounce, the Rx hooks and the last SMS send time,
 * and puts back the API bean that serve replaced. Where timing matters, a TestScheduler stands in
 * for the computation scheduler.
 */
package lorriren.ui.feature.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import butterknife.internal.ClickDebounce;

import lorriren.AccountManager;
import lorriren.BeanKeys;
import lorriren.Navigator2;
import lorriren.R;
import lorriren.SceneRouter;
import lorriren.ShareBucket;
import lorriren.ServiceLocator;
import lorriren.Stage;
import lorriren.ui.feature.auth.view.LoginSceneView;
import lorriren.model.api.Api;
import lorriren.model.api.response.NMobileCheckResponse;
import lorriren.model.api.response.NMobileSmscodeResponse;
import lorriren.model.error.EPServerError;
import lorriren.ui.feature.auth.view.BindMobileSceneView;
import lorriren.ui.feature.auth.view.ManualResetPasswordSceneView;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import rx.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
public class AuthActivityTest {

    /**
     * The API bean registered before serve replaced it, put back after each test.
     */
    private Object server;
    /**
     * Each call is stored as its method name, a space and its first argument, with nothing after
     * the space when there are no arguments.
     */
    private final List<String> calls = new ArrayList<>();
    /** What the server answers every call with from then on, when set. */
    private RuntimeException failure;

    /** The account server: each call is recorded and answered by the given response of its type, else nothing. */
    private void serve(Object... responses) {
        // The current bean is saved before it is replaced, so resetHooks can restore it.
        server = ServiceLocator.getInstance().get(BeanKeys.BEAN_API);
        ServiceLocator.getInstance().put(BeanKeys.BEAN_API, Proxy.newProxyInstance(Api.class.getClassLoader(),
                new Class<?>[] {Api.class}, (proxy, method, args) -> {
                    // args is null for a method with no parameters, hence the check.
                    calls.add(method.getName() + " " + (args == null ? "" : args[0]));
                    // The failure is thrown after the call was recorded, so a failed call still
                    // shows in calls.
                    if (failure != null) {
                        throw failure;
                    }
                    for (Object response : responses) {
                        // The first response whose class fits the method's return type is
                        // returned, so each type should be given once. A method with no fitting
                        // response gets null.
                        if (method.getReturnType().isInstance(response)) {
                            return response;
                        }
                    }
                    return null;
                }));
        // Installed here as well, so every test that serves runs its requests on the calling
        // thread.
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
    }

    /** The screens that a test opened, whose windows end with it so that no view of theirs is laid out in a later test. */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void resetHooks() {
        // The list is copied and cleared first, so the static list is empty for the next test.
        List<ActivityController<?>> ending = new ArrayList<>(opened);
        opened.clear();
        for (ActivityController<?> screen : ending) { // windows only: destroyed screens would take the program's process-wide screen count to none, as when it exits
            screen.get().getWindowManager().removeViewImmediate(screen.get().getWindow().getDecorView());
        }
        // The click debounce, the Rx hooks and the last SMS send time outlast a single test, so
        // each is reset here.
        ClickDebounce.enableAgain();
        RxJavaHooks.reset();
        AccountManager.getAppModel().setLastSmsSendTime(0L);
        // Restored only when serve ran, since only then was a bean saved.
        if (server != null) {
            ServiceLocator.getInstance().put(BeanKeys.BEAN_API, server);
        }
    }

    /** The sign-in screen as the program opens it, with the intent's extras added. */
    private static AuthActivity openLogin(String extra, Object value) {
        // The starter is also kept in opened, so its window is removed after the test.
        ActivityController<Activity> starter = Robolectric.buildActivity(Activity.class).setup();
        opened.add(starter);
        Activity from = starter.get();
        // Navigator2 only queues the intent, which is then taken back from the starter's shadow.
        // The target and extras are therefore the program's own.
        Navigator2.openLogin(from);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // A Boolean value goes in as a boolean extra and any other non-null value as a String; a
        // null value adds nothing.
        if (value instanceof Boolean) {
            intent.putExtra(extra, (Boolean) value);
        } else if (value != null) {
            intent.putExtra(extra, (String) value);
        }
        ActivityController<AuthActivity> login = Robolectric.buildActivity(AuthActivity.class, intent).setup();
        opened.add(login);
        // Idling lets the first scene be set up before the screen is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return login.get();
    }

    private static Stage stage(AuthActivity activity) {
        return (Stage) activity.findViewById(R.id.path_container_view);
    }

    @Test
    public void openLoginShowsTheLoginSceneAndBackQuitsOnlyWhenPressedTwice() {
        AuthActivity activity = openLogin(null, null);
        assertTrue(stage(activity).getSceneView() instanceof LoginSceneView);

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.android_toast_willQuit), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // The second press, made right after the first, finishes the screen.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anInviteCodeAsksHowToSignInAndThePickedWayOpensItsScene() {
        // An invite code extra makes the screen start the invite form by class name and pass the
        // code on to it.
        AuthActivity activity = openLogin("inviteCode", "AB12CD");
        // 100 ms of main-looper time lets the screen start the form.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);

        Intent form = shadowOf(activity).getNextStartedActivity();
        assertEquals("lorriren.ui.feature.invite.InviteBeforeLoginActivity", form.getComponent().getClassName());
        assertEquals("AB12CD", form.getStringExtra("inviteCode"));

        // The form's OK result with mobile set to true picks the mobile way. The login scene then
        // shows, with a scene to go back to.
        shadowOf(activity).receiveResult(form, Activity.RESULT_OK, new Intent().putExtra("mobile", true));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SceneRouter.of(activity).canGoBack());
        assertTrue(stage(activity).getSceneView() instanceof LoginSceneView);
    }

    @Test
    public void leavingThePasswordResetAsksFirst() {
        // serve with no responses, so each call is recorded and answered with null.
        serve();
        AuthActivity activity = openLogin("reset_password", true);
        assertTrue(stage(activity).getSceneView() instanceof ManualResetPasswordSceneView);

        // Back asks with a dialog instead of finishing the screen.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());

        ((com.afollestad.materialdialogs.MaterialDialog) ShadowDialog.getLatestDialog())
                .getActionButton(com.afollestad.materialdialogs.DialogAction.POSITIVE).performClick();
        // The positive action confirms leaving, and the screen finishes.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFailedResendLetsTheUserAskAgain() {
        // The TestScheduler replaces the computation scheduler, so time-based work there only
        // moves when the test advances the clock.
        TestScheduler clock = new TestScheduler();
        RxJavaHooks.setOnComputationScheduler(scheduler -> clock);
        serve();
        AuthActivity activity = openLogin("reset_password", true);
        View resend = activity.findViewById(R.id.resend_btn);

        // The minute since the first code has passed.
        ((ShareBucket) ServiceLocator.getInstance().get(BeanKeys.BEAN_SHARE_BUCKET)).takeObject("code.forgot_password");
        // Once the stored code is taken, one second on the test clock is enough for resend to be
        // enabled.
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(resend.isEnabled());

        // From here on, every call throws this server error.
        failure = new EPServerError(1, 500, "busy", null, null);
        clickAndIdle(resend);
        // The last recorded call shows that the resend reached the reset-code request, and the
        // button stays enabled so the user can try again.
        assertTrue(calls.get(calls.size() - 1).startsWith("getResetPasswordCode"));
        assertTrue(resend.isEnabled());
    }

    @Test
    public void bindingANumberSendsTheCodeOnlyToAValidNumber() {
        // The check response has an empty code and the SMS response carries an auth state; serve
        // hands out each one by return type.
        NMobileCheckResponse noAccount = new NMobileCheckResponse();
        noAccount.data = new NMobileCheckResponse.Code();
        NMobileSmscodeResponse sent = new NMobileSmscodeResponse();
        sent.data = new NMobileSmscodeResponse.MobileSmsCode();
        sent.data.authState = "state-1";
        serve(noAccount, sent);
        AuthActivity activity = openLogin("bind", true);
        assertTrue(stage(activity).getSceneView() instanceof BindMobileSceneView);
        View bind = activity.findViewById(R.id.btn_bind_mobile);
        EditText phone = activity.findViewById(R.id.edit_input_phone);

        // Not a mainland mobile number: refused before any request.
        phone.setText("12812345678");
        // The invalid number is refused with the format toast, and no call is recorded.
        clickAndIdle(activity.findViewById(R.id.tv_get_sms));
        assertEquals("手机号格式出错", ShadowToast.getTextOfLatestToast());
        assertTrue(calls.isEmpty());

        phone.setText("13812345678");
        clickAndIdle(activity.findViewById(R.id.tv_get_sms));
        // A valid number is checked first, and the SMS code is then asked for with the activity's
        // session key, in that order. Bind stays disabled until a code is typed.
        assertEquals("checkMobile 13812345678", calls.get(0));
        assertEquals("getSmsCode " + activity.sessionKey, calls.get(1));
        assertFalse(bind.isEnabled());

        ((EditText) activity.findViewById(R.id.edit_sms)).setText("1234");
        // Typing a four-digit code and idling the main looper enables the bind button.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(bind.isEnabled());
    }

    /**
     * Clicks the view, then runs whatever the click posted to the main looper.
     */
    private static void clickAndIdle(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
