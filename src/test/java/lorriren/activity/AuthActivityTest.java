/*
 * Robolectric tests of the sign-in activity's screen flow: each test starts the activity, finds
 * the Stage hosting the current scene and checks which scene view it shows after clicks, back
 * presses or direct pushes onto the flow. The start helper runs the activity through setup and
 * drains the main looper, so screens chosen during start-up are in place before any assertion.
 * Scene changes driven by clicks are also followed by a looper idle, while back presses are
 * checked at once. The last test skips the activity and round-trips one screen through a Parcel.
 */
package lorriren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import lorriren.AccountManager;
import lorriren.model.data.Profile;
import lorriren.model.data.WeixinUser;
import lorriren.ui.feature.auth.view.LoginSceneView;
import lorriren.ui.feature.auth.view.ManualResetPasswordSceneView;
import lorriren.ui.feature.auth.view.SelectCountrySceneView;
import lorriren.ui.stage.AuthStage$RegisterScreen;
import lorriren.ui.stage.AuthStage$WeixinBindMobileScreen;
import lorriren.ui.stage.AuthStage$WeixinVerifyCodeScreen;
import lorriren.ui.stage.auth.view.LastAccountSceneView;
import lorriren.ui.stage.auth.view.NewAccountSceneView;
import lorriren.ui.stage.auth.view.WeixinBindMobileSceneView;
import lorriren.ui.stage.auth.view.WeixinVerifyCodeSceneView;
import solid.ui.flow.Stage;
import solid.ui.flow.Stages;
import tc.lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class AuthActivityTest {

    /**
     * Builds the activity with the given intent, takes it through setup and returns it only after
     * the main looper has no pending work.
     */
    private static AuthActivity start(Intent intent) {
        AuthActivity activity = Robolectric.buildActivity(AuthActivity.class, intent).setup().get();
        // The first scene is shown by work posted to the main looper, so without this idle
        // getSceneView could still be empty or stale when a test reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void newUserGoesFromTheFirstStageToLoginAndBack() {
        // A plain start intent with no extras is expected to open on the new-account scene.
        AuthActivity activity = start(new Intent(RuntimeEnvironment.getApplication(), AuthActivity.class));
        Stage stage = (Stage) activity.findViewById(R.id.path_container_view);
        assertTrue(stage.getSceneView() instanceof NewAccountSceneView);

        stage.getSceneView().findViewById(R.id.login_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(stage.getSceneView() instanceof LoginSceneView);

        // No idle after this back press: the previous scene has to be back as soon as
        // onBackPressed returns.
        activity.onBackPressed();
        assertTrue(stage.getSceneView() instanceof NewAccountSceneView);
    }

    @Test
    public void resetPasswordExtraStartsOnTheManualReset() {
        // The boolean "reset_password" extra makes the manual reset scene the first one instead of
        // the new-account scene.
        AuthActivity activity = start(new Intent(RuntimeEnvironment.getApplication(), AuthActivity.class)
                .putExtra("reset_password", true));
        Stage stage = (Stage) activity.findViewById(R.id.path_container_view);
        assertTrue(stage.getSceneView() instanceof ManualResetPasswordSceneView);
    }

    @Test
    public void returningUserStartsOnTheLastAccountWithTheNumberMasked() {
        // Storing a profile with a mobile number before the start makes the activity open on the
        // last-account scene instead.
        Profile last = new Profile(5);
        last.mobile = "13812345678";
        AccountManager.getAppModel().setProfile(last);

        AuthActivity activity = start(new Intent(RuntimeEnvironment.getApplication(), AuthActivity.class));
        Stage stage = (Stage) activity.findViewById(R.id.path_container_view);
        assertTrue(stage.getSceneView() instanceof LastAccountSceneView);
        // The number is shown masked: the first three and last four digits stay and the middle
        // four become stars, so "13812345678" reads "138****5678".
        assertEquals("138****5678", ((TextView) stage.getSceneView().findViewById(R.id.user_text)).getText().toString());

        stage.getSceneView().findViewById(R.id.switch_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(stage.getSceneView() instanceof LoginSceneView);
    }

    @Test
    public void weixinBindAsksForANumberAndVerifyOffersToRegisterIt() {
        AuthActivity activity = start(new Intent(RuntimeEnvironment.getApplication(), AuthActivity.class));
        Stage stage = (Stage) activity.findViewById(R.id.path_container_view);
        WeixinUser weixinUser = new WeixinUser("open-1", "Wei", "", "token-1");
        // Pushes the bind screen straight onto the activity's flow, without clicking through
        // earlier scenes.
        Stages.getFlow(activity).goTo(new AuthStage$WeixinBindMobileScreen(weixinUser));
        shadowOf(Looper.getMainLooper()).idle();
        WeixinBindMobileSceneView bind = (WeixinBindMobileSceneView) stage.getSceneView();
        assertEquals("Wei", ((TextView) bind.findViewById(R.id.name)).getText().toString());

        ((EditText) bind.findViewById(R.id.mobile_edit)).setText(" ");
        // A number made only of a space counts as empty: the request is refused and the toast text
        // is read with no looper idle in between.
        bind.findViewById(R.id.request_code_btn).performClick();
        assertEquals(activity.getString(R.string.error_mobile_empty), ShadowToast.getTextOfLatestToast());
        // The country field opens the country picker scene.
        bind.findViewById(R.id.tv_country).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(stage.getSceneView() instanceof SelectCountrySceneView);

        // The verify screen shows the number passed to it exactly as given, here with its "+86"
        // prefix.
        Stages.getFlow(activity).goTo(new AuthStage$WeixinVerifyCodeScreen(weixinUser, null, "+8613812345678"));
        shadowOf(Looper.getMainLooper()).idle();
        WeixinVerifyCodeSceneView verify = (WeixinVerifyCodeSceneView) stage.getSceneView();
        assertEquals("+8613812345678", ((TextView) verify.findViewById(R.id.mobile)).getText().toString());
        // The verify button carries the complete-register label, offering to register the bound
        // number.
        assertEquals(activity.getString(R.string.weixin_complete_register),
                ((TextView) verify.findViewById(R.id.verify_btn)).getText().toString());
    }

    /** The register screen keeps its number when the flow's history is saved and restored, as after a process death. */
    @Test
    public void theRegisterScreenKeepsItsNumberThroughASavedState() {
        // Writes the screen into a Parcel and reads it back through CREATOR, as a saved flow
        // history would be restored.
        Parcel parcel = Parcel.obtain();
        new AuthStage$RegisterScreen("13812345678").writeToParcel(parcel, 0);
        // Reading starts at the Parcel's current position, which is after the written data, so it
        // has to be rewound to zero first.
        parcel.setDataPosition(0);
        assertEquals("13812345678", AuthStage$RegisterScreen.CREATOR.createFromParcel(parcel).mobile);
        parcel.recycle();
    }
}
