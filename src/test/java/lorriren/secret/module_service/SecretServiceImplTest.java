/*
 * Signs a user in whose profile carries an encrypted secret digit, asks the service locator for
 * SecretService, and launches the intent that the service builds for the secret settings. The
 * launched activity must be recognised by the same service and must show its password section.
 * Tapping the change-password item must start SetPasswordActivity for a result with request code
 * 2.
 */
package lorriren.secret.module_service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import lorriren.AccountManager;
import lorriren.ServiceLocator2;
import lorriren.activity.SetPasswordActivity;
import lorriren.model.data.Profile;
import lorriren.presentation.module.service.SecretService;
import lorriren.secret.R;
import lorriren.secret.feature.SecretSettingActivity;

/** The secret module's service, found through the router, opens the module's password settings. */
@RunWith(RobolectricTestRunner.class)
public class SecretServiceImplTest {

    /**
     * The login goes through the shared app model, so logging out after each test keeps the
     * signed-in account from carrying into later tests.
     */
    @After
    public void signOut() {
        AccountManager.getAppModel().logout();
    }

    @Test
    public void theSecretSettingsOpenThroughTheServiceAndChangeThePassword() {
        Profile profile = new Profile(9);
        // The profile is given a secretDigitEnc value before login, and with that value the test
        // expects the password section to be visible.
        profile.secretDigitEnc = "enc";
        AccountManager.getAppModel().login(1, "token", profile);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        SecretService service = ServiceLocator2.get(SecretService.class);

        SecretSettingActivity settings = Robolectric.buildActivity(SecretSettingActivity.class,
                service.getSecretSettingIntent(from)).setup().get();
        assertTrue(service.isSecretSettingActivity(settings));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.password_part).getVisibility());
        settings.findViewById(R.id.change_password_item).performClick();
        ShadowActivity.IntentForResult started = Shadows.shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(SetPasswordActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(2, started.requestCode);
    }
}
