/*
 * Checks the secret settings page for users with and without a password. open() signs in the given
 * profile, calls Navigator from a plain activity, and builds the page from the intent it starts,
 * so Navigator's extras reach the page. The removal tests point the API bean at a local port with
 * no listener, then confirm the removal dialog. They wait for the failure toast and check that the
 * switch is still on, once on this page and once on the older page in lorriren.activity.
 */
package lorriren.ui.feature.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SwitchCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.testing.MainLooperWait;
import lorriren.AccountManager;
import lorriren.BeanKeys;
import lorriren.ServiceLocator;
import lorriren.Navigator;
import lorriren.model.api.ApiClient;
import lorriren.model.data.Profile;
import lorriren.activity.SetPasswordActivity;
import tc.lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class SecretSettingActivityTest {

    private SecretSettingActivity open(Profile profile) {
        AccountManager.getAppModel().login(1, "token", profile);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.toSecretSettings(from);
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(SecretSettingActivity.class, intent).setup().get();
    }

    @Test
    public void aSetPasswordShowsItsVerificationAndChangingItOpensTheSetPasswordScreen() {
        Profile profile = new Profile(7);
        // Only the presence of this field matters; the value itself is never checked.
        profile.secretDigitEnc = "enc";
        SecretSettingActivity activity = open(profile);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.verification_part).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_secret_verification_icon).getVisibility());
        activity.findViewById(R.id.change_password_item).performClick();
        ShadowActivity.IntentForResult started = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SetPasswordActivity.class.getName(), started.intent.getComponent().getClassName());
        // Changing the password starts SetPasswordActivity with request code 2.
        assertEquals(2, started.requestCode);
    }

    @Test
    public void appVerificationWithoutAMobileAsksToBindOneFirst() {
        SecretSettingActivity activity = open(new Profile(8));
        // With no password the verification part is INVISIBLE rather than GONE, so it still takes
        // up layout space.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.verification_part).getVisibility());

        activity.findViewById(R.id.app_verification_item).performClick();
        ShadowActivity.IntentForResult started = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        // Request code 1000 with bind set to true asks the next screen to bind a mobile.
        assertEquals(1000, started.requestCode);
        assertTrue(started.intent.getBooleanExtra("bind", false));

        // Coming back still without a mobile changes nothing.
        Shadows.shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertEquals(activity.getString(R.string.mobile_not_bind), ShadowToast.getTextOfLatestToast());
    }

    /** Signs in a user with a password and points the server at a local port that refuses. */
    private static Profile withPasswordAndNoServer() throws Exception {
        Profile profile = new Profile(9);
        profile.secretDigitEnc = "enc";
        AccountManager.getAppModel().login(1, "token", profile);
        int port;
        // Port 0 makes the system pick a free port. Closing the socket at the end of the try
        // leaves nothing listening there, so calls to it are refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        String host = "http://127.0.0.1:" + port;
        // Both hosts point at the closed port, so any API call on this path fails.
        ServiceLocator.getInstance().put(BeanKeys.BEAN_API, new ApiClient(host, host, null, null));
        return profile;
    }

    /** Confirms the removal prompt and waits for the failure toast. */
    private static void confirmRemovalAndWaitForFailure(Activity activity, int toast) throws Exception {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // The main looper runs until the given string is the latest toast, because the two pages
        // use different failure strings.
        MainLooperWait.await(() -> activity.getString(toast).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aPasswordRemovalTheServerRefusesPutsTheSwitchBackOn() throws Exception {
        SecretSettingActivity activity = open(withPasswordAndNoServer());
        ViewGroup row = activity.findViewById(R.id.secret_password_item);
        // The switch is the row's second child, but the tap goes to the row to start the removal
        // prompt.
        SwitchCompat switcher = (SwitchCompat) row.getChildAt(1);
        row.performClick();
        confirmRemovalAndWaitForFailure(activity, R.string.general_fail);

        assertTrue(switcher.isChecked());
    }

    @Test
    public void theOlderPagesPasswordRemovalTheServerRefusesPutsTheSwitchBackOn() throws Exception {
        withPasswordAndNoServer();
        lorriren.activity.SecretSettingActivity activity =
                Robolectric.buildActivity(lorriren.activity.SecretSettingActivity.class).setup().get();
        SwitchCompat switcher = activity.findViewById(R.id.secret_password_switcher);
        // On the older page the switch itself is clicked to start the removal prompt.
        switcher.performClick();
        confirmRemovalAndWaitForFailure(activity, R.string.action_fail);

        assertTrue(switcher.isChecked());
    }
}
