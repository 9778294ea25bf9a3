/*
 * Robolectric tests for the phone-number sign-in flow driven through SceneRouter: the number
 * check, code, password, sign-up, reset and verify scenes, guest mode and country picking. serve
 * installs a proxy Api that records each call as its method name and first argument, and answers
 * with the first given response of the right type. IO work is made immediate, so each call
 * finishes before a click returns. Tests open the phone scene or push scenes directly, type into
 * the views and click with clickAndIdle. They then check the recorded calls, label colours,
 * dialogs, toasts and the router's current scene.
 */
package lorriren.ui.feature.auth.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import lorriren.AccountManager;
import lorriren.BeanKeys;
import lorriren.R;
import lorriren.SceneRouter;
import lorriren.ServiceLocator;
import lorriren.model.AppModel;
import lorriren.model.api.Api;
import lorriren.model.api.response.NMobileCheckResponse;
import lorriren.model.api.response.NProfile;
import lorriren.model.api.response.NProfileToken;
import lorriren.model.api.response.NProfileTokenResponse;
import lorriren.model.api.response.NResponse;
import lorriren.ui.feature.auth.scene.LoginRedirectScene;
import lorriren.ui.feature.auth.scene.RegisterParams;
import lorriren.ui.feature.auth.AuthRoutes;
import lorriren.ui.feature.auth.AuthScreen;
import lorriren.ui.feature.auth.scene.ResetPasswordScene;
import lorriren.ui.widget.DivisionInputView;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class PhoneLoginScenesTest {

    /**
     * The proxy from serve fills this list; JUnit creates a new instance for each test, so every
     * test starts with an empty list.
     */
    private final List<String> calls = new ArrayList<>();

    /** The account server: each call is recorded and answered by the given response of its type. */
    private void serve(Object... responses) {
        Api server = (Api) Proxy.newProxyInstance(Api.class.getClassLoader(), new Class<?>[] {Api.class},
                (proxy, method, args) -> {
                    calls.add(method.getName() + " " + args[0]);
                    for (Object response : responses) {
                        if (method.getReturnType().isInstance(response)) {
                            return response;
                        }
                    }
                    return null;
                });
        ServiceLocator.getInstance().put(BeanKeys.BEAN_API, server);
        // IO work runs on the calling thread, so a request and its answer both finish inside
        // performClick.
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
    }

    @After
    public void resetHooks() {
        // The scheduler hooks are global; resetting them keeps the immediate IO scheduler from
        // leaking into other tests.
        RxJavaHooks.reset();
    }

    /** The sign-in screen showing the phone-number scene, as the social scene's register opens it. */
    private AppCompatActivity openPhoneLogin() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        SceneRouter.of(activity).push(new AuthScreen.MobileLoginEvent());
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void clickAndIdle(View view) {
        view.performClick();
        // Idling after the click runs the posted answer handling and lets dialogs and toasts
        // appear.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int labelColor(AppCompatActivity activity) {
        // The number label's colour is how the scenes mark a bad number: auth_label_error when it
        // is marked, auth_label otherwise.
        return ((TextView) activity.findViewById(R.id.mobile_label)).getCurrentTextColor();
    }

    @Test
    public void phoneLoginMarksTheNumberThatTheServerRefusesAndStays() {
        NMobileCheckResponse refused = new NMobileCheckResponse();
        refused.code = 20005;
        refused.message = "Not a mobile number";
        // Only the refused check response is served; its code and message are set and its data is
        // left empty.
        serve(refused);
        AppCompatActivity activity = openPhoneLogin();
        assertEquals("+86", ((TextView) activity.findViewById(R.id.tv_country)).getText().toString());
        // The first scene of the screen has no way back.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.back_btn).getVisibility());

        ((DivisionInputView) activity.findViewById(R.id.mobile_edit_division)).setText("10000000000");
        clickAndIdle(activity.findViewById(R.id.login_btn));

        // The check sends the typed digits without the +86 code, unlike the later code requests,
        // which include it.
        assertEquals("checkMobile 10000000000", calls.get(0));
        assertEquals(ContextCompat.getColor(activity, R.color.auth_label_error), labelColor(activity));
        // The refusal shows a dialog over the scene, and the scene's content stays visible.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.content).getVisibility());
        // The request's own failure toast is left out: the scene shows the message itself.
        assertNull(ShadowToast.getTextOfLatestToast());

        // Typing again takes the mark away.
        ((DivisionInputView) activity.findViewById(R.id.mobile_edit_division)).setText("1381234567");
        // Any new text in the input restores the plain label colour.
        assertEquals(ContextCompat.getColor(activity, R.color.auth_label), labelColor(activity));
    }

    @Test
    public void anEmptyNumberIsRefusedBeforeAnyRequest() {
        serve(new NMobileCheckResponse());
        AppCompatActivity activity = openPhoneLogin();
        // No code chosen yet: the number is typed in the grouped +86 input.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mobile_edit_division).getVisibility());
        clickAndIdle(activity.findViewById(R.id.login_btn));

        // An empty input is caught before the server is asked: no call is recorded, yet the label
        // is marked and a dialog is shown.
        assertTrue(calls.isEmpty());
        assertEquals(ContextCompat.getColor(activity, R.color.auth_label_error), labelColor(activity));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aNumberOutsideChinaIsTypedIntoThePlainFieldWithItsCode() {
        serve(new NMobileCheckResponse());
        lorriren.ShareBucket bucket = ServiceLocator.getInstance().getBean(BeanKeys.BEAN_SHARE_BUCKET);
        // A stored region code and number are picked up when the phone scene opens; a code other
        // than +86 swaps the grouped input for the plain field.
        bucket.putString("share.region_code", "+1");
        bucket.putString("share.phone.number", "5550100");
        try {
            AppCompatActivity activity = openPhoneLogin();
            assertEquals(View.GONE, activity.findViewById(R.id.mobile_edit_division).getVisibility());
            assertEquals("5550100", ((TextView) activity.findViewById(R.id.mobile_edit_no_division)).getText().toString());
        } finally {
            // The keys are removed afterwards because the bucket comes from the ServiceLocator and
            // outlives this test.
            bucket.remove("share.region_code");
            bucket.remove("share.phone.number");
        }
    }

    @Test
    public void guestModeWithStorageAllowedOpensTheAlbumWithoutAnAccount() {
        Application app = RuntimeEnvironment.getApplication();
        // Storage permission is granted before the scene opens, which is the case this test
        // covers.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppCompatActivity activity = openPhoneLogin();
        clickAndIdle(activity.findViewById(R.id.guest_btn));

        // Guest mode is stored as a flag, and the main activity opens without any account being
        // signed in.
        assertTrue(AccountManager.getAppModel().getBooleanProperty(AppModel.Property.GuestMode));
        assertTrue(activity.isFinishing());
        assertEquals("lorriren.ui.feature.main.MainActivity",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertFalse(AccountManager.getAppModel().hasLoggedIn());
    }

    /**
     * A successful sign-in answer: the token as given, profile id 21, and no error code set.
     */
    private static NProfileTokenResponse account(String token) {
        NProfileTokenResponse response = new NProfileTokenResponse();
        response.data = new NProfileToken();
        response.data.token = token;
        response.data.userProfile = new NProfile();
        response.data.userProfile.id = 21;
        return response;
    }

    @Test
    public void aNumberWithoutPasswordSignsInByCodeThenSetsItsPassword() {
        NMobileCheckResponse check = new NMobileCheckResponse();
        check.data = new NMobileCheckResponse.Code();
        // canLogin is set and hasPassword is left false, so the flow sends a sign-up code and
        // opens the code scene.
        check.data.canLogin = true;
        // Responses are picked by return type: the check, the account that register returns, and
        // an empty NResponse for the other requests.
        serve(check, account("token-21"), new NResponse());
        AppCompatActivity activity = openPhoneLogin();
        ((DivisionInputView) activity.findViewById(R.id.mobile_edit_division)).setText("13812345678");
        clickAndIdle(activity.findViewById(R.id.login_btn));

        // The sign-up code goes to the number and the code scene opens for it.
        assertEquals("getRegisterCode +8613812345678", calls.get(1));
        LoginRedirectScene codeScene = (LoginRedirectScene) SceneRouter.of(activity).current();
        // The code scene is set to keep the account once it signs in.
        assertTrue(codeScene.saveAccountOnLogin);
        assertEquals("+8613812345678", ((TextView) activity.findViewById(R.id.mobile)).getText().toString());
        // The button stays disabled until a code is typed.
        assertFalse(activity.findViewById(R.id.btn).isEnabled());

        ((DivisionInputView) activity.findViewById(R.id.division_verify_edit)).setText("1234");
        clickAndIdle(activity.findViewById(R.id.btn));
        // Sending the code registers the number and signs in. The password scene then takes over
        // and keeps the code for the reset request.
        assertEquals("register +8613812345678", calls.get(2));
        assertTrue(AccountManager.getAppModel().hasLoggedIn());
        RegisterParams passwordScene = (RegisterParams) SceneRouter.of(activity).current();
        assertEquals("1234", passwordScene.verifyCode);

        // Seven characters are refused before any request; eight set the password and open the album.
        ((TextView) activity.findViewById(R.id.password_edit)).setText("1234567");
        clickAndIdle(activity.findViewById(R.id.login_btn));
        assertEquals(3, calls.size());
        ((TextView) activity.findViewById(R.id.password_edit)).setText("12345678");
        clickAndIdle(activity.findViewById(R.id.login_btn));
        assertEquals("resetPassword +8613812345678", calls.get(3));
        assertTrue(activity.isFinishing());
        // Logs out so the stored sign-in does not reach later tests through the AppModel.
        AccountManager.getAppModel().logout();
    }

    @Test
    public void aWrongCodeIsMarkedAndTheUserStaysOnTheCodeScene() {
        NProfileTokenResponse refused = new NProfileTokenResponse();
        refused.code = 20006;
        refused.message = "wrong code";
        serve(refused);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The scene is pushed on its own with its arguments given directly, so no number check
        // runs and only the refused answer is served.
        SceneRouter.of(activity).push(new LoginRedirectScene("13812345678", "+86", false, true, 1));
        shadowOf(Looper.getMainLooper()).idle();
        // The last sign-in was by WeChat, which the footer offers.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottom_label).getVisibility());

        ((DivisionInputView) activity.findViewById(R.id.division_verify_edit)).setText("9999");
        clickAndIdle(activity.findViewById(R.id.btn));

        // The refused code marks the code label, shows a dialog and leaves the user on the code
        // scene with no sign-in.
        assertEquals(ContextCompat.getColor(activity, R.color.auth_label_error),
                ((TextView) activity.findViewById(R.id.verify_label)).getCurrentTextColor());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(AccountManager.getAppModel().hasLoggedIn());
        assertTrue(SceneRouter.of(activity).current() instanceof LoginRedirectScene);
    }

    /**
     * Builds the check response from the given Code and puts it first, shifting the other
     * responses by one slot; with two responses the array has three. It then types the number and
     * presses login, so the scene chosen by the check is showing when it returns.
     */
    private AppCompatActivity openPasswordLogin(NMobileCheckResponse.Code known, Object... responses) {
        NMobileCheckResponse check = new NMobileCheckResponse();
        check.data = known;
        Object[] all = new Object[responses.length + 1];
        all[0] = check;
        System.arraycopy(responses, 0, all, 1, responses.length);
        serve(all);
        AppCompatActivity activity = openPhoneLogin();
        ((DivisionInputView) activity.findViewById(R.id.mobile_edit_division)).setText("13812345678");
        clickAndIdle(activity.findViewById(R.id.login_btn));
        return activity;
    }

    @Test
    public void aNumberWithPasswordSignsInWithItAndOpensTheAlbum() {
        NMobileCheckResponse.Code known = new NMobileCheckResponse.Code();
        known.canLogin = true;
        known.hasPassword = true;
        known.weixin = true;
        AppCompatActivity activity = openPasswordLogin(known, account("token-21"));
        // The password scene shows the full number, with its region code, in the label.
        assertEquals("+8613812345678", ((TextView) activity.findViewById(R.id.mobile_label)).getText().toString());
        // The account last signed in by WeChat, which the footer offers.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottom_label).getVisibility());

        ((TextView) activity.findViewById(R.id.password_edit)).setText("abcdefgh");
        clickAndIdle(activity.findViewById(R.id.login_btn));

        // The second call is the password login for the number with its region code.
        assertTrue(calls.get(1).startsWith("login +8613812345678"));
        assertTrue(AccountManager.getAppModel().hasLoggedIn());
        assertTrue(activity.isFinishing());
        // Logs out again for the tests that follow.
        AccountManager.getAppModel().logout();
    }

    @Test
    public void repeatedWrongPasswordsOfferAResetThenTheCodeSignIn() {
        NMobileCheckResponse.Code known = new NMobileCheckResponse.Code();
        known.canLogin = true;
        known.hasPassword = true;
        NProfileTokenResponse wrong = new NProfileTokenResponse();
        wrong.code = 20102;
        wrong.message = "wrong password";
        AppCompatActivity activity = openPasswordLogin(known, wrong, new NResponse());
        // Without the weixin flag the footer stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.bottom_label).getVisibility());
        ((TextView) activity.findViewById(R.id.password_edit)).setText("abcdefgh");

        clickAndIdle(activity.findViewById(R.id.login_btn));
        TextView hint = activity.findViewById(R.id.password_label);
        // The first refusal replaces the password label's text with the try-again title and shows
        // a dialog, which is dismissed before the next attempt.
        assertEquals(activity.getString(R.string.auth_alert_tryLogInAgain_title), hint.getText().toString());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        // The second refusal shows another dialog, the one offering a reset.
        clickAndIdle(activity.findViewById(R.id.login_btn));
        android.app.Dialog recover = ShadowDialog.getLatestDialog();
        assertTrue(recover.isShowing());
        recover.dismiss();

        // The third refusal sends a code to the number and opens the code sign-in.
        clickAndIdle(activity.findViewById(R.id.login_btn));
        // The code request is the last call recorded.
        assertEquals("getRegisterCode +8613812345678", calls.get(calls.size() - 1));
        assertTrue(SceneRouter.of(activity).current() instanceof LoginRedirectScene);
    }

    /**
     * Pushes the scenes in order, so the last one is on top and the earlier ones are what back
     * returns to; the looper is idled once, after all of them.
     */
    private static AppCompatActivity open(SceneRouter.Scene... scenes) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        for (SceneRouter.Scene scene : scenes) {
            SceneRouter.of(activity).push(scene);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Fills the code and password fields without clicking anything.
     */
    private static void enterCodeAndPassword(AppCompatActivity activity, String code, String password) {
        ((DivisionInputView) activity.findViewById(R.id.division_verify_edit)).setText(code);
        ((TextView) activity.findViewById(R.id.password_edit)).setText(password);
    }

    @Test
    public void signUpShowsTheServersRefusalOfTheCodeAndOpensNoAccount() {
        NProfileTokenResponse refused = new NProfileTokenResponse();
        refused.code = 20006;
        refused.message = "wrong code";
        serve(refused);
        AppCompatActivity activity = open(new AuthRoutes.SignUpScene("+86", "13812345678", -1));
        // The mobile view shows the region code and the number joined together.
        assertEquals("+8613812345678", ((TextView) activity.findViewById(R.id.mobile)).getText().toString());
        // A code of four and a password of eight characters are needed before the button works.
        enterCodeAndPassword(activity, "1234", "abcdefg");
        // With a seven-character password the verify button stays disabled, even though the code
        // has four characters.
        assertFalse(activity.findViewById(R.id.verify_btn).isEnabled());
        ((TextView) activity.findViewById(R.id.password_edit)).setText("abcdefgh");
        clickAndIdle(activity.findViewById(R.id.verify_btn));

        // The sign-up sends register for the number with its region code as the first call; the
        // refusal then marks the code label and shows a dialog.
        assertEquals("register +8613812345678", calls.get(0));
        assertEquals(ContextCompat.getColor(activity, R.color.auth_label_error),
                ((TextView) activity.findViewById(R.id.verify_label)).getCurrentTextColor());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(AccountManager.getAppModel().hasLoggedIn());
    }

    @Test
    public void aResetPasswordIsSetThenARefusedSignInGoesBackToThePasswordScene() {
        NProfileTokenResponse refused = new NProfileTokenResponse();
        refused.code = 20102;
        refused.message = "wrong password";
        serve(new NResponse(), refused);
        AppCompatActivity activity = open(new AuthRoutes.LoginScene("13812345678", "+86", -1),
                new ResetPasswordScene("+86", "13812345678"));
        enterCodeAndPassword(activity, "1234", "abcdefgh");
        clickAndIdle(activity.findViewById(R.id.btn));

        assertEquals("resetPassword +8613812345678", calls.get(0));
        // The reset goes first; dismissing the dialog it shows then starts the sign-in with the
        // new password.
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(calls.get(1).startsWith("login +8613812345678"));
        assertFalse(AccountManager.getAppModel().hasLoggedIn());
        // The refused sign-in pops the reset scene and leaves the login scene on top, with nobody
        // signed in.
        assertTrue(SceneRouter.of(activity).current() instanceof AuthRoutes.LoginScene);
    }

    @Test
    public void aCountryPickedFromTheListComesBackToThePhoneScene() {
        serve(new NMobileCheckResponse());
        lorriren.ShareBucket bucket = ServiceLocator.getInstance().getBean(BeanKeys.BEAN_SHARE_BUCKET);
        try {
            AppCompatActivity activity = openPhoneLogin();
            // Tapping the country code opens the country list scene, whose list uses the content
            // id.
            clickAndIdle(activity.findViewById(R.id.tv_country));
            androidx.recyclerview.widget.RecyclerView list = activity.findViewById(R.id.content);
            // The list is measured and laid out by hand at 480 by 2400 so that its view holders
            // exist; findViewHolderForAdapterPosition returns null for a position with no bound
            // view.
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 2400);
            // Position 4 is expected to hold the +1 entry, as the next line asserts.
            View unitedStates = list.findViewHolderForAdapterPosition(4).itemView;
            assertEquals("+1", ((TextView) unitedStates.findViewById(R.id.tv_country_code)).getText().toString());
            clickAndIdle(unitedStates);

            // Picking an entry pops the list, and the phone scene then shows +1 with the grouped
            // input hidden.
            assertTrue(SceneRouter.of(activity).current() instanceof AuthScreen.MobileLoginEvent);
            assertEquals("+1", ((TextView) activity.findViewById(R.id.tv_country)).getText().toString());
            assertEquals(View.GONE, activity.findViewById(R.id.mobile_edit_division).getVisibility());
        } finally {
            // Picking a country leaves it under the region-code key in the shared bucket, so it is
            // removed here.
            bucket.remove("share.region_code");
        }
    }

    @Test
    public void aNumberToVerifyTakesTheCodeSentToItAndShowsTheServersRefusal() {
        NMobileCheckResponse check = new NMobileCheckResponse();
        // A check with default data, with neither flag set, sends the number to the verify scene
        // along with a reset code.
        check.data = new NMobileCheckResponse.Code();
        NProfileTokenResponse refused = new NProfileTokenResponse();
        refused.code = 20006;
        refused.message = "wrong code";
        serve(check, refused);
        AppCompatActivity activity = openPhoneLogin();
        ((DivisionInputView) activity.findViewById(R.id.mobile_edit_division)).setText("13812345678");
        clickAndIdle(activity.findViewById(R.id.login_btn));

        assertEquals("getResetPasswordCode +8613812345678", calls.get(1));
        assertEquals("+8613812345678", ((TextView) activity.findViewById(R.id.mobile)).getText().toString());
        ((TextView) activity.findViewById(R.id.code_edit)).setText("1234");
        clickAndIdle(activity.findViewById(R.id.verify_btn));

        assertEquals("register +8613812345678", calls.get(2));
        // On this scene the server's message appears as a toast, unlike the marked label and
        // dialog of the other code scenes.
        assertEquals("wrong code", ShadowToast.getTextOfLatestToast());
        assertFalse(AccountManager.getAppModel().hasLoggedIn());
        // The user stays on the verify scene and nothing is signed in.
        assertTrue(SceneRouter.of(activity).current() instanceof AuthRoutes.VerifyScene);
    }

    @Test
    public void aBlankCodeIsRefusedBeforeTheResetIsAsked() {
        serve(new NResponse());
        AppCompatActivity activity = open(new ResetPasswordScene("+86", "13812345678"));
        // Four spaces count as a blank code: no reset is requested, the code label is marked and a
        // dialog is shown.
        enterCodeAndPassword(activity, "    ", "abcdefgh");
        clickAndIdle(activity.findViewById(R.id.btn));

        assertTrue(calls.isEmpty());
        assertEquals(ContextCompat.getColor(activity, R.color.auth_label_error),
                ((TextView) activity.findViewById(R.id.verify_label)).getCurrentTextColor());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
