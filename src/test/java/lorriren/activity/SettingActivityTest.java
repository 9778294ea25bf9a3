/*
 * Signs in and opens the settings screen. It checks that the secret-state row reads the close
 * label and that tapping the account security item starts AccountSettingActivity.
 */
package lorriren.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import lorriren.AccountManager;
import lorriren.R;
import lorriren.model.data.Profile;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void showsTheSecretStateAndOpensTheAccountSettings() {
        AccountManager.getAppModel().login(1, "token", new Profile(7));

        SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
        // Read right after login with nothing else set, the secret row is expected to show the
        // close label.
        assertEquals(activity.getString(R.string.close),
                ((TextView) activity.findViewById(R.id.tv_secret_type)).getText().toString());

        activity.findViewById(R.id.account_security_item).performClick();
        assertEquals(AccountSettingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
