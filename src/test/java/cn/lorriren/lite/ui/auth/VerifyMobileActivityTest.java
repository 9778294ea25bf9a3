/*
 * Signs in a profile with id 7 and a phone number, saves an access token and installs the real
 * account service, then opens the verify screen in mode 2. The host must hold the SMS-code
 * fragment, copy the account's number into its own intent under phone_number and show the SMS
 * title. The after-hook signs out, removes the service delegate and clears the database.
 */
package cn.lorriren.lite.ui.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import account.entity.UserProfileManager;
import account.passport.impl.AccountServiceImpl;
import app.auth.ui.SmsCodeFragment;
import app.prefs2.SettingsStore;
import app.space.di.ServiceLocator;
import cn.lorriren.user.domain.entity.Profile;
import tc.lorriren.R;

/** Verifying the phone by SMS: the code step opens for the signed-in account's own number, with its title. */
@RunWith(RobolectricTestRunner.class)
public class VerifyMobileActivityTest {
    @After
    public void signOut() {
        UserProfileManager.logout();
        ServiceLocator.getAppComponent().getAuthService().setDelegate(null);
        ServiceLocator.clearDatabase();
    }

    @Test
    public void theSmsModeAsksForACodeSentToTheAccountsNumber() throws Exception {
        // The delegate, profile and token are all set before the screen is built, because the
        // number it uses comes from the signed-in profile.
        ServiceLocator.getAppComponent().getAuthService().setDelegate(AccountServiceImpl.INSTANCE);
        Profile profile = new Profile(7);
        profile.mobile = "13800000000";
        UserProfileManager.updateProfile(profile);
        SettingsStore.getInstance().setAccessToken("token");

        // Mode 2 is the value this test opens the screen with to get the SMS step.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VerifyMobileActivity.class).putExtra("verify_mobile", 2);
        VerifyMobileActivity activity = Robolectric.buildActivity(VerifyMobileActivity.class, intent).setup().get();

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof SmsCodeFragment);
        // The test never puts a phone_number extra in the intent, so finding one shows the
        // activity filled it from the profile.
        assertEquals("13800000000", activity.getIntent().getStringExtra("phone_number"));
        assertEquals(activity.getString(R.string.verify_sms), ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
    }
}
