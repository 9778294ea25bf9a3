/*
 * Checks the own-profile screen against a local stream API server. The first test signs in with
 * one profile, serves a different one, and polls until the screen shows the served name. It then
 * expects the gender line to read male and the app model's profile to carry the new name. The
 * second test opens the name dialog and checks that the confirm button follows the length of the
 * typed name.
 */
package lorriren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import lorriren.AccountManager;
import lorriren.R;
import lorriren.model.data.Profile;

/** The own-profile screen shows the profile the server sends and keeps it as the user's. */
@RunWith(RobolectricTestRunner.class)
public class MySettingActivityTest {

    @Test
    public void showsAndKeepsTheProfileTheServerSends() throws Exception {
        Profile held = new Profile(7);
        held.screenName = "Ann";
        held.gender = 2;
        AccountManager.getAppModel().login(1, "token", held);
        // The served profile differs from the held one in both name and gender (1 against 2), so
        // the checks pass only if the reply was applied.
        StreamApiServer server = new StreamApiServer(200,
                "{\"code\":0,\"data\":{\"id\":7,\"screen_name\":\"Bea\",\"gender\":1}}");
        try {
            MySettingActivity activity = Robolectric.setupActivity(MySettingActivity.class);
            TextView name = activity.findViewById(R.id.tv_name);
            TextView sex = activity.findViewById(R.id.tv_sex);
            // Polls for at most 250 rounds of 20 ms, idling the main looper each time, and stops
            // once the name reads Bea.
            for (int i = 0; i < 250 && !"Bea".contentEquals(name.getText()); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("Bea", name.getText().toString());
            // Gender 1 in the reply is expected to show as the male string.
            assertEquals(activity.getString(R.string.sex_male), sex.getText().toString());
            assertEquals("Bea", AccountManager.getAppModel().getProfile().getShowName());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aNameLongerThanSixteenUnitsCannotBeConfirmed() throws Exception {
        AccountManager.getAppModel().login(1, "token", new Profile(7));
        StreamApiServer server = new StreamApiServer(200, "{\"code\":0,\"data\":{\"id\":7,\"screen_name\":\"Bea\"}}");
        try {
            MySettingActivity activity = Robolectric.setupActivity(MySettingActivity.class);
            activity.findViewById(R.id.name_item).performClick();
            MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
            EditText name = dialog.getCustomView().findViewById(R.id.name_edit);
            View confirm = dialog.getActionButton(DialogAction.POSITIVE);

            name.setText("Bea");
            assertTrue(confirm.isEnabled());
            // "Bea" has 3 characters and leaves the button enabled. "Beatrice Charlotte" has 18,
            // more than the sixteen in the test's name, and disables it.
            name.setText("Beatrice Charlotte");
            assertFalse(confirm.isEnabled());
        } finally {
            server.stop();
        }
    }
}
