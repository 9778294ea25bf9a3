package lorriren.ui.feature.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import lorriren.AccountManager;
import lorriren.Navigator;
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
        profile.secretDigitEnc = "enc";
        SecretSettingActivity activity = open(profile);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.verification_part).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_secret_verification_icon).getVisibility());
        activity.findViewById(R.id.change_password_item).performClick();
        ShadowActivity.IntentForResult started = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SetPasswordActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(2, started.requestCode);
    }

    @Test
    public void appVerificationWithoutAMobileAsksToBindOneFirst() {
        SecretSettingActivity activity = open(new Profile(8));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.verification_part).getVisibility());

        activity.findViewById(R.id.app_verification_item).performClick();
        ShadowActivity.IntentForResult started = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1000, started.requestCode);
        assertTrue(started.intent.getBooleanExtra("bind", false));

        // Coming back still without a mobile changes nothing.
        Shadows.shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertEquals(activity.getString(R.string.mobile_not_bind), ShadowToast.getTextOfLatestToast());
    }
}
