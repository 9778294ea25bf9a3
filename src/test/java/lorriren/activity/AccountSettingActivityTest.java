/*
 * Signs in a profile that has a mobile number and opens AccountSettingActivity. The test checks
 * that the number is shown masked and that the password reset item starts AuthActivity with
 * reset_password set.
 */
package lorriren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import lorriren.AccountManager;
import lorriren.R;
import lorriren.model.data.Profile;

@RunWith(RobolectricTestRunner.class)
public class AccountSettingActivityTest {

    @Test
    public void showsTheMaskedMobileAndOpensThePasswordReset() {
        Profile profile = new Profile(7);
        profile.mobile = "13812345678";
        // Signed in before the screen is created, so the screen finds the profile's number.
        AccountManager.getAppModel().login(1, "token", profile);

        AccountSettingActivity activity = Robolectric.setupActivity(AccountSettingActivity.class);
        // Of the 11 digits, the first three and last four stay visible and the middle four become
        // stars.
        assertEquals("138****5678", ((TextView) activity.findViewById(R.id.tv_mobile)).getText().toString());

        activity.findViewById(R.id.reset_password_item).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The started intent is read from the activity's shadow after the click.
        assertEquals(AuthActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("reset_password", false));
    }
}
