/*
 * Checks the dialog that asks for a second parent to be invited into a baby stream. An AppModel
 * whose profile has gender 2 is registered under "app_model" before the dialog is built, and with
 * it the title asks to invite the dad while the description names the stream. Clicking invite
 * starts StreamInviteActivity for stream 7 with a from-page extra of 0 and dismisses the dialog.
 */
package lorriren.ui.feature.stream.baby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import lorriren.model.AppModel;
import lorriren.model.data.Profile;
import lorriren.ServiceLocator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import tc.lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class BabyStreamInviteTipDialogTest {

    @Test
    public void aMotherIsAskedToInviteTheFatherAndInviteOpensTheStreamsInviteScreen() {
        AppModel appModel = new AppModel(RuntimeEnvironment.getApplication(), 1);
        Profile profile = new Profile(3);
        profile.gender = 2;
        appModel.setProfile(profile);
        // The model goes into the locator before the dialog is created and shown, so the dialog
        // reads this profile's gender when it fills its title.
        ServiceLocator.getInstance().put("app_model", appModel);
        // A plain Activity hosts the dialog so that the intent the invite button starts can be
        // read from its shadow.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        BabyStreamInviteTipDialog dialog = new BabyStreamInviteTipDialog(activity, 7, "Lily");
        dialog.show();
        ShadowLooper.idleMainLooper();
        assertEquals("Invite dad to join", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertTrue(((TextView) dialog.findViewById(R.id.description)).getText().toString().contains("Lily"));

        dialog.findViewById(R.id.invite).performClick();
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals("lorriren.ui.feature.stream.StreamInviteActivity", started.getComponent().getClassName());
        assertEquals(7L, started.getLongExtra("stream_id", 0));
        assertEquals(0, started.getIntExtra("stream_invite_from_page", -1));
        assertFalse(dialog.isShowing());
    }
}
